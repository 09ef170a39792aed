/*
 * Decodes server messages that drive an equipment upgrade panel, a second upgrade panel variant, a
 * shop screen, and the craft and reward panels. Each handler reads a leading selector byte from
 * buffer.getInput() and then reads the rest of the payload in a fixed field order that depends on
 * that byte, so every read must match the server's layout or later fields are misread. Results go
 * into static state shared with other classes: UpgradePanel.instance and the static
 * UpgradePanel.slots array, ShopData.instance and the static ShopData lists, CraftPanel.instance3
 * and RewardPanel.instance. Most branches that fill a slot then call a refresh method on the
 * panel.
 */
package game10;

public final class PacketHandlers extends BoardPainter
{
	/**
	 * Holds the count read along with each confirmation dialog (action 1 here, shop command 4).
	 * Being static, every PacketHandlers instance sees the latest value.
	 */
	private static short amount;
	
	/**
	 * Handles upgrade panel messages for panel type 15. Action 7 opens a fresh panel, actions 4,
	 * 5, 6 and 14 fill slots, actions 2 and 3 set a result message, and actions 0 and 1 show a
	 * notice or a price dialog.
	 */
	public final void onEquipUpdate(PacketBuffer buffer)
	{
		try
		{
			byte action = buffer.getInput().readByte();
		
			// Every action except 7 may dereference UpgradePanel.instance, so a type 15 panel is
			// created here if none exists. It is not shown here; only action 7 shows it.
			if(action != 7 && UpgradePanel.instance == null)
				UpgradePanel.instance = new UpgradePanel((byte)15, -1);
			
			if(action == 0)
			{
				String notice = buffer.getInput().readUTF();
				
				GameCanvas.showNotice(notice);
			}
			else if(action == 1)
			{
				// Payload order is UTF notice, int price, short price2, short amount. A button is
				// added only for a positive price. For example, price=500 and price2=0 gives one
				// button labelled "500" with command 12 and id 1, followed by the close button.
				String notice = buffer.getInput().readUTF();
				int price = buffer.getInput().readInt();
				short price2 = buffer.getInput().readShort();
				amount = buffer.getInput().readShort();
				
				ObjectList actions = new ObjectList();
				if(price>0){
					// Appending to an empty StringBuffer turns the number into its text, so 500
					// becomes "500".
					MenuItem2 SetStatsButton = new MenuItem2((new StringBuffer()).append(price).append("").toString(), (byte)12, 1, this);
					SetStatsButton.setFontPosition(BoardPainter.font80,(byte)1, (byte)0,(byte)0);
					actions.add(SetStatsButton);
				}	
				if(price2>0){
					// Uses the same command 12 as the first price button. The id 2, rather than 1,
					// tells the two price choices apart.
					MenuItem2 SetStatsButton = new MenuItem2((new StringBuffer()).append(price2).append("").toString(), (byte)12, 2, this);
					SetStatsButton.setFontPosition(BoardPainter.font80,(byte)1, (byte)1,(byte)0);
					actions.add(SetStatsButton);
				}
				
				// The close button uses command 1 and is always added, so the dialog has one to
				// three buttons.
				MenuItem2 SetStatsButton = new MenuItem2(GameTexts.closeLabel, (byte)1, 0, this);
				actions.add(SetStatsButton);
				
				GameCanvas.showDialog(notice, actions, false);
			}
			else if(action == 2)
			{
				// Actions 2 and 3 store the same kind of message and differ only in the mode value
				// they set, 1 or 2.
				String str = buffer.getInput().readUTF();	
				UpgradePanel.instance.message = str;
				UpgradePanel.instance.mode = 1;
			}
			else if(action == 3)
			{
				String str = buffer.getInput().readUTF();
				UpgradePanel.instance.message = str;
				UpgradePanel.instance.mode = 2;
			}
			else if (action == 4)	
			{	
				// Action 4 loads a full setup. Slot 0 gets the kind 3 inventory item with the
				// given code, and slots 4 and 5 get two kind 7 material entries.
				Item getItem = null;
				
				short code = buffer.getInput().readShort();
				getItem = Item.findByKindAndCode((byte)3, code, Player2.inventory);
				
				if(getItem != null)
				{
					// A new Item is built from the found entry with 1 as its fourth argument, so
					// the slot does not hold the inventory object itself.
					Item item = new Item((byte)3, getItem.code, getItem.spriteId, (short)1, getItem.grade, getItem.enhanceLevel);
					UpgradePanel.slots[0] = item;
				}
					
				// Both material pairs are read even when the item was not found, which keeps the
				// stream aligned for the fields that follow.
				short structureData = buffer.getInput().readShort();
				short structureCount = buffer.getInput().readShort();
				
				// Item.nameCache is keyed by the decimal text of the code, so code 42 is looked up
				// as "42". A missing key leaves structure null, the next line throws, and the
				// catch below prints it, which also skips slot 5.
				Structure structure = (Structure)Item.nameCache.get((new StringBuffer()).append(structureData).append("").toString());
				
				Item material1 = new Item((byte)7, structure.spriteId, structureData);
				// Here the durability field carries the material count sent by the server, not a
				// wear value.
				material1.durability = structureCount;
				UpgradePanel.slots[4] = material1;
				
				structureData = buffer.getInput().readShort();
				structureCount = buffer.getInput().readShort();
				structure = (Structure)Item.nameCache.get((new StringBuffer()).append(structureData).append("").toString());
				
				Item material2 = new Item((byte)7, structure.spriteId, structureData);
				material2.durability = structureCount;
				UpgradePanel.slots[5] = material2;
			}
			else if(action == 5)
			{
				// Slot 1 holds an optional kind 7 item. Property 0 clears it and resets
				// costMultiplier to 1. An item of category 4 sets the multiplier to 10 and
				// category 2 sets it to 20. Any other category keeps the previous multiplier.
				byte property = buffer.getInput().readByte();
				short propValue = buffer.getInput().readShort();
				
				if(property == 0)
				{
					UpgradePanel.slots[1] = null;
					UpgradePanel.costMultiplier = 1;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, propValue, Player2.inventory);
					
					if(equipItem != null)
					{
						if(equipItem.category == 4)
							UpgradePanel.costMultiplier = 10;
						else if(equipItem.category == 2)
							UpgradePanel.costMultiplier = 20;
						
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						UpgradePanel.slots[1] = preEquipItem;
					}
				}
				
				// Called even when the item was not found, so the panel is refreshed after every
				// action 5, 6 and 14.
				UpgradePanel.instance.selectItem();
			}
			else if(action == 6)
			{
				// All three fields are read before branching so the stream stays aligned. The
				// third byte becomes the durability of the slot 2 copy.
				byte value = buffer.getInput().readByte();
				short durabilityValue = buffer.getInput().readShort();
				byte durability = buffer.getInput().readByte();
				if(value == 0)
				{
					UpgradePanel.slots[2] = null;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, durabilityValue, Player2.inventory);
				
					if(equipItem != null)
					{
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						
						preEquipItem.durability = durability;
						UpgradePanel.slots[2] = preEquipItem;
					}
				}
				
				UpgradePanel.instance.selectItem();
			}
			else if(action == 14)	
			{
				// Same shape as action 6 but for slot 3, with no durability field.
				byte value = buffer.getInput().readByte();
				short durabilityValue = buffer.getInput().readShort();
				if(value == 0)
				{
					UpgradePanel.slots[3] = null;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, durabilityValue, Player2.inventory);
				
					if(equipItem != null)
					{
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						
						UpgradePanel.slots[3] = preEquipItem;
					}
				}
				
