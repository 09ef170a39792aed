/*
 * Decodes server messages for crafting, equipment enhancement, the skin upgrade shop and trading,
 * each starting with a subcommand byte that decides which fields follow. The crafting and
 * equipment handlers fill the static CraftPanel.slots array and fields on CraftPanel.instance. The
 * shop handler builds item lists for UpgradePanel and also writes into CraftPanel.slots. The trade
 * handler drives TradePanel and ChoiceDialog. Every read advances the stream, so each branch must
 * read its fields in exactly the order the server writes them. Each method catches its own
 * exceptions, so a malformed message leaves a panel partly updated instead of propagating.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer
{

    /**
     * Shared by all three instance handlers and written by each branch that opens a prompt dialog,
     * so the most recent prompt's id wins.
     */
    private static short itemId;

    /**
     * Reads one subcommand byte and branches on it. Code 7 always replaces the panel and opens it.
     * Codes 2 and 3 set the result text and phase. Code 4 loads the target and two materials.
     * Codes 5, 6 and 14 fill slots 1, 2 and 3.
     */
    public final void handleInventoryPacket(DataBuffer msg)
    {
        try{
		byte b;
        // Assigning inside the condition reads the byte exactly once. Every code except 7 lazily
        // creates a type-15 panel, so later branches can dereference CraftPanel.instance. Code 7
        // is skipped here because its branch builds its own panel.
        if((b = msg.getInput().readByte()) != 7 && CraftPanel.instance == null)
            CraftPanel.instance = new CraftPanel((byte)15,-1);
        if(b == 0)
        {
			PirateGame.showMessage(msg.getInput().readUTF());
            
        } else
        if(b == 1)
        {
            String s = msg.getInput().readUTF();
			// A button is added only for each positive amount, so i1=500 and word0=0 gives one
			// button labelled "500" (action 12, sub-id 1) plus Close.
			int i1 = msg.getInput().readInt();
            short word0 = msg.getInput().readShort();
			itemId = msg.getInput().readShort();
            ObjectList vector = new ObjectList();
            if(i1 > 0)
            {
				ActionButton btnItem;
                (btnItem=new ActionButton((new StringBuffer()).append(String.valueOf(i1)).toString(), 12, 1, this)).setFontAndArea(buttonFont, 1, 0, 0);
                vector.add(btnItem);
            }
            if(word0 > 0)
            {
                ActionButton btnItem;
                (btnItem=new ActionButton((new StringBuffer()).append(String.valueOf(word0)).toString(), 12, 2, this)).setFontAndArea(buttonFont, 1, 1, 0);
                vector.add(btnItem);
            }
            // Close is always appended last, so the dialog never has zero buttons.
            vector.add(new ActionButton(Strings.closeLabel, 1, 0, this));
            PirateGame.showDialog(s, vector, false);
        } else
        if(b == 2)
        {
            String s1 = msg.getInput().readUTF();
            // Code 2 sets phase 1 and code 3 sets phase 2. Otherwise they are identical.
            CraftPanel.instance.messageText = s1;
            CraftPanel.instance.phase = 1;
        } else
        if(b == 3)
        {
            String s2 = msg.getInput().readUTF();
            CraftPanel.instance.messageText = s2;
            CraftPanel.instance.phase = 2;
        } else
        if(b == 4)
        {
            // Slot 0 gets a quantity-1 copy of the player's category-3 item. If it is not found,
            // slot 0 keeps its old contents, but reading continues because the material fields
            // still follow in the stream.
            InventoryItem it = InventoryItem.findItem((byte)3, msg.getInput().readShort(), Player.units);
			if(it != null){
				InventoryItem it2 = new InventoryItem((byte)3, it.id, it.spriteId, (short)1, it.subtype, it.enchantLevel);
				CraftPanel.slots[0] = it2;
			}
            short word2 = msg.getInput().readShort();
			short i4 = msg.getInput().readShort();
            // The image registry is keyed by the id's decimal string. If no entry exists, tool is
            // null, the dereference throws, and the outer catch ends the message with slot 4
            // unchanged.
            Tool tool = (Tool)InventoryItem.images.lookup(String.valueOf(word2));
            InventoryItem armourTab;
            (armourTab = new InventoryItem((byte)7, tool.spriteId, word2)).quantity = i4;
            CraftPanel.slots[4] = armourTab;
            // word2 is reused for the second material id, which goes to slot 5 with its own count.
            word2 = msg.getInput().readShort();
            short word3 = msg.getInput().readShort();
            Tool tool1 = (Tool)InventoryItem.images.lookup(String.valueOf(word2));
            InventoryItem armourTab1;
            (armourTab1 = new InventoryItem((byte)7, tool1.spriteId, word2)).quantity = word3;
            CraftPanel.slots[5] = armourTab1;
        } else
        if(b == 5)
        {
            byte stat = msg.getInput().readByte();
            short i2 = msg.getInput().readShort();
            // A zero flag clears slot 1 and resets the multiplier to 1. The id has already been
            // read, so the stream stays aligned.
            if(stat == 0)
            {
                CraftPanel.slots[1] = null;
				CraftPanel.statMultiplier = 1;
            } else
            {
				InventoryItem it2;
                if((it2 = InventoryItem.findItem((byte)7, i2, Player.units)) != null)
				{
					// Tier 4 gives 10 and tier 2 gives 20. Any other tier leaves the multiplier at
					// its previous value, e.g. a tier-3 item after a tier-2 one keeps 20.
					if(it2.tier == 4)
						CraftPanel.statMultiplier = 10;
					else
					if(it2.tier == 2)
						CraftPanel.statMultiplier = 20;
					InventoryItem it3 = new InventoryItem((byte)7, it2.id, it2.spriteId, (short)1, it2.subtype, it2.enchantLevel);
					CraftPanel.slots[1] = it3;
				}
            }
			// Runs whether or not the lookup found the item, so the panel always refreshes after
			// this message.
			CraftPanel.instance.selectItem();
            
        } else
        if(b == 6)
        {
            // All three fields are read before branching, so a zero flag still consumes the
            // quantity byte.
            byte stat1 = msg.getInput().readByte();
            short i3 = msg.getInput().readShort();
            byte quantity = msg.getInput().readByte();
			if(stat1 == 0)
            {
                CraftPanel.slots[2] = null;
            } else
            {
                InventoryItem it4;
				if((it4 = InventoryItem.findItem((byte)7, i3, Player.units)) != null){
					InventoryItem it5 = new InventoryItem((byte)7, it4.id, it4.spriteId, (short)1, it4.subtype, it4.enchantLevel);
					it5.quantity = quantity;
					CraftPanel.slots[2] = it5;
				}
            }
            CraftPanel.instance.selectItem();
        }else
		if(b == 14)
        {
            // Like code 5 but for slot 3, with no multiplier and no quantity field.
            byte stat1 = msg.getInput().readByte();
            short i3 = msg.getInput().readShort();
            
			if(stat1 == 0)
            {
                CraftPanel.slots[3] = null;
            } else
            {
                InventoryItem it4;
				if((it4 = InventoryItem.findItem((byte)7, i3, Player.units)) != null){
					InventoryItem it5 = new InventoryItem((byte)7, it4.id, it4.spriteId, (short)1, it4.subtype, it4.enchantLevel);
					CraftPanel.slots[3] = it5;
				}
            }
            CraftPanel.instance.selectItem();
        } else
		if(b == 7)
        {
            (CraftPanel.instance = new CraftPanel((byte)15,-1)).open(PirateGame.game);
        }
        
        }catch(Exception e)
        {
            // Anything already assigned before the failure stays, leaving slots partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as the crafting handler but with a type-18 panel. Code 4 carries a
     * variable-length material list and stat values, and codes 5 and 6 each end with a bonus byte.
     */
    public final void handleEquipPacket(DataBuffer msg){
        try{
        byte b;
        if((b = msg.getInput().readByte()) != 7 && CraftPanel.instance == null)
            CraftPanel.instance = new CraftPanel((byte)18,-1);
        if(b == 0)
        {
            PirateGame.showMessage(msg.getInput().readUTF());
        } else
        if(b == 7)
        {
            (CraftPanel.instance = new CraftPanel((byte)18,-1)).open(PirateGame.game);
        } else
        if(b == 4)
        {
            InventoryItem it = InventoryItem.findItem((byte)3, msg.getInput().readShort(), Player.units);
			if(it != null){
				InventoryItem it2 = new InventoryItem((byte)3, it.id, it.spriteId, (short)1, it.subtype, it.enchantLevel);
				CraftPanel.slots[0] = it2;
			}
            // p is the material count. The loop writes slots[length - i1], so with p=2 and a
            // six-element array the materials land in slots 5 and then 4.
            byte p = msg.getInput().readByte();
            // material slots are filled from the end of the slot array
            for(int i1 = 1; i1 <= p; i1++)
            {
                short id = msg.getInput().readShort();
                short i4 = msg.getInput().readShort();
				Tool tool = (Tool)InventoryItem.images.lookup(String.valueOf(id));
                InventoryItem armourTab;
                (armourTab = new InventoryItem((byte)7, tool.spriteId, id)).quantity = i4;
                CraftPanel.slots[CraftPanel.slots.length - i1] = armourTab;
            }
			// The three ints and the max byte go to setStats. Both bonus fields are zeroed first,
			// so a freshly loaded target shows no bonus until codes 5 or 6 arrive.
			int s1 = msg.getInput().readInt();
			int s2 = msg.getInput().readInt();
			int s3 = msg.getInput().readInt();
			byte max = msg.getInput().readByte();
			CraftPanel.instance.maxStat = max;
			CraftPanel.instance.bonusBase = 0;
			CraftPanel.instance.bonusExtra = 0;
			CraftPanel.setStats(max, s1, s2, s3);
			CraftPanel.instance.selectItem();
            
        } else
        if(b == 1)
        {
            String s = msg.getInput().readUTF();
			itemId = msg.getInput().readShort();
            ObjectList vector = new ObjectList();
            // Accept uses action code 18 and Close uses 1, both with this handler as listener.
            vector.add(new ActionButton(Strings.acceptLabel, 18, 0, this));
            vector.add(new ActionButton(Strings.closeLabel, 1, 0, this));
            PirateGame.showDialog(s, vector, false);
        } else
        if(b == 2)
        {
            String s1 = msg.getInput().readUTF();
            CraftPanel.instance.messageText = s1;
            CraftPanel.instance.phase = 1;
        } else
        if(b == 3)
        {
            String s2 = msg.getInput().readUTF();
            CraftPanel.instance.messageText = s2;
            CraftPanel.instance.phase = 2;
        } else
        if(b == 5)
        {
            // Reads flag, id and quantity, then after the branch a trailing byte. That trailing
            // byte is always read, so bonusExtra updates even when the slot is cleared.
            byte stat = msg.getInput().readByte();
            short i2 = msg.getInput().readShort();
			byte i3 = msg.getInput().readByte();
            if(stat == 0)
            {
                // Clearing slot 1 also resets the multiplier to 1, but unlike the crafting
                // handler, a found item here never changes it.
                CraftPanel.slots[1] = null;
				CraftPanel.statMultiplier = 1;
            } else
            {
				InventoryItem it2;
                if((it2 = InventoryItem.findItem((byte)7, i2, Player.units)) != null){
					InventoryItem it3 = new InventoryItem((byte)7, it2.id, it2.spriteId, (short)1, it2.subtype, it2.enchantLevel);
					it3.quantity = i3;
					CraftPanel.slots[1] = it3;
				}
            }
            CraftPanel.instance.bonusExtra = msg.getInput().readByte();
            CraftPanel.instance.selectItem();
        } else
        if(b == 6)
        {
            byte stat1 = msg.getInput().readByte();
            short i3 = msg.getInput().readShort();
			byte quantity = msg.getInput().readByte();
            if(stat1 == 0)
            {
                CraftPanel.slots[2] = null;
            } else
            {
                InventoryItem it4;
				if((it4 = InventoryItem.findItem((byte)7, i3, Player.units)) != null){
					InventoryItem it5 = new InventoryItem((byte)7, it4.id, it4.spriteId, (short)1, it4.subtype, it4.enchantLevel);
					it5.quantity = quantity;
					CraftPanel.slots[2] = it5;
				}
            }
            // Like bonusExtra in code 5, bonusBase is read after the slot update regardless of the
            // flag.
            CraftPanel.instance.bonusBase = msg.getInput().readByte();
            CraftPanel.instance.selectItem();
            (new StringBuffer()).append(" valueBaoHiem = ").append(CraftPanel.instance.bonusBase);
        } else
		if(b == 14)
        {
            // Two fields only: a flag and an id. A found item goes into slot 3 with quantity 1.
            byte stat1 = msg.getInput().readByte();
            short i3 = msg.getInput().readShort();
            if(stat1 == 0)
            {
                CraftPanel.slots[3] = null;
            } else
            {
                InventoryItem it4;
				if((it4 = InventoryItem.findItem((byte)7, i3, Player.units)) != null){
					InventoryItem it5 = new InventoryItem((byte)7, it4.id, it4.spriteId, (short)1, it4.subtype, it4.enchantLevel);
					CraftPanel.slots[3] = it5;
				}
            }
            CraftPanel.instance.selectItem();
        }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Codes 0 and 5 share one list layout. Code 0 opens a new UpgradePanel, while code 5 only
     * replaces its static lists. Code 1 sets one slot and the money, 4 asks for confirmation, 3
     * reports the result, and 6 sets bonusExtra.
     */
    public final void handleShopPacket(DataBuffer msg)
    {
		try{
			byte b;
            if((b = msg.getInput().readByte()) == 0)
            {
            	// This leading byte is consumed only to keep the stream aligned.
            	msg.getInput().readByte();
                byte length = msg.getInput().readByte();
                ObjectList owner = new ObjectList();
				for(int i1 = 0; i1 < length; i1++)
                {
					short id_ = msg.getInput().readShort();
					String s= msg.getInput().readUTF();
					String s1  = msg.getInput().readUTF();
					short price   = msg.getInput().readShort();
					byte AM = msg.getInput().readByte();
					(new StringBuffer()).append(String.valueOf(id_)).append(" ").append(s).append(" ").append(price).append(" ").append(AM);
					// Each owned entry becomes a Structure from id, price and two strings. The
					// entry whose id equals Player.unusedI is labelled equipped with subtype 4.
					// Every other entry is labelled owned with subtype 1.
					InventoryItem armour = new Structure(id_, price, s, s1, null);
					armour.selected = false;
					armour.enchantLevel = AM;
                    armour.addWrappedText(armour.description);
                    if(armour.id == Player.unusedI){
                    	armour.addLine(Strings.equippedLabel, (byte)4);
						armour.subtype = (byte)4;
					}else{
                    	armour.addLine(Strings.ownedLabel, (byte)1);
						armour.subtype = (byte)1;
					}
                    owner.add(armour);
                }
				byte length2 = msg.getInput().readByte();
                ObjectList owner2 = new ObjectList();
                for(int i2 = 0; i2 < length2; i2++)
                {
					// All five fields are read before the type check, so entries of types other
					// than 4 or 7 are skipped without misaligning the stream.
					byte type = msg.getInput().readByte();
					short id_ = msg.getInput().readShort();
					short p = msg.getInput().readShort();
					String s1 = msg.getInput().readUTF();
					short pri = msg.getInput().readShort();
					(new StringBuffer()).append(String.valueOf(type)).append(" ").append(id_).append(" ").append(p).append(" ").append(s1).append(" ").append(pri);
                    // Type 4 becomes an Item carrying count p. Type 7 becomes a fresh Tool built
                    // from the registered Tool's fields plus the count p.
                    if(type == 4){
						Item armour = new Item(type, id_, pri, s1, (byte)0);
						armour.quantity = p;
						owner2.add(armour);
					}else
					if(type == 7){				
						Tool tool = (Tool)InventoryItem.images.lookup(String.valueOf(id_));
						owner2.add(new Tool((byte)id_, tool.baseName, tool.tier, (byte)tool.spriteId, p, tool.cooldown, tool.sellPrice, tool.quality));
					}
                }
				(UpgradePanel.instance = new UpgradePanel(owner, owner2)).open(PirateGame.game);
			} else
			if(b == 1)
			{
                // Fields in order are category, id, a display count, the slot index, and a flag
                // where 0 clears the slot. The slot index is used directly on CraftPanel.slots.
                byte moan = msg.getInput().readByte();
				short id_ = msg.getInput().readShort();
				byte mcn = msg.getInput().readByte();
				byte mxcn = msg.getInput().readByte();
				byte mnn = msg.getInput().readByte();
				(new StringBuffer()).append("nhan upgrade skin ").append(moan).append(" ").append(id_).append(" ").append(mcn).append(" posItem ").append(mxcn).append(" ").append(mnn);
				if(mnn == 0)
                {
                    CraftPanel.slots[mxcn] = null;
                } else
                {
					InventoryItem it2;
                    // Category 105 is resolved from the owned list and every other category from
                    // the candidate list. These are the lists built by code 0 or 5.
                    if(moan == 105)
						it2 = InventoryItem.findItem(moan, id_, UpgradePanel.ownedItems);
					else
						it2 = InventoryItem.findItem(moan, id_, UpgradePanel.candidateItems);
					if(it2 != null){
						InventoryItem it4 = new InventoryItem(moan, it2.id, it2.spriteId, (short)1, it2.subtype, it2.enchantLevel);
						it4.showCount = mcn;	
						CraftPanel.slots[mxcn] = it4;
					}
				}
				// The three money values are read even when the slot was cleared. UpgradePanel is
				// then refreshed through selectItem and updateButton, in that order.
				int a1 = msg.getInput().readInt();
				short a2 = msg.getInput().readShort();
				int a3 = msg.getInput().readInt();
				(new StringBuffer()).append("set money ").append(a1).append(" ").append(a2).append(" ").append(a3);
				UpgradePanel.setMoney(a1, a2, a3);
                UpgradePanel.instance.selectItem();
				UpgradePanel.instance.updateButton();
            } else
            if(b == 4)
			{
                String s4 = msg.getInput().readUTF();
                itemId = msg.getInput().readShort();
				(new StringBuffer()).append(String.valueOf(itemId)).append(" ").append(s4);
                ObjectList vector2 = new ObjectList();
				// Accept routes action 15 to UpgradePanel.instance, while Close goes to this
				// handler.
				vector2.add(new ActionButton(Strings.acceptLabel, 15, 0, UpgradePanel.instance));
				vector2.add(new ActionButton(Strings.closeLabel, 1, 0, this));
                PirateGame.showDialog(s4, vector2, false);
            } else
            if(b == 3)
            {
				byte cpb = msg.getInput().readByte();
				short mxa = msg.getInput().readShort();
				byte mN = msg.getInput().readByte();
				String s5 = msg.getInput().readUTF();
				(new StringBuffer()).append("ACTION_SUCC ").append(cpb).append(" ").append(mxa).append(" ").append(mN).append(" ").append(s5);
				UpgradePanel.instance.messageText = s5;
				// A zero result byte gives phase 1 and any other value gives phase 2.
				if(cpb == 0)
				{
					UpgradePanel.instance.phase = 1;
				} else
				{
					UpgradePanel.instance.phase = 2;
				}
            } else
			if(b == 5)
            {
            	// Same wire layout as code 0, but the results only replace the static lists, so
            	// later code-1 lookups see the new items.
            	msg.getInput().readByte();
                byte length = msg.getInput().readByte();
                ObjectList owner = new ObjectList();
                for(int i1 = 0; i1 < length; i1++)
                {
					short id_ = msg.getInput().readShort();
					String s= msg.getInput().readUTF();
					String s1  = msg.getInput().readUTF();
					short price   = msg.getInput().readShort();
					byte AM = msg.getInput().readByte();
					(new StringBuffer()).append(String.valueOf(id_)).append(" ").append(s).append(" ").append(price).append(" ").append(AM);
                    InventoryItem armour = new Structure(id_, price, s, s1, null);
                    armour.selected = false;
                    armour.enchantLevel = AM;
                    armour.addWrappedText(armour.description);
                    if(armour.id == Player.unusedI){
						armour.addLine(Strings.equippedLabel, (byte)4);
						armour.subtype = (byte)4;
					}else{
						armour.addLine(Strings.ownedLabel, (byte)1);
						armour.subtype = (byte)1;
					}
                    owner.add(armour);
                }
                byte length2 = msg.getInput().readByte();
                ObjectList owner2 = new ObjectList();
                for(int i2 = 0; i2 < length2; i2++)
                {
					byte type = msg.getInput().readByte();
					short id_ = msg.getInput().readShort();
					short p = msg.getInput().readShort();
					String s1 = msg.getInput().readUTF();
					short pri = msg.getInput().readShort();
					(new StringBuffer()).append(String.valueOf(id_)).append(" ").append(p).append(" ").append(s1).append(" ").append(pri);
					if(type == 4){
						Item armour = new Item(type, id_, pri, s1, (byte)0);
						armour.quantity = p;
						owner2.add(armour);
					}else
					if(type == 7){				
						Tool tool = (Tool)InventoryItem.images.lookup(String.valueOf(id_));
						owner2.add(new Tool((byte)id_, tool.baseName, tool.tier, (byte)tool.spriteId, p, tool.cooldown, tool.sellPrice, tool.quality));
					}
                }
				UpgradePanel.ownedItems = owner;
				UpgradePanel.candidateItems = owner2;
            }
			else
			if(b == (byte)6)
			{
				// Requires UpgradePanel.instance to exist already. If it does not, the exception
				// is caught and only printed.
				byte mN = msg.getInput().readByte();
				UpgradePanel.instance.bonusExtra = mN;
				(new StringBuffer()).append("valueMayMan ").append(UpgradePanel.instance.bonusExtra);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
    }

    /**
     * The outer byte selects the trade panel (0) or the choice dialog (1). Failures in the
     * trade-panel branch and in the outer block are silently dropped. Only the choice branch
     * prints them.
     */
    public static void handleTradePacket(DataBuffer msg)
    {
		try{
			byte action = msg.getInput().readByte();
			if(action == 0){
				byte my_action;
				try{
					// Every sub-action except 3 lazily creates a TradePanel. Sub-action 3 always
					// replaces it and opens it.
					if((my_action = msg.getInput().readByte()) != 3 && TradePanel.instance == null)
						TradePanel.instance = new TradePanel((byte)0);
					if(my_action == 0)
					{
						// Offer: the player's item is copied with amount AM. Category 3 keeps its
						// subtype and every other category is forced to 5. Slot 1 is cleared so a
						// new offer resets the other side.
						short idobj       = msg.getInput().readShort();
						byte cla = msg.getInput().readByte();
						short AM = msg.getInput().readShort();
						InventoryItem item;
						if((item = InventoryItem.findItem(cla, idobj, Player.units)) != null)
						{
							byte SUBTYPE = item.subtype;
							if(cla != 3) SUBTYPE = (byte)5;
							InventoryItem it2 = new InventoryItem(cla, item.id, item.spriteId, AM, SUBTYPE, item.enchantLevel);
							CraftPanel.slots[0] = it2;
							CraftPanel.slots[1] = null;
						}
						
					} else if(my_action == 1)
					{	
						// The message is stored before the item fields are read. Slot 1 is marked
						// dirty and phase set to 1 only when the item is found.
						String s1 = msg.getInput().readUTF();
						TradePanel.instance.messageText = s1;
						short idobj       = msg.getInput().readShort();
						byte cla = msg.getInput().readByte();
						short AM = msg.getInput().readShort();
						InventoryItem item;
						if((item = InventoryItem.findItem(cla, idobj, Player.units)) != null)
						{
							byte SUBTYPE = item.subtype;
							if(cla != 3) SUBTYPE = (byte)5;
							InventoryItem it2 = new InventoryItem(item.category, item.id, item.spriteId, AM, SUBTYPE, item.enchantLevel);
							CraftPanel.slots[1] = it2;
							CraftPanel.slots[1].dirty = true;
							TradePanel.instance.phase = 1;
						}
						
					} else if(my_action == 3)
					{			
						(TradePanel.instance = new TradePanel((byte)0)).open(PirateGame.game);
					} else if(my_action == 2){
						PirateGame.showMessage(msg.getInput().readUTF());	
					}
				
				}catch(Exception e){
				
				}
			}else
			if(action == 1){
					try{
						// action is reused first for the sub-action and then, inside sub-action 0,
						// for the entry count.
						if((action = msg.getInput().readByte()) == 0){
							String s = msg.getInput().readUTF();
							// The array size comes from the count byte. Each element starts as an
							// empty InventoryItem, so entries not resolved below stay non-null
							// placeholders.
							InventoryItem[] items = new InventoryItem[action = msg.getInput().readByte()];
							for(int i = 0; i < action; i++){
								items[i] = new InventoryItem();
								short idobj       = msg.getInput().readShort();
								byte cla = msg.getInput().readByte();
								short AM = msg.getInput().readShort();
								Tool item = null;
								if(cla == 7)
									item = (Tool)InventoryItem.images.lookup(String.valueOf(idobj));
								if(item != null){
									// item is non-null only when cla is 7, so the check against 3
									// always passes here and the subtype is always 5.
									byte SUBTYPE = item.subtype;
									if(cla != 3) SUBTYPE = (byte)5;
									items[i] = new InventoryItem(cla, item.id, item.spriteId, AM, SUBTYPE, item.enchantLevel);
								}
							}
							// The dialog is created once and then reused. init must run before
							// open so the new items are shown.
							if(ChoiceDialog.instance == null)
								ChoiceDialog.instance = new ChoiceDialog();
							ChoiceDialog.instance.init(s, items);
							ChoiceDialog.instance.open(PirateGame.game);
						}else
						if(action == 1){
							// Every open dialog is closed first. flag becomes 1 only for category
							// 7 with id 8, and is passed to applyItem.
							PirateGame.closeAllDialogs();
							int flag = 0;
							// The leading string is consumed only to keep the fields aligned.
							msg.getInput().readUTF();
							short idobj       = msg.getInput().readShort();
							byte cla = msg.getInput().readByte();
							if(cla == 7 && idobj == 8) flag = 1;
							short AM = msg.getInput().readShort();
							Tool item = null;
							InventoryItem it2 = null;
							if(cla == 7){							
								item = (Tool)InventoryItem.images.lookup(String.valueOf(idobj));
							}
							if(item != null){
								byte SUBTYPE = item.subtype;
								if(cla != 3) SUBTYPE = (byte)5;
								it2 = new InventoryItem(cla, item.id, item.spriteId, AM, SUBTYPE, item.enchantLevel);
							}
							if(ChoiceDialog.instance == null)
								ChoiceDialog.instance = new ChoiceDialog();
							// applyItem is skipped when the item did not resolve, though the
							// dialog instance may still have been created.
							if(it2 != null)
								ChoiceDialog.instance.applyItem(it2, (byte)flag);
							
						}else
						if(action == 2){
							PirateGame.showMessage(msg.getInput().readUTF());
						}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
						
		}catch(Exception e){
		} 
    }

    
}
