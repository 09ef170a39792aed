/*
 * Decodes server packets from a Packet's input stream and applies them to static game state:
 * Player's upgrades, inventory, hotbar and unusedN lists, character equipment, the chat window,
 * the data store, and dialogs or popups. Each public method reads fields in a fixed order that
 * must match the sender's layout, so one read too many or too few shifts every later value. Shared
 * lists are cleared, replaced or edited in place, and any open screen showing them, such as
 * TradeWindow or ItemUsePanel, is refreshed afterwards. The private readers turn one list entry
 * into a ChatMessage for updateCharacterList and openDialog. Most handlers catch and print every
 * exception, so a short packet leaves state partly updated.
 */
package game26;

/*
 * Applies decoded server packets to game state: shop/equipment/skill
 * updates, character/party-member parsing, incoming chat, and quest and dialog events.
 */
public final class PacketHandler extends InterfaceDrawer
{
	/**
	 * Supplies the level value of each Equipment newly added to the inventory in updateItems; it
	 * only grows, so later additions get larger values, and as a short it wraps past 32767.
	 */
	private static short baseIndex;
	
	/**
	 * Dispatches on a leading type byte: 5 rebuilds the whole upgrades list, 1 adds or updates one
	 * entry, 2 removes one, 3 clears all, and 0 and 7 only post a notice through
	 * ChatMessage.addMessage. The size taken first is compared at the end, so TradeWindow
	 * refreshes only when the count changed; a type 1 update of an existing id does not refresh
	 * it.
	 */
	public static void updatePlayers(Packet pk)
	{
		try 
		{
			int oldsize = Player.upgrades.size();
			int i = 0;
			ChatMessage rMessage;
			
			byte type;
			
			if ((type = pk.getInput().readByte()) == (byte)5) 
			{
				Player.upgrades.clear();
				byte count = pk.getInput().readByte();
				for (i = 0; i < count; i++)
				{
					short ownerID = pk.getInput().readShort();
					rMessage = new ChatMessage(ownerID);
					// Java evaluates arguments left to right, so the string, short and two bytes
					// are read in that stream order.
					rMessage.setDetails(pk.getInput().readUTF(), pk.getInput().readShort(), pk.getInput().readByte(), pk.getInput().readByte());
					Player.upgrades.add(rMessage);
				}
				
				Character2 q;
				// After rebuilding, each entry whose messageId matches a type 0 scene entity
				// copies that entity's range values; with 20 entities and 5 entries this makes 100
				// comparisons.
				for (i = 0; i < GameScene2.entities.size(); i++)
				{
					q = (Character2)GameScene2.entities.get(i);
					for (int j = 0; j < Player.upgrades.size(); j++)
					{
						rMessage = (ChatMessage) Player.upgrades.get(j);
						if (rMessage.messageId == q.id && q.type == 0)
						{
							rMessage.setRange(q.rangeStart, q.rangeEnd, q.rangeStep);
						}
					}
				}
			}
			else if(type == (byte)1) 
			{
				short id = pk.getInput().readShort();
				// Reusing the entry found by id lets repeated type 1 packets update it instead of
				// adding duplicates.
				rMessage = ChatMessage.findById(id, Player.upgrades);
				if (rMessage == null)
				{
					rMessage = new ChatMessage(id);
					Player.upgrades.add(rMessage);
				}
				
				rMessage.setDetails(pk.getInput().readUTF(), pk.getInput().readShort(), pk.getInput().readByte(), pk.getInput().readByte());
				
				Character2 q;
				for (i = 0; i < GameScene2.entities.size(); i++)
				{
					q = (Character2)GameScene2.entities.get(i);
					if (id == q.id && q.type == 0)
					{
						rMessage.setRange(q.rangeStart, q.rangeEnd, q.rangeStep);
					}
				}
			}
			else if(type == (byte)2) 
			{
				// The id is consumed even when no entry matches.
				rMessage = ChatMessage.findById(pk.getInput().readShort(), Player.upgrades);
				if (rMessage != null)
					Player.upgrades.remove(rMessage);
			}
			else if(type == (byte)3) 
			{
				Player.upgrades.clear();
			}
			
			else if(type == (byte)0) 
			{
				ChatMessage.addMessage(pk.getInput().readShort(), (byte)1, pk.getInput().readUTF(), Strings.groupInviteShortLabel, 0, 0);
			}
			else if(type == (byte)7) 
			{
				ChatMessage.addMessage(pk.getInput().readShort(), (byte)5, pk.getInput().readUTF(), Strings.partyJoinSuffix, 0, 0);
			}

			if (Player.upgrades.size() != oldsize)
			{
				if(PirateGame.mainScreen == TradeWindow.getInstance())
					TradeWindow.getInstance().refresh();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Reads a character id and type byte to find the character; the title string is read only when
	 * it is found. The sanitized text becomes the character's speech, and for type 0 characters it
	 * is also echoed into the chat window under the messages label.
	 */
	public static void setAvatarTitle(Packet pk)
	{
		try 
		{
			Character2 q = Character2.findCharacter((int)pk.getInput().readShort(), pk.getInput().readByte());
			if (q != null)
			{
				String title = StringUtil.sanitize(pk.getInput().readUTF());
				q.speech = title;
				if (q.type == 0)
				{
					PirateGame.chatWindow.addMessage(Strings.messagesLabel, "", q.name + ": " + title, (byte) 1, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Reads a channel label, then the message; a sanitized message that is null or only whitespace
	 * is dropped. Labels are matched by exact compareTo equality: messages gets a notification
	 * prefix, guild and group pass byte 0, the other listed channels pass 1, and any other label
	 * becomes its own prefix through the shorter addMessage overload. Exceptions here are
	 * swallowed without printing.
	 */
	public static void showChatMessage(Packet pk)
	{
		try 
		{
			String aggregatePrice = pk.getInput().readUTF();
			String message;
			if ((message = StringUtil.sanitize(pk.getInput().readUTF())) == null || message.trim().length() == 0)
				return;
				
				if (aggregatePrice.compareTo(Strings.messagesLabel) == 0)
				{ 
					PirateGame.chatWindow.addMessage(aggregatePrice, Strings.notificationLabel + ": ", message, (byte) 1, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.eventLabel) == 0)
				{ 
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 1, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.rankBoardLabel) == 0)
				{ 
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 1, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.notificationLabel2) == 0)
				{
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 1, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.guildLeaderLabel) == 0)
				{
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 1, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.guildLabel) == 0)
				{
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 0, false);
				}
				
				else if (aggregatePrice.compareTo(Strings.groupLabel) == 0)
				{
					PirateGame.chatWindow.addMessage(aggregatePrice, "", message, (byte) 0, false);
				}
				else PirateGame.chatWindow.addMessage(aggregatePrice, aggregatePrice + ": ", message);
				} catch (Exception e) {} 
	}
	
	/**
	 * Reads character id and type, weapon and helmet shorts, then a slot count; each slot is a
	 * flag byte followed by a short. The collected shorts go to setHelmet for type 1 and to
	 * setWeapon otherwise. For the local session the worn items are cached and menus, the menu
	 * panel and the hotbar are refreshed. Four optional trailing shorts set facing, boots, cape
	 * and shield.
	 */
	public static void updateAvatarEquipment(Packet pk)
	{
		try 
		{
			short charID = pk.getInput().readShort();
			byte type = pk.getInput().readByte();
			Character2 q = Character2.findCharacter((int)charID, type);
			if (q != null)
			{
				String charName = q.name;
				q.setWeapon(pk.getInput().readShort());
				q.setHelmet(pk.getInput().readShort());
				byte typeVariant = pk.getInput().readByte();

				short[] finalSkids = new short[typeVariant];

				for (int i = 0; i < typeVariant; i++) {
					finalSkids[i] = -1;
				}

				for (int i = 0; i < typeVariant; i++) {
					// The flag byte is read before the session test, so it is always consumed; a
					// worn item record is read only when the flag is 1 and the character is the
					// local session, otherwise the next value read is the slot's short.
					if (pk.getInput().readByte() == 1 && q == GameScene2.session) {
						InventoryItem tempEquip = readWornItem(pk);
						// Items are keyed by the slot index as a string, e.g. slot 2 under "2",
						// replacing any earlier entry for that slot.
						GameScene2.session.chatBubble.put(String.valueOf(i), tempEquip);
						// If several slots have displayMode 1, the last one's enchant level wins.
						if (tempEquip.displayMode == 1) {
							GameScene2.session.enchantLevel = tempEquip.enchantLevel;
						}
					}
					finalSkids[i] = pk.getInput().readShort();
				}

				if (type == 1) {
					q.setHelmet(finalSkids);
				} else {
					q.setWeapon(finalSkids);
				}

				if(q == GameScene2.session)
				{
					if (PirateGame.mainScreen == PirateGame.mainMenu) {
						for (int i = 0; i < PirateGame.mainMenu.entries.size(); i++) {
							((GameScreen)PirateGame.mainMenu.entries.get(i)).onStart();
						}
					}

					MenuPanel2.refreshPending = true;
					
					HotbarSet.updateAll(false);
				}
				
				short bay, boot, apg, shield;
				
				// Each trailing short is optional: if the packet ends early the read throws and
				// the value falls back to -1, so the remaining setters still run.
				try {
					bay = pk.getInput().readShort();
				}
				catch (Exception e) {
					bay = (short)-1;
				}
				q.setFacing(bay);
				
				try {
					boot = pk.getInput().readShort();
				}
				catch (Exception e) {
					boot = (short)-1;
				}
				q.setBoots(boot);
				
				try {
					apg = pk.getInput().readShort();
				}
				catch (Exception e) {
					apg = (short)-1;
				}
				q.setCape(apg);
				
				try {
					shield = pk.getInput().readShort();
				}
				catch (Exception e) {
					shield = (short)-1;
				}
				q.setShield(shield);
				
				new StringBuffer("charWearing name = ").append(q.name).append(" bay : ").append(bay)
						.append(" ").append(boot).append(" ").append(apg).append(" ").append(shield);
			}
			} catch (Exception e) {
				e.printStackTrace();
		} 
	}

	/**
	 * Reads a one-byte data id and a signed short length, then that many bytes one by one, and
	 * stores them with dataStore.setData. A length of zero or less stores null instead of an empty
	 * array, and 32767 bytes is the largest payload.
	 */
	public static void applyServerData(Packet pk)
	{
		try 
		{
			byte id = pk.getInput().readByte();
			short length = pk.getInput().readShort();
			byte[] payload = null;
			
			if (length > 0)
			{
				payload = new byte[length];
				for (int i = 0; i < payload.length; i++)
				{
					payload[i] = pk.getInput().readByte();
				}
			}
			PirateGame.dataStore.setData(id, payload);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Types 0 and 1 first decode an Equipment and return early on null. Type 0 previews it in a
	 * shop dialog; type 1 merges it into the inventory, re-sorts it, may place or announce it, and
	 * refreshes quick slots. Type 2 updates an item's speed and type 3 removes an item and its
	 * hotbar references.
	 */
	public static void updateItems(Packet pk)
	{
		try 
		{
			byte type;
			if ((type = pk.getInput().readByte()) == (byte)0 || type == (byte)1) 
			{
				Equipment q;
				if ((q = readEquipment(pk)) == null)
					return;
				if(type == (byte)0) 
				{
					Dialog mWindow = new Dialog();
					mWindow.openShopItem(q);
					PirateGame.showDialog(mWindow);
				}
				else if(type == (byte)1) 
				{
					InventoryItem tempEquip = Equipment.findById(q.id);
					if(tempEquip != null)
					{
						q.level = tempEquip.level;
						// An item with the same id keeps its old level and is replaced at its
						// existing index; set takes the object first and the index second.
						Player.inventory.set(q, Player.inventory.indexOf(tempEquip));
					}
					else
					{
						// Post-increment: with the field's default of 0, the first new item gets
						// level 0 and the next 1.
						q.level = baseIndex++;
						Player.inventory.add(q);
					}
					Player.inventory = InventoryItem.sortByOrder(Player.inventory);
				}
				
				if (type == (byte)1)
				{
					// Kind 1 items with buyPrice 1 go into the first empty slot on the current
					// hotbar page; with buyPrice above 1 a level-up text floats above the session
					// character.
					if (q.kind == 1)
					{
						if (q.buyPrice == 1)
						{
							boolean flag = false;
							// The flag stops the scan after the first free slot is filled, so at
							// most one slot is set.
							for(int i = 0; i < Player.skills[0].length && !flag; i++)
							{
								if(Player.skills[Player.page][i].entity == null)
								{
									ActionRequest mEntity = new ActionRequest(q.id, (short)-1);
									mEntity.level = q.level;
									mEntity.spriteId = q.spriteId;
									mEntity.twoHanded = q.kind == 2;
									Player.setSkill(i, mEntity, null);
									flag = true;
								}
							}
						}
						else if (q.buyPrice > 1)
						{	
							ModelRef h = Equipment.loadIcon(q.spriteId);
							Animation mSprite = null;
							// The icon animation is built only when the model loaded; otherwise
							// the floating text is shown with a null sprite.
							if (h != null && h.model != null)
								mSprite = new Animation(h.model, ImageHolder.scaledWidth(h.model.image), ImageHolder.scaledHeight(h.model.image));
							GameScene2.showFloatingText(Strings.levelUpLabel, GameScene2.session.x, GameScene2.session.y - GameScene2.session.height, (byte)2, mSprite, 0);
						}
					}
					Player.refreshQuickSlots();
				}
				
				// Player.victory records whether any inventory item has buyPrice -1. When already
				// set it is recomputed over the whole inventory, counting kind 3 items only while
				// ItemMenu.usableCount is below Player.gold; when clear, only the new item is
				// checked.
				if (Player.victory)
				{	
					Player.victory = false;
					for (int i = 0; i < Player.inventory.size(); i++)
					{
						q = (Equipment)Player.inventory.get(i);
						if (q.buyPrice == -1 && (q.kind != 3 || ItemMenu.usableCount < Player.gold))
						{
							Player.victory = true;
							break;
						}
					}
				}
				else if (q.buyPrice == -1)
					Player.victory = true;
			}
			if (type == (byte)2) 
			{
				Equipment q;
				// speed is read only when the item exists; otherwise its short stays unread.
				if ((q = Equipment.findById(pk.getInput().readShort())) != null)
					q.speed = pk.getInput().readShort();
			}
			if (type == (byte)3)//Xoá đồ
			{ 
				short id = pk.getInput().readShort();
				Equipment rc = Equipment.findById(id);
				
				//Xoá hotbar
				InventorySlot[][] skills = Player.skills;
				// Every page of the hotbar is scanned so no slot keeps pointing at the removed
				// item.
				for(int i = 0; i < skills.length; i++)
				{
					for(int j = 0; j < skills[i].length; j++)
					{
						InventorySlot hs = skills[i][j];
						if (hs.entity != null && hs.entity.itemId == id)
						{
							hs.entity = null;
						}
					}
				}
				
				Player.inventory.remove(rc);
				Player.refreshQuickSlots();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Type 0 posts a friend invite notice, 1 removes the first unusedN entry whose messageId
	 * equals an int id, 2 replaces unusedN with a freshly read list and shows it in ItemUsePanel,
	 * and 3 appends one read entry.
	 */
	public static void updateCharacterList(Packet pk)
	{
		try 
		{
			byte objecttypes;
			if((objecttypes = pk.getInput().readByte()) == (byte)0) 
			{
				ChatMessage.addMessage(pk.getInput().readShort(), (byte)0, pk.getInput().readUTF(), Strings.friendInviteLabel, 0, 0);
			}
			else if(objecttypes == (byte)1) 
			{
				int charID = pk.getInput().readInt();
				ChatMessage rMessage;
				for (int i = 0; i < Player.unusedN.size(); i++) 
				{
					rMessage = (ChatMessage) Player.unusedN.get(i);
					if (rMessage.messageId != charID)
						continue;
					Player.unusedN.remove(rMessage);
					break;
				}
			}
			else if(objecttypes == (byte)2) 
			{
				ObjectList l = new ObjectList();
				byte num = pk.getInput().readByte();
				for (int i = 0; i < num; i++) 
				{
					ChatMessage rm;
					if ((rm = readCharacter(pk)) != null)
						l.add(rm);
				}
				// Player.unusedN and the panel's items now refer to the same ObjectList, so later
				// type 1 and 3 changes are seen by the panel.
				Player.unusedN = l;
				
				ItemUsePanel.loaded = true;
				ItemUsePanel.getInstance().items = Player.unusedN;
				ItemUsePanel.getInstance().refresh();
				
				// The panel opens unless spamWarned is set; the flag is cleared either way, so at
				// most one load is suppressed.
				if (!SpamFilter.spamWarned) ItemUsePanel.getInstance().open(PirateGame.overlayHost);
				SpamFilter.spamWarned = false;
			}
			else if(objecttypes == (byte)3) 
			{
				ChatMessage rm;
				if ((rm = readCharacter(pk)) != null)
					Player.unusedN.add(rm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Reads a kind byte, a prompt, a length byte used only by NumberedSlotWindow, and an entry
	 * count. Each entry is decoded by readSimpleCharacter when NumberedSlotWindow.isSpecialType
	 * accepts the kind, which is tested before kind 9, by readAvatar for 9, and by readCharacter
	 * otherwise; null entries are skipped. Kind 2 opens CharacterListScreen, 9 a BookWidget,
	 * others NumberedSlotWindow, and the two stored instances are hidden right after opening.
	 */
	public static void openDialog(Packet pk)
	{
		try 
		{
			byte type = pk.getInput().readByte();
			String question = pk.getInput().readUTF();
			byte len = pk.getInput().readByte();
			ObjectList names = new ObjectList();
			ChatMessage rMessage;
			byte sl = pk.getInput().readByte();
			for (int i = 0; i < sl; i++) 
			{
				if(NumberedSlotWindow.isSpecialType(type)) 
					rMessage = readSimpleCharacter(pk);
				else if (type == 9)
					rMessage = readAvatar(pk);
				else
					rMessage = readCharacter(pk);
				if (rMessage != null)
				{
					names.add(rMessage);
				}
			}
			if (type == 2)
			{
				CharacterListScreen.instance = new CharacterListScreen(type, names, question);
				CharacterListScreen.instance.open(PirateGame.overlayHost);
				CharacterListScreen.instance.visible = false;
			}
			else if (type == 9)
			{
				new BookWidget(names).open(PirateGame.overlayHost);
			}
			else
			{
				NumberedSlotWindow.instance = new NumberedSlotWindow(type, names, question, len);
				NumberedSlotWindow.instance.open(PirateGame.overlayHost);
				NumberedSlotWindow.instance.visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}
	
	/**
	 * Reads an int id, sender, posIndex, three colour shorts, a state byte, text and maxCount,
	 * marking the entry hidden when the sender equals the session's name. A failed read still
	 * returns the partly filled object; null comes back only when the id itself could not be read.
	 */
	private static ChatMessage readCharacter(Packet pk) 
	{
		ChatMessage q = null;
		try 
		{
			int msgID = pk.getInput().readInt();
			q = new ChatMessage(msgID);	
			q.sender = pk.getInput().readUTF();		
			
			if (q.sender.compareTo(GameScene2.session.name) == 0) {
				q.hidden = true;
			}	
			q.posIndex = pk.getInput().readShort();
			q.hue = pk.getInput().readShort();
			q.saturation = pk.getInput().readShort();
			q.brightness = pk.getInput().readShort();
			q.state = pk.getInput().readByte();
			q.text = pk.getInput().readUTF();
			
			q.maxCount = pk.getInput().readShort();		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return q;
	}

	/**
	 * Builds a separate Character2 as owner holding six equipment shorts: weapon and helmet go
	 * through setters while boots, cape, shield and armor are assigned directly, followed by
	 * experience and coins ints. Entries whose sender equals the session's name are marked hidden.
	 */
	private static ChatMessage readAvatar(Packet pkt)
	{
		ChatMessage Ra = null;
		try 
		{
			int messageID = pkt.getInput().readInt();
			Ra = new ChatMessage(messageID);

			Ra.sender = pkt.getInput().readUTF();
			if (Ra.sender.compareTo(GameScene2.session.name) == 0)
				Ra.hidden = true;
			short weaponID = pkt.getInput().readShort();
			short helmetID = pkt.getInput().readShort();
			short bootsID = pkt.getInput().readShort();
			short capeID = pkt.getInput().readShort();
			short shieldID = pkt.getInput().readShort();
			short armorID = pkt.getInput().readShort();

			Ra.owner = new Character2();
			Ra.owner.setWeapon(weaponID);
			Ra.owner.setHelmet(helmetID);
			Ra.owner.boots = bootsID;
			Ra.owner.cape = capeID;
			Ra.owner.shield = shieldID;
			Ra.owner.armor = armorID;

			Ra.owner.experience = pkt.getInput().readInt();
			Ra.owner.coins = pkt.getInput().readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Ra;
	}

	/**
	 * Reads a short id where the other readers read an int, then a sanitized sender, text, icon id
	 * and maxCount; no hidden flag is set.
	 */
	private static ChatMessage readSimpleCharacter(Packet pkt)
	{
		ChatMessage rm = null;
		try 
		{
			short messageId = pkt.getInput().readShort();
			rm = new ChatMessage(messageId);
			
			rm.sender = StringUtil.sanitize(pkt.getInput().readUTF());
			rm.text = pkt.getInput().readUTF();
			rm.iconId = pkt.getInput().readShort();
			rm.maxCount = pkt.getInput().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rm;
	}
	
	/**
	 * Reads a position, sanitized text and a font index; position 0 uses the regular font, 1 the
	 * outline font, and any other value leaves the font null. The trailing icon short is optional
	 * and its failure ignored, so the bubble is added either way.
	 */
	public static void updateQuest(Packet pkt)
	{
		try 
		{
			byte pos = pkt.getInput().readByte();
			String text = StringUtil.sanitize(pkt.getInput().readUTF());
			byte fontID = pkt.getInput().readByte();
		
			SpeechBubble sb = new SpeechBubble(text, pos);
			Fonts bf = null;
			
			if (pos == 0)
				bf = InterfaceDrawer.fontByIndex(fontID);
			if (pos == 1)
				bf = InterfaceDrawer.outlineFontByIndex(fontID);
			sb.setFont(bf);
			try {
				sb.iconIndex = pkt.getInput().readShort();
			} catch(Exception e) {}
			
			PlayScreen.addSpeechBubble(sb);
		} catch (Exception e) { }
	}
	
	/**
	 * Compares a sequence of version shorts with values cached in PacketSender2: a mismatch sends
	 * a request byte, a match loads the stored data from dataStore. In low graphics mode monster
	 * and potion data are neither requested nor loaded, and GameStage.ready is set instead. A
	 * changed image version is cached and saved, with StringUtil.reset skipped when the cached
	 * value was -1. Finally the clan panel is marked ready, dialogs close, and the current screen
	 * is laid out again or the saved login reloaded.
	 */
	public static void checkDataVersions(Packet pkt)
	{
		try {
			short monsterNameVer, potionVer, equipNameVer, imageVer;
			
			monsterNameVer = pkt.getInput().readShort();
			potionVer = pkt.getInput().readShort();
			
			// Both versions were read before this branch, so the stream stays aligned in low
			// graphics mode too.
			if (!PirateGame.lowGraphic)
			{
				if (monsterNameVer != PacketSender2.cachedShort5)
					PacketSender2.getInstance().sendByte((byte)15);
				else
					ItemDefinition.loadAll(PirateGame.dataStore.openData("dataMon"), false);
				
				if (potionVer != PacketSender2.cachedShort6)
					PacketSender2.getInstance().sendByte((byte)28);
				else
					Item.loadEntries(PirateGame.dataStore.openData("dataPotion"), false, (byte)4);
			}

			else
				GameStage.ready = true;

			equipNameVer = pkt.getInput().readShort();	

			if (equipNameVer != PacketSender2.cachedShort7)
				PacketSender2.getInstance().sendByte((byte)2);
			else
				InventoryItem.loadTypes(PirateGame.dataStore.openData("dataAttri"), false);

			// Read and discarded so that the following versions line up.
			pkt.getInput().readShort();
			
			if (pkt.getInput().readShort() != PacketSender2.cachedShort8)
			{
				PacketSender2.getInstance().sendByte((byte)6);
			}
			else
				WorldMap.loadNames(PirateGame.dataStore.openData("dataNameMap"), false);			//6 Map Name
			if ((pkt.getInput().readShort()) != PacketSender2.cachedShort10)
			{
				PacketSender2.getInstance().sendByte((byte)7);
			}
			else
				DialogOption.loadStrings(PirateGame.dataStore.openData("dataNamePotionquest"), false);

			// Read and discarded so that the image version lines up.
			pkt.getInput().readShort();

			
			if ((imageVer = pkt.getInput().readShort()) != PacketSender2.cachedShort12)
			{
				if (PacketSender2.cachedShort12 != -1)
					StringUtil.reset();
				PacketSender2.cachedShort12 = imageVer;
				PirateGame.dataStore.saveImage(imageVer, "VerdataImageSave");
			}

			if (pkt.getInput().readShort() != PacketSender2.cachedShort13)
			{
				PacketSender2.getInstance().sendByte((byte)12);
			}
			else
				SaveSlot.load(PirateGame.dataStore.openData("dataUpgradeSave"), false);
			
			if ((pkt.getInput().readShort()) != PacketSender2.cachedShort14)
				PacketSender2.getInstance().sendByte((byte)29);		//29 Potion GuildClan 
			else
				Item.loadEntries(PirateGame.dataStore.openData("dataPotionClan"), false, (byte)8);
			
			ClanPanel2.ready = true;
			PirateGame.closeAllDialogs();
			
			if(PirateGame.mainScreen == PirateGame.clanPanel)
			{
				PirateGame.clanPanel.applyLayout(false, (byte)0, PirateGame.clanPanel.leftPanel.getValue(), PirateGame.clanPanel.rightPanel.getValue());
			}
			
			
			else if(PirateGame.mainScreen == PirateGame.loginScreen)
				LoginScreen.loadSavedUser(true);

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a logic id, an npc id only when the logic id is 21, title and text strings, then len
	 * entries of action id, name, argument short, int price and price id. Each becomes a
	 * Projectile indexed by its position with the price in bonus. Logic 23 and 24 attach the
	 * entries to a gift box projectile at the session's position, differing only in the short
	 * passed; 22 anchors a popup to the session; any other id decrements the auto chest count and
	 * shows the dialog only when auto chest is off.
	 */
	public static void openNpcMenu(Packet pkt)
	{
		try 
		{
			byte logicID = pkt.getInput().readByte();
			short npcID = -1;
			if (logicID == 21)
				npcID = pkt.getInput().readShort();
			boolean multiple = GameScene2.flagF;
			String s = pkt.getInput().readUTF();
			String str = pkt.getInput().readUTF();
			byte len = pkt.getInput().readByte();
			Popup mWindow;
			Projectile[] they = new Projectile[len];
			for(int i = 0; i < len; i++)
			{
				byte actionID = pkt.getInput().readByte();
				String actionName = pkt.getInput().readUTF();
				short logicARG = pkt.getInput().readShort();
				int price = pkt.getInput().readInt();
				byte priceID = pkt.getInput().readByte();
				they[i] = new Projectile((short)i, actionID, actionName, 0, 0, logicARG, priceID);
				they[i].bonus = price;
			}
			mWindow = new Popup();
			if(logicID == 23)
			{
				Projectile q = new Projectile((short)-1, (byte)4, Strings.giftBoxLabel, GameScene2.session.x, GameScene2.session.y, (short)325, (byte)4);
				q.subItems = they;
				GameScene2.showProjectile(q);
			}
			else if(logicID == 24)
			{
				Projectile q = new Projectile((short)-1, (byte)4, Strings.giftBoxLabel, GameScene2.session.x, GameScene2.session.y, (short)326, (byte)4);
				q.subItems = they;
				GameScene2.showProjectile(q);
			}
			else if(logicID == 22)
			{
				mWindow.initWithAnchor(logicID, s, str, they, npcID, GameScene2.session);
				PirateGame.activePopup = mWindow;
			}
			else 
			{
				AutoMenu.decrementChestCount();
				if (!AutoMenu.autoChestEnabled)
				{
					mWindow.init(logicID, s, str, they, npcID);
					PirateGame.showDialog(mWindow);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