				UpgradePanel.instance.selectItem();
			}
			else if(action == 7)
			{
				// Replaces any existing panel, discarding its message and mode, then displays it
				// for GameCanvas.playerInfo.
				UpgradePanel.instance = new UpgradePanel((byte)15, -1);
				UpgradePanel.instance.show(GameCanvas.playerInfo);
			}
		}
		catch(Exception e)
		{
			// Failures such as a missing cache entry end the message here. Slots filled before the
			// failure keep their new values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles a second upgrade panel protocol using panel type 18. Its action 4 carries a
	 * variable-length material list plus stats, and its actions 5 and 6 end with extra bytes that
	 * feed xpBonus and xpGained.
	 */
	public final void onInventoryUpdate(PacketBuffer buffer)
	{
		try
		{
			byte action = buffer.getInput().readByte();
			
			// As in onEquipUpdate, a panel is lazily created for every action except 7, here with
			// type 18.
			if(action != 7 && UpgradePanel.instance == null)
				UpgradePanel.instance = new UpgradePanel((byte)18, -1);
			
			if(action == 0)
			{
				String notice = buffer.getInput().readUTF();
				
				GameCanvas.showNotice(notice);
			}
			else if(action == 7)
			{
				UpgradePanel.instance = new UpgradePanel((byte)18, -1);
				UpgradePanel.instance.show(GameCanvas.playerInfo);
			}
			else if (action == 4)
			{
				Item getItem = null;
				short code = buffer.getInput().readShort();
				// Slot 0 is only replaced when the kind 3 item exists in the inventory. Otherwise
				// it keeps its previous content.
				getItem = Item.findByKindAndCode((byte)3, code, Player2.inventory);
	
				Item item;
				if(getItem != null)					
				{
					item = new Item((byte)3, getItem.code, getItem.spriteId, (short)1, getItem.grade, getItem.enhanceLevel);
					UpgradePanel.slots[0] = item;
				}
					
				// materials fill the slots from the end backwards
				byte totalMaterial = buffer.getInput().readByte();
				// With slots of length N and totalMaterial=2, the first pair goes to slots[N-1]
				// and the second to slots[N-2]. A zero or negative count reads no pairs.
				for (int i = 1; i <= totalMaterial; i++)
				{
					short structureData = buffer.getInput().readShort();
					short structureCount = buffer.getInput().readShort();
					
					Structure structure = (Structure)Item.nameCache.get((new StringBuffer()).append(structureData).append("").toString());
					
					item = new Item((byte)7, structure.spriteId, structureData);
					item.durability = structureCount;
					UpgradePanel.slots[UpgradePanel.slots.length - i] = item;
				}
				
				// Three ints and a byte follow the materials, in this order. The byte is stored as
				// xpTotal and also passed first to setStats.
				int level = buffer.getInput().readInt();
				int quality = buffer.getInput().readInt();
				int node = buffer.getInput().readInt();
				byte action2 = buffer.getInput().readByte();
				
				UpgradePanel.instance.xpTotal = action2;
				// xpGained and xpBonus are reset so values from an earlier item do not remain.
				// Actions 6 and 5 later set them again.
				UpgradePanel.instance.xpGained = 0;
				UpgradePanel.instance.xpBonus = 0;
				UpgradePanel.setStats(action2, level, quality, node);
				UpgradePanel.instance.selectItem();
			}
			else if(action == 1)
			{
				// Payload is a UTF notice and a short. Accept sends command 18 and close sends
				// command 1, both with this handler as listener.
				String notice = buffer.getInput().readUTF();
				amount = buffer.getInput().readShort();

				ObjectList actions = new ObjectList();
				MenuItem2 SetStatsButton = new MenuItem2(GameTexts.acceptLabel, (byte)18, 0, this);
				actions.add(SetStatsButton);
				SetStatsButton = new MenuItem2(GameTexts.closeLabel, (byte)1, 0, this);
				actions.add(SetStatsButton);
				
				GameCanvas.showDialog(notice, actions, false);
			}
			else if(action == 2)
			{
				String str = buffer.getInput().readUTF();		
				UpgradePanel.instance.message = str;
				UpgradePanel.instance.mode = 1;
		
			}
			else if(action == 3)
			{
				String str = buffer.getInput().readUTF();
				UpgradePanel.instance.message = str;
				UpgradePanel.instance.mode = 2;
			}
			else if(action == 5)
			{
				// Unlike onEquipUpdate's action 5, a durability byte is read and copied to the
				// slot, and costMultiplier is only touched when clearing.
				byte property = buffer.getInput().readByte();
				short propValue = buffer.getInput().readShort();
				byte durability = buffer.getInput().readByte();
				
				if(property == 0)
				{
					UpgradePanel.slots[1] = null;
					UpgradePanel.costMultiplier = 1;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, propValue, Player2.inventory);
				
					if(equipItem != null)
					{
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						preEquipItem.durability = durability;
						UpgradePanel.slots[1] = preEquipItem;
					}			
				}
				
				// This trailing byte is read whether or not the slot was filled, so it must stay
				// after the three leading fields.
				UpgradePanel.instance.xpBonus = buffer.getInput().readByte();
				UpgradePanel.instance.selectItem();
			}
			else if(action == 6)
			{
				byte property = buffer.getInput().readByte();
				short propValue = buffer.getInput().readShort();
				byte durability = buffer.getInput().readByte();
				
				
				if(property == 0)
				{
					UpgradePanel.slots[2] = null;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, propValue, Player2.inventory);
				
					if(equipItem != null)
					{
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						preEquipItem.durability = durability;
						UpgradePanel.slots[2] = preEquipItem;
					}
				}
				
				
				// Read before selectItem so the refresh sees the new xpGained value.
				UpgradePanel.instance.xpGained = buffer.getInput().readByte();
				UpgradePanel.instance.selectItem();
				StringBuffer value2 = new StringBuffer(" valueBaoHiem = ");
				value2.append(UpgradePanel.instance.xpGained);
			}
			else if(action == 14)	
			{
				// Slot 3 handling matches onEquipUpdate's action 14, with no extra fields.
				byte property = buffer.getInput().readByte();
				short propValue = buffer.getInput().readShort();
				
				if(property == 0)
				{
					UpgradePanel.slots[3] = null;
				}
				else
				{
					Item equipItem = Item.findByKindAndCode((byte)7, propValue, Player2.inventory);
				
					if(equipItem != null)
					{
						Item preEquipItem = new Item((byte)7, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						UpgradePanel.slots[3] = preEquipItem;
					}
				}
				
				UpgradePanel.instance.selectItem();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles shop messages. Command 0 builds the buy and sell lists and opens a new ShopData,
	 * command 5 replaces the static lists without opening anything, command 1 updates a slot and
	 * the money figures, command 4 shows a confirmation, command 3 sets a result message, and
	 * command 6 stores one byte.
	 */
	public final void onShopUpdate(PacketBuffer buffer)
	{
		try
		{
			byte commandId = buffer.getInput().readByte();
			if (commandId == 0)	//buy list
			{
				// leading byte is skipped
				buffer.getInput().readByte();
				
				short spriteId;
				String name;
				String description;
				short price;
				byte enhanceLevel;
				
				// Each buy record is a short spriteId, a UTF name, a UTF description, a short
				// price and a byte enhanceLevel. A negative count byte yields an empty list.
				byte howMuchBuyResource = buffer.getInput().readByte();
				ObjectList buyList = new ObjectList();
				for (byte i = 0; i < howMuchBuyResource; i++)
				{
					spriteId = buffer.getInput().readShort();
					name = buffer.getInput().readUTF();
					description = buffer.getInput().readUTF();
					price = buffer.getInput().readShort();
					enhanceLevel = buffer.getInput().readByte();
					StringBuffer valueStr = new StringBuffer(String.valueOf(spriteId));
					valueStr.append(" ");
					valueStr.append(name);
					valueStr.append(" ");
					valueStr.append(price);
					valueStr.append(" ");
					valueStr.append(enhanceLevel);
					
					// Each entry is created unlocked, with its display text set from cachedText.
					Resource r = new Resource(spriteId, price, name, description, null);
					r.locked = false;
					r.enhanceLevel = enhanceLevel;
					r.setDisplayText(r.cachedText);
					// An entry whose code equals Player2.mapIndex gets the equipped label and
					// grade 4. Every other entry gets the owned label and grade 1.
					if(r.code == Player2.mapIndex)
					{
						r.setStatusLabel(GameTexts.equippedLabel, (byte)4);
						r.grade = (byte)4;
					}
					else
					{
						r.setStatusLabel(GameTexts.ownedLabel, (byte)1);
						r.grade = (byte)1;
					}
					
					buyList.add(r);
				}
				
				
				// Each sell record is a byte sig, a short spriteId, a short count, a UTF name and
				// a short price. Only sig 4 (Weapon) and sig 7 (Structure) produce entries. Other
				// sig values are read and dropped.
				byte howMuchSellResource = buffer.getInput().readByte();
				ObjectList sellList = new ObjectList();
				//sell item
				for (byte i = 0; i < howMuchSellResource; i++)
				{
					byte sig = buffer.getInput().readByte();
					spriteId = buffer.getInput().readShort();
					short itemCount = buffer.getInput().readShort();
					name = buffer.getInput().readUTF();
					price = buffer.getInput().readShort();
					StringBuffer valueStr = new StringBuffer(String.valueOf(sig));
					valueStr.append(" ");
					valueStr.append(spriteId);
					valueStr.append(" ");
					valueStr.append(itemCount);
					valueStr.append(" ");
					valueStr.append(name);
					valueStr.append(" ");
					valueStr.append(price);
					if (sig == 4)
					{
						Weapon item = new Weapon(sig, spriteId, price, name, (byte)0);
						// The count from the packet is kept in the weapon's durability field.
						item.durability = itemCount;
						
						sellList.add(item);
					}
					else if (sig == 7)
					{

						// The cached Structure supplies name, category, cost and the extra fields.
						// Only the count comes from the packet. A missing cache key throws and
						// ends the message.
						Item i2 = (Structure)Item.nameCache.get((new StringBuffer()).append(spriteId).append("").toString());
						sellList.add(new Structure((byte)spriteId,i2.baseName,i2.category,(byte)i2.spriteId,itemCount,i2.cost,i2.extra,i2.extraType));

					}
				}
				// A new ShopData replaces any previous instance before it is shown.
				ShopData.instance = new ShopData(buyList, sellList);
				ShopData.instance.show(GameCanvas.playerInfo);
			}
			else if(commandId == 1)
			{
				// Payload order is property, propValue, durability, pos, minusResult, then int
				// money, short xp and int total. All of these are read before the slot work.
				byte property = buffer.getInput().readByte();
				short propValue = buffer.getInput().readShort();
				
				byte durability = buffer.getInput().readByte();
				
				byte pos = buffer.getInput().readByte();
				
				byte minusResult = buffer.getInput().readByte();
				StringBuffer str = new StringBuffer("nhan upgrade skin ");
				str.append(property);
				str.append(" ");
				str.append(propValue);
				str.append(" ");
				str.append(durability);
				str.append(" posItem ");
				str.append(pos);
				str.append(" ");
				str.append(minusResult);
				if(minusResult == 0)
				{
					// pos comes straight from the packet and indexes the shared UpgradePanel.slots
					// array.
					UpgradePanel.slots[pos] = null;
				}
				else
				{
					Item equipItem = null;
					// Property 105 is looked up in ShopData.buyList. Any other kind is looked up
					// in ShopData.sellList. These static lists are the ones command 5 replaces.
					if (property == (byte)105)
					{
						equipItem = Item.findByKindAndCode(property, propValue, ShopData.buyList);
					}
					else
					{
						equipItem = Item.findByKindAndCode(property, propValue, ShopData.sellList);
					}
					
					if(equipItem != null)
					{
						Item preEquipItem = new Item(property, equipItem.code, equipItem.spriteId, (short)1, equipItem.grade, equipItem.enhanceLevel);
						// In this command the durability byte is stored as tier, not durability.
						preEquipItem.tier = durability;
						
						UpgradePanel.slots[pos] = preEquipItem;
					}
				}
				
				int moneyTotal = buffer.getInput().readInt();
				short xp = buffer.getInput().readShort();
				int total = buffer.getInput().readInt();
				StringBuffer xp1 = new StringBuffer("set money ");
				xp1.append(moneyTotal);
				xp1.append(" ");
				xp1.append(xp);
				xp1.append(" ");
				xp1.append(total);
				ShopData.setMoney(moneyTotal, xp, total);
				
				// Assumes ShopData.instance was created by an earlier command 0. Otherwise the
				// call throws and the catch prints it.
				ShopData.instance.update();
				ShopData.instance.refreshButton();
				
			}
			else if(commandId == 4)
			{
				// The accept button sends command 15 to ShopData.instance rather than to this
				// handler. Close still sends command 1 to this handler.
				String notice = buffer.getInput().readUTF();
				amount = buffer.getInput().readShort();
				StringBuffer value2 = new StringBuffer((new StringBuffer(String.valueOf(amount))).append(" ").toString());
				value2.append(notice);
				ObjectList actions = new ObjectList();
				MenuItem2 SetStatsButton = new MenuItem2(GameTexts.acceptLabel, (byte)15, 0, ShopData.instance);
				actions.add(SetStatsButton);
				
				SetStatsButton = new MenuItem2(GameTexts.closeLabel, (byte)1, 0, this);
				actions.add(SetStatsButton);
				
				GameCanvas.showDialog(notice, actions, false);
				
				
			}
			else if(commandId == 3)
			{
				// tranferId and idBagPos are read only to move past them. p of 0 selects mode 1,
				// and any other value selects mode 2.
				byte p = buffer.getInput().readByte();
				short tranferId = buffer.getInput().readShort();
				byte idBagPos = buffer.getInput().readByte();
				
				String str = buffer.getInput().readUTF();
				StringBuffer str1 = new StringBuffer("ACTION_SUCC ");
				str1.append(p);
				str1.append(" ");
				str1.append(tranferId);
				str1.append(" ");
				str1.append(idBagPos);
				str1.append(" ");
				str1.append(str);
				ShopData.instance.message = str;
				if(p == 0)
				{
					ShopData.instance.mode = 1;
				}
				else
				{
					ShopData.instance.mode = 2;
				}
				
			}
			else if(commandId == 5)
			{
				// leading byte is skipped
				buffer.getInput().readByte();
				short spriteId;
				String name;
				short price;
				
				// Uses the same record layout as command 0, but the result is written straight to
				// the static ShopData lists. No instance is created or shown.
				byte howMuchBuyResource2 = buffer.getInput().readByte();
				ObjectList buyList = new ObjectList();
				for (byte i = 0; i < howMuchBuyResource2; i++)
				{
					spriteId = buffer.getInput().readShort();
					name = buffer.getInput().readUTF();
					String description = buffer.getInput().readUTF();
					price = buffer.getInput().readShort();
					byte enhanceLevel = buffer.getInput().readByte();
					StringBuffer valueStr2 = new StringBuffer((new StringBuffer(String.valueOf(spriteId))).append(" ").toString());
					valueStr2.append(name);
					valueStr2.append(" ");
					valueStr2.append(price);
					valueStr2.append(" ");
					valueStr2.append(enhanceLevel);
					Resource r = new Resource(spriteId, price, name, description, null);
					r.locked = false;
					r.enhanceLevel = enhanceLevel;
					r.setDisplayText(r.cachedText);
					if(r.code == Player2.mapIndex)
					{
						r.setStatusLabel(GameTexts.equippedLabel, (byte)4);
						r.grade = (byte)4;
					}
					else
					{
						r.setStatusLabel(GameTexts.ownedLabel, (byte)1);
						r.grade = (byte)1;
					}
					
					buyList.add(r);
				}

				byte howMuchSellResource2 = buffer.getInput().readByte();
				ObjectList sellList = new ObjectList();
				//sell item
				for (byte i = 0; i < howMuchSellResource2; i++)
				{
					byte sig = buffer.getInput().readByte();
					spriteId = buffer.getInput().readShort();
					short itemCount = buffer.getInput().readShort();
					name = buffer.getInput().readUTF();
					price = buffer.getInput().readShort();
					StringBuffer valueStr2 = new StringBuffer((new StringBuffer(String.valueOf(spriteId))).append(" ").toString());
					valueStr2.append(itemCount);
					valueStr2.append(" ");
					valueStr2.append(name);
					valueStr2.append(" ");
					valueStr2.append(price);
					// Only sig 4 and sig 7 records are kept, as in command 0.
					if (sig == 4)
					{
						Weapon item = new Weapon(sig, spriteId, price, name, (byte)0);
						item.durability = itemCount;
						
						sellList.add(item);
					}
					else if (sig == 7)
					{

						Item i2 = (Structure)Item.nameCache.get((new StringBuffer()).append(spriteId).append("").toString());
						sellList.add(new Structure((byte)spriteId,i2.baseName,i2.category,(byte)i2.spriteId,itemCount,i2.cost,i2.extra,i2.extraType));

					}
				}
				// Later command 1 lookups search these lists.
				ShopData.buyList = buyList;
				ShopData.sellList = sellList;
				
				
			}
			else if(commandId == 6)
			{
				// Requires an existing ShopData.instance, the same as commands 1 and 3.
				byte value = buffer.getInput().readByte();
				
				ShopData.instance.mayManValue = value;
				
				StringBuffer value2 = new StringBuffer((new StringBuffer("valueMayMan ")).toString());
				value2.append(ShopData.instance.mayManValue);
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Static handler for crafting. Method 0 drives CraftPanel.instance3 while writing items into
	 * UpgradePanel.slots. Method 1 fills RewardPanel.instance with a list or a single result.
	 */
	public static void onCraftUpdate(PacketBuffer buffer)
	{
		try
		{
			byte method = buffer.getInput().readByte();
			
			if (method == 0)
			{
				// Failures inside this branch are printed, as in method 1.
				try {
					byte action = buffer.getInput().readByte();
					
					// Action 3 builds its own panel, so the lazy creation here covers the other
					// actions.
					if(action != 3 && CraftPanel.instance3 == null)
						CraftPanel.instance3 = new CraftPanel((byte)0);
					
					if(action == 0)
					{
						short code = buffer.getInput().readShort();
						byte itemKind = buffer.getInput().readByte();
						short tSlot = buffer.getInput().readShort();
						Item getItem = Item.findByKindAndCode(itemKind, code, Player2.inventory);
						
						if(getItem != null)
						{
							// Only kind 3 keeps its own grade. Any other kind is forced to 5, so a
							// kind 7 item of grade 2 is shown as grade 5.
							byte grade = getItem.grade;
							if(itemKind != 3)
								grade = 5;
							
							// Here tSlot from the packet takes the fourth argument, where the
							// upgrade handlers pass a fixed 1.
							Item item = new Item(itemKind, getItem.code, getItem.spriteId, tSlot, grade, getItem.enhanceLevel);
							
							UpgradePanel.slots[0] = item;
							// Clearing slot 1 removes the previous result when a new source item
							// is placed.
							UpgradePanel.slots[1] = null;
						}
					}
					else if(action == 1)
					{
						String str = buffer.getInput().readUTF();	
						CraftPanel.instance3.message = str;
						
						short code = buffer.getInput().readShort();
						byte itemKind = buffer.getInput().readByte();
						short tSlot = buffer.getInput().readShort();
						Item getItem = Item.findByKindAndCode(itemKind, code, Player2.inventory);
						
						if(getItem != null)
						{
							byte grade = getItem.grade;
							if(itemKind != 3)
								grade = 5;
							
							// This branch uses the found item's own kind, while action 0 uses the
							// kind from the packet.
							Item item = new Item(getItem.kind, getItem.code, getItem.spriteId, tSlot, grade, getItem.enhanceLevel);
							
							UpgradePanel.slots[1] = item;
							// The result slot is highlighted and mode 1 is set only when the item
							// was found. The message above is set in all cases.
							UpgradePanel.slots[1].highlighted = true;
							CraftPanel.instance3.mode = 1;
						}
					}
					else if(action == 3)
					{
						CraftPanel.instance3 = new CraftPanel((byte)0);
						CraftPanel.instance3.show(GameCanvas.playerInfo);
					}
					else if(action == 2)
					{
						String notice = buffer.getInput().readUTF();
						GameCanvas.showNotice(notice);
					}
					
						
				}
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				
			}
			else if (method == 1)
			{
				try {
					byte action = buffer.getInput().readByte();
					
					if(action == 0)
					{
						String title = buffer.getInput().readUTF();
						// Each of the count entries is a short code, a byte kind and a short
						// tSlot. Only kind 7 is looked up in the cache, so other kinds and cache
						// misses keep an empty Item() placeholder.
						byte count = buffer.getInput().readByte();
						Item[] items = new Item[count];
						for (int i = 0; i < count; i++)
						{
							items[i] = new Item();
							short code = buffer.getInput().readShort();
							byte itemKind = buffer.getInput().readByte();
							short tSlot = buffer.getInput().readShort();
							Item getItem = null;
							if(itemKind == 7)
								getItem = (Structure)Item.nameCache.get(String.valueOf(code));
							
							if(getItem != null)
							{
								byte grade = getItem.grade;
								if(itemKind != 3)
									grade = 5;
								
								items[i] = new Item(itemKind, getItem.code, getItem.spriteId, tSlot, grade, getItem.enhanceLevel);
							}
						}
						
						// The reward panel is created once and reused across messages.
						if(RewardPanel.instance == null)
							RewardPanel.instance = new RewardPanel();
						
						RewardPanel.instance.setItems(title, items);
						RewardPanel.instance.show(GameCanvas.playerInfo);
					}
					else if(action == 1)
					{
						// The open dialog is closed before the result is handled. The UTF text is
						// read only to advance the stream.
						GameCanvas.closeDialog();
						int flag = 0;
						buffer.getInput().readUTF();
						short code = buffer.getInput().readShort();
						byte itemKind = buffer.getInput().readByte();
						// flag is 1 only for kind 7 with code 8, and 0 otherwise. It is passed to
						// setResult as a byte.
						if(itemKind == 7 && code == 8)
							flag = 1;
						
						short tSlot = buffer.getInput().readShort();
						Item getItem = null;
						Item item = null;
						if(itemKind == 7)
							getItem = (Structure)Item.nameCache.get(String.valueOf(code));
						
						if(getItem != null)
						{
							byte grade = getItem.grade;
							if(itemKind != 3)
								grade = 5;
							
							item = new Item(itemKind, getItem.code, getItem.spriteId, tSlot, grade, getItem.enhanceLevel);
						}
						
						if(RewardPanel.instance == null)
							RewardPanel.instance = new RewardPanel();
						
						// setResult is skipped when the code did not resolve to an item, which
						// leaves the panel's previous result.
						if(item != null)
							RewardPanel.instance.setResult(item, (byte)flag);
					}
					else if(action == 2)
					{
						String notice = buffer.getInput().readUTF();
						GameCanvas.showNotice(notice);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
}
