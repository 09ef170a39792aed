/*
 * Packet handlers that read fields from a Packet's input stream in a fixed order and write them
 * into static game and UI state: the buff list in Hud, the trade, prize, reel, shop and pet
 * panels, dialogs, and actor effects. Most handlers branch on a leading command byte. Command 0
 * usually builds a new panel, attaches it to GameState2.chatPanel and stores it in a static field.
 * Later commands change that stored instance, so they depend on command 0 having arrived first.
 * Exceptions stop the handler where they occur, either silently or with a printed stack trace, and
 * any fields already written stay written.
 */
package unnamed;

public final class BankState extends Draw
{

	/**
	 * Reads an effect id and a duration byte, then scans the slots in order and stops at the first
	 * one that is empty or already holds an entry whose itemId equals the effect id. An empty slot
	 * gets a new entry, while a matching one only has its duration replaced. When all 20 slots are
	 * full and none match, nothing changes.
	 */
	public static void applySlotUpdate(Packet p)
	{
		try
		{
			if (Hud.messages == null)
			{
				// The array is allocated on the first update and reused afterwards, so it holds at
				// most 20 entries.
				Hud.messages = new BuffSlot[20];
			}
			byte effId = p.getInput().readByte();
			byte ms = p.getInput().readByte();
			for (int j = 0; j < Hud.messages.length; j++)
			{
				if (Hud.messages[j] == null)
				{
					// The short argument is offset by 400: effect id 9 gives 409.
					Hud.messages[j] = new BuffSlot((short) (effId + 400), effId, 1500);
					Hud.messages[j].duration = ms;
					// Entries whose itemId is 9 or 10 get sellType 1, and every other entry gets
					// 6.
					if (Hud.messages[j].itemId == 9 || Hud.messages[j].itemId == 10)
					{
						Hud.messages[j].sellType = 1;
					}
					else
					{
						Hud.messages[j].sellType = 6;
					}
					break;
				}
				else
				{
					if (Hud.messages[j].itemId == effId)
					{
						Hud.messages[j].duration = ms;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Written only by readServerText, together with message. Each call overwrites both.
	 */
	public static byte flags;

	public static String message;

	/**
	 * Reads the flag byte before the string, so if the UTF read fails, flags already holds the new
	 * value while message keeps the old one.
	 */
	public static void readServerText(Packet p)
	{
		try
		{
			flags = p.getInput().readByte();
			message = p.getInput().readUTF();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Command 0 opens a TradePanel in mode 21 and stores it in instance120. Commands 1, 2 and 3
	 * modify that stored panel. Command 4 builds a separate MinimapData list.
	 */
	public static void handleMapInfo(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				short idMinimap = p.getInput().readShort();
				String nameMinimap = p.getInput().readUTF();
				byte size = p.getInput().readByte();
				new StringBuffer("minimap=").append(idMinimap).append(" size=").append(size).append(" ten map=").append(nameMinimap);
				ObjectList items = new ObjectList();
				// The counter is a byte and size is signed, so at most 127 records are read, and a
				// negative size reads none.
				for (byte i = 0; i < size; i++)
				{
					String itemName = p.getInput().readUTF();
					byte itemType = p.getInput().readByte();
					short icon = p.getInput().readShort();
					// This byte is read and discarded so that the infoIcon short lines up. Records
					// under command 1 have no such byte, which means the two record layouts
					// differ.
					p.getInput().readByte();
					short infoIcon = p.getInput().readShort();
					ShopItem item = new ShopItem(itemType, icon, infoIcon, "", (byte) 0);
					item.displayName = itemName;
					item.description = p.getInput().readUTF();
					item.addDescription(item.description);
					items.add(item);
					new StringBuffer("item ").append(icon).append(" icon ").append(infoIcon).append(" info ").append(item.description);
				}
				// The panel is replaced before it is filled. refreshList runs once the items are
				// set, and attach comes last.
				TradePanel.instance120 = new TradePanel((byte) 21);
				TradePanel.instance120.items = items;
				TradePanel.instance120.refreshList();
				TradePanel.instance120.menuTarget = idMinimap;
				TradePanel.instance120.label = nameMinimap;
				TradePanel.instance120.attach(GameState2.chatPanel);
			}
			else if (command == 1)
			{
				byte size = p.getInput().readByte();
				ObjectList items = new ObjectList();
				for (byte i = 0; i < size; i++)
				{
					String itemName = p.getInput().readUTF();
					byte itemType = p.getInput().readByte();
					short icon = p.getInput().readShort();
					short infoIcon = p.getInput().readShort();
					ShopItem item = new ShopItem(itemType, icon, infoIcon, "", (byte) 0);
					item.displayName = itemName;
					item.description = p.getInput().readUTF();
					item.addDescription(item.description);
					items.add(item);
				}
				// Replaces only the action list. The main item list from command 0 stays as it
				// was.
				TradePanel.instance120.actionList = items;
				// Slot 0 mirrors the first action entry, or is cleared when the list arrives
				// empty.
				if (size == 0)
				{
					Quest3.slotItems[0] = null;
				}
				else
				{
					Quest3.slotItems[0] = (Item2) items.get(0);
				}
				TradePanel.instance120.updateHint();
			}
			else if (command == 2)
			{
				short idItem = p.getInput().readShort();
				// Removes an item by the short id read from the packet.
				TradePanel.instance120.removeItem(idItem);
			}
			else if (command == 3)
			{
				String itemName = p.getInput().readUTF();
				byte itemType = p.getInput().readByte();
				short icon = p.getInput().readShort();
				p.getInput().readByte();
				short infoIcon = p.getInput().readShort();
				ShopItem item = new ShopItem(itemType, icon, infoIcon, "", (byte) 0);
				item.displayName = itemName;
				item.description = p.getInput().readUTF();
				item.addDescription(item.description);
				// Appends a single item with the same layout as under command 0, then clears slot
				// 0 and refreshes the hint.
				TradePanel.instance120.items.add(item);
				new StringBuffer("item ").append(icon).append(" icon ").append(infoIcon).append(" info ").append(item.description);
				Quest3.slotItems[0] = null;
				TradePanel.instance120.updateHint();
			}
			else if (command == 4)
			{
				// Labels and point ids form parallel arrays of length n and are read as
				// interleaved pairs. A negative n throws from the array allocation, and the catch
				// below prints it.
				MinimapData.instance = new MinimapData();
				MinimapData.instance.title = p.getInput().readUTF();
				byte n = p.getInput().readByte();
				MinimapData.instance.labels = new String[n];
				MinimapData.instance.pointIds = new short[n];
				for (byte i = 0; i < n; i++)
				{
					MinimapData.instance.labels[i] = p.getInput().readUTF();
					MinimapData.instance.pointIds[i] = p.getInput().readShort();
				}
				MinimapData.instance.attach(GameState2.chatPanel);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Command 0 creates the prize panel, sends a request with flag 3 and resets the shared
	 * BasePanel3.slots list. Commands 1 and 2 load the prizes, and command 3 loads the slot items.
	 */
	public static void handleSkillList(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				BasePanel3.current = new BasePanel3();
				BasePanel3.current.attach(GameState2.chatPanel);
				BasePanel3.current.prizes = null;
				Network.getInstance().sendFlagB((byte) 3);
				BasePanel3.slots = new ObjectList();
			}
			else if (command == 1 || command == 2)
			{
				byte n = p.getInput().readByte();
				BasePanel3.current.cooldown = 0;
				// Sets cooldown to 1 only when exactly 9 prizes arrive. Any other count leaves it
				// at 0.
				if (n == 9)
				{
					BasePanel3.current.cooldown = 1;
				}
				BasePanel3.current.state = 1;
				BasePanel3.current.timer = 0;
				Item4[] prizes = new Item4[n];
				// Fills the array from the end backwards, so the first record in the stream lands
				// at the highest index. With n = 3, the first record becomes prizes[2] with id 2.
				for (int i = n - 1; i >= 0; i--)
				{
					byte group = p.getInput().readByte();
					String name = p.getInput().readUTF();
					short icon = p.getInput().readShort();
					int param = p.getInput().readInt();
					byte slot = p.getInput().readByte();
					prizes[i] = new Item4((short) i, group, name, 0, 0, icon, slot);
					prizes[i].bonus = param;
				}
				BasePanel3.current.setPrizes(prizes);
			}
			else if (command == 3)
			{
				// Reuses the static list created by command 0, so command 3 throws if no command 0
				// came before it.
				BasePanel3.slots.clear();
				byte n = p.getInput().readByte();
				for (short i = 0; i < n; i++)
				{
					byte type = p.getInput().readByte();
					short count = p.getInput().readShort();
					// The loop index becomes the third constructor argument, numbering the items
					// 0, 1, 2 in stream order.
					Item2 item = new Item2(type, count, i);
					BasePanel3.slots.add(item);
				}
				BasePanel3.current.layoutSlots();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same command layout as handleSkillList, but for LabelData. Command 0 sends
	 * sendSlotB(3) and also resets the shared BasePanel3.slots list. Command 4 adds three
	 * counters.
	 */
	public static void handleNhanInfo(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				LabelData.instance = new LabelData();
				LabelData.instance.attach(GameState2.chatPanel);
				LabelData.instance.rewards = null;
				Network.getInstance().sendSlotB((byte) 3);
				BasePanel3.slots = new ObjectList();
			}
			else if (command == 1 || command == 2)
			{
				byte n = p.getInput().readByte();
				LabelData.instance.mode = 0;
				// The mode switches to 1 only for a count of exactly 9.
				if (n == 9)
				{
					LabelData.instance.mode = 1;
				}
				LabelData.instance.state = 1;
				LabelData.instance.timer = 0;
				Item4[] prizes = new Item4[n];
				for (int i = n - 1; i >= 0; i--)
				{
					byte group = p.getInput().readByte();
					String name = p.getInput().readUTF();
					short icon = p.getInput().readShort();
					int param = p.getInput().readInt();
					byte slot = p.getInput().readByte();
					prizes[i] = new Item4((short) i, group, name, 0, 0, icon, slot);
					prizes[i].bonus = param;
				}
				LabelData.instance.setPrizes(prizes);
			}
			else if (command == 3)
			{
				BasePanel3.slots.clear();
				byte n = p.getInput().readByte();
				for (short i = 0; i < n; i++)
				{
					byte type = p.getInput().readByte();
					short count = p.getInput().readShort();
					Item2 item = new Item2(type, count, i);
					BasePanel3.slots.add(item);
				}
				LabelData.instance.layoutSlots();
			}
			else if (command == 4)
			{
				// Three shorts arrive in this order: frame id, winnings, spin count.
				LabelData.instance.frameId = p.getInput().readShort();
				LabelData.instance.winnings = p.getInput().readShort();
				LabelData.instance.spinCount = p.getInput().readShort();
				new StringBuffer("nhan ").append(LabelData.instance.frameId).append(" ").append(LabelData.instance.winnings).append(" ").append(LabelData.instance.spinCount);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Command 0 opens a ChatPanel with a message, sends kind 1 and resets the shared slot list.
	 * Command 1 loads the slot items along with one target byte each. Command 2 selects a slot by
	 * index.
	 */
	public static void handleStringList(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				ChatPanel.instance = new ChatPanel();
				ChatPanel.instance.message = p.getInput().readUTF();
				ChatPanel.instance.attach(GameState2.chatPanel);
				ChatPanel.instance.reelTarget = null;
				Network.getInstance().sendKind((byte) 1);
				BasePanel3.slots = new ObjectList();
			}
			else if (command == 1)
			{
				BasePanel3.slots.clear();
				byte n = p.getInput().readByte();
				byte[] targets = new byte[n];
				for (short i = 0; i < n; i++)
				{
					byte class_ = p.getInput().readByte();
					byte type = p.getInput().readByte();
					short count = p.getInput().readShort();
					int value = p.getInput().readInt();
					Item2 item = new Item2(type, count, class_, value);
					BasePanel3.slots.add(item);
					// The target byte closes each record, so targets[i] belongs to the i-th item
					// added to the slot list.
					targets[i] = p.getInput().readByte();
				}
				ChatPanel.instance.setSlots(targets);
				ChatPanel.instance.layoutSlots();
			}
			else if (command == 2)
			{
				byte index = p.getInput().readByte();
				ChatPanel.instance.selectSlot(index);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An instance method because each Button it builds receives this. The duelButtons list is
	 * shared by commands 0 and 6.
	 */
	public final void handleChatList(Packet p)
	{
		try
		{
			ObjectList duelButtons = new ObjectList();
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				byte n = p.getInput().readByte();
				for (int i = 0; i < n; i++)
				{
					short id = p.getInput().readShort();
					String name = p.getInput().readUTF();
					// Names of 15 characters or more are cut to their first 12 characters plus
					// "...": a 20-character name becomes 15 characters, while a 14-character name
					// is kept whole.
					if (name.length() >= 15)
					{
						name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
					}
					short idMonster = p.getInput().readShort();
					short level = p.getInput().readShort();
					// The label reads name, level abbreviation and level, separated by spaces. The
					// button uses action 11 and carries the duel id.
					Button btn = new Button(new StringBuffer(String.valueOf(name)).append(" ").append(Strings.textLevelShort).append(" ").append(level).toString(), 11, id, this);
					btn.setItemId(idMonster);
					duelButtons.add(btn);
				}
				GameState2.partyMenu.showList(duelButtons, 2, Strings.textDuelHeading);
			}
			else if (command == 4)
			{
				String text = p.getInput().readUTF();
				GameState2.showMessage(text);
			}
			else if (command == 5)
			{
				short duelId = p.getInput().readShort();
				String targetName = p.getInput().readUTF();
				if (targetName.length() >= 15)
				{
					targetName = new StringBuffer(String.valueOf(targetName.substring(0, 12))).append("...").toString();
				}
				short pointLevel = p.getInput().readShort();
				byte flag = p.getInput().readByte();
				// Adds an entry of kind 7, using constant 5 and the flag byte from the packet.
				Item.addEntry(duelId, (byte) 7, new StringBuffer(String.valueOf(targetName)).append(" ").append(Strings.textLevelShort).append(" ").append(pointLevel).toString(), Strings.textGangDuel, 5, flag);
			}
			else if (command == 6)
			{
				byte m = p.getInput().readByte();
				for (int i = 0; i < m; i++)
				{
					short duelId = p.getInput().readShort();
					String title = p.getInput().readUTF();
					short pointRecord = p.getInput().readShort();
					Item item = new Item(duelId);
					item.name = title;
					// Here the level abbreviation and the number are joined without a space,
					// unlike the labels under commands 0 and 5.
					item.label = new StringBuffer(String.valueOf(Strings.textLevelShort)).append(pointRecord).toString();
					// Each item stores its list position in timer.
					item.timer = i;
					duelButtons.add(item);
				}
				ImageCache2.instance = new ImageCache2((byte) 15, duelButtons, Strings.textDuelList, (byte) 0);
				ImageCache2.instance.attach(GameState2.chatPanel);
				ImageCache2.instance.showingPreview = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads a heading, a description and n reward records. Each record holds group, name, icon and
	 * rate, followed by a bonus short and a slot byte. Unlike the prize handlers, the records stay
	 * in stream order, and the dialog is set up in mode 0 with no extra item.
	 */
	public static void handleRecipeInfo(Packet p)
	{
		try
		{
			DialogData dialog = new DialogData();
			String heading = p.getInput().readUTF();
			String description = p.getInput().readUTF();
			byte n = p.getInput().readByte();
			Item4[] rewards = new Item4[n];
			for (int i = 0; i < n; i++)
			{
				byte group = p.getInput().readByte();
				String name = p.getInput().readUTF();
				short icon = p.getInput().readShort();
				byte rate = p.getInput().readByte();
				rewards[i] = new Item4((short) i, group, name, 0, 0, icon, rate);
				rewards[i].bonus = p.getInput().readShort();
				rewards[i].slot = p.getInput().readByte();
			}
			dialog.setup((byte) 0, heading, rewards, description, null);
			GameState2.showDialog(dialog);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same record layout as handleRecipeInfo, then reads a trailing outcome short and a
	 * sealed byte. These are wrapped in an Item2 with count -1, and the dialog is shown as a popup
	 * in mode 1.
	 */
	public static void handleCraftInfo(Packet p)
	{
		try
		{
			DialogData dialog = new DialogData();
			String title = p.getInput().readUTF();
			String description = p.getInput().readUTF();
			byte n = p.getInput().readByte();
			Item4[] materials = new Item4[n];
			for (int i = 0; i < n; i++)
			{
				byte type = p.getInput().readByte();
				String name = p.getInput().readUTF();
				short icon = p.getInput().readShort();
				byte probability = p.getInput().readByte();
				materials[i] = new Item4((short) i, type, name, 0, 0, icon, probability);
				materials[i].bonus = p.getInput().readShort();
				materials[i].slot = p.getInput().readByte();
			}
			short outcome = p.getInput().readShort();
			byte sealed_ = p.getInput().readByte();
			Item2 additional = new Item2(sealed_, (short) -1, outcome);
			additional.baseName = title;
			dialog.setup((byte) 1, title, materials, description, additional);
			GameState2.showPopupDialog(dialog);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to Display.refresh.
	 */
	public static void refresh()
	{
		Display.refresh();
	}

	/**
	 * Builds the complete new list before touching Hud.teamList. If a read fails partway through,
	 * the exception occurs before the clear, so the old list stays in place.
	 */
	public static void handleFriendList2(Packet p)
	{
		try
		{
			ObjectList visibleFriends = new ObjectList();
			byte n = p.getInput().readByte();
			for (int i = 0; i < n; i++)
			{
				GameState f;
				(f = new GameState()).name = p.getInput().readUTF();
				f.variant = p.getInput().readShort();
				f.modelYaw = p.getInput().readInt();
				visibleFriends.add(f);
			}
			Hud.teamList.clear();
			Hud.teamList = visibleFriends;
		}
		catch (Exception e)
		{
		}
	}

	public static void handleCharInfo(Packet p)
	{
		try
		{
			// The old npcInfo is replaced before any field is read, so a failed read leaves a
			// partly filled object.
			GameState3.npcInfo = new GameState();
			GameState3.npcInfo.id = p.getInput().readShort();
			GameState3.npcInfo.variant = p.getInput().readShort();
			GameState3.npcInfo.name = p.getInput().readUTF();
			GameState3.npcInfo.description = p.getInput().readUTF();
			GameState3.npcInfo.modelWidth = p.getInput().readShort();
			GameState3.npcInfo.modelHeight = p.getInput().readByte();
			GameState3.npcInfo.modelPitch = p.getInput().readByte();
			GameState3.npcInfo.modelScale = p.getInput().readInt();
		}
		catch (Exception e)
		{
		}
	}

	public static void handleObjectStatus(Packet p)
	{
		try
		{
			int id = p.getInput().readShort();
			byte kind = p.getInput().readByte();
			Actor2 c = Actor2.findById(id, kind);
			// The three status bytes are read and applied only when the actor exists and isActive
			// returns false.
			if (c != null && !c.isActive())
			{
				c.hitValue = p.getInput().readByte();
				c.hitParam = p.getInput().readByte();
				c.actionState = p.getInput().readByte();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void handleObjectEffects(Packet p)
	{
		try
		{
			byte n = p.getInput().readByte();
			for (int i = 0; i < n; i++)
			{
				// Looks up actors of kind 0 only.
				Actor2 c = Actor2.findById(p.getInput().readShort(), (byte) 0);
				// All four fields are read before the null check, which keeps the stream aligned
				// for the next record even when the actor is missing.
				short b = p.getInput().readShort();
				byte level = p.getInput().readByte();
				short value = p.getInput().readShort();
				if (c != null)
				{
					// The inner catch confines a failure to this one actor, so the loop moves on
					// to the remaining records.
					try
					{
						if (c.speechBubble == null)
						{
							c.speechBubble = new EffectSet();
						}
						c.speechBubble.setModel(b, level, value);
						// Places the effect 30 pixels above the body top: posY 200 with bodyHeight
						// 50 gives 120.
						c.speechBubble.setPosition(c.posX, c.posY - c.bodyHeight - 30);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Consumes one UTF string and drops it, advancing the stream past a field this client does not
	 * use.
	 */
	public static void skipString(Packet p)
	{
		try
		{
			p.getInput().readUTF();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Consumes and drops a single byte.
	 */
	public static void skipByte(Packet p)
	{
		try
		{
			p.getInput().readByte();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Command 0 builds the shop list and attaches a new ShopState. Command 1 updates one slot of
	 * the ShopState stored by command 0.
	 */
	public static void handleItemShop(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				byte n = p.getInput().readByte();
				ObjectList items = new ObjectList();
				for (int i = 0; i < n; i++)
				{
					byte type = p.getInput().readByte();
					Item item = new Item(type);
					int offsetX = p.getInput().readInt();
					int offsetY = p.getInput().readInt();
					int offsetZ = p.getInput().readInt();
					// The bid fields arrive as type, name, icon, info, flag, but the Bid
					// constructor takes the name first.
					byte bidType = p.getInput().readByte();
					String bidName = p.getInput().readUTF();
					short bidIcon = p.getInput().readShort();
					short bidInfo = p.getInput().readShort();
					byte bidFlag = p.getInput().readByte();
					byte weight = p.getInput().readByte();
					item.target = new Bid(bidName, bidType, bidIcon, bidInfo, bidFlag);
					item.target.offsetX = offsetX;
					item.target.offsetY = offsetY;
					item.target.offsetZ = offsetZ;
					item.weight = weight;
					items.add(item);
				}
				ShopState.instance = new ShopState(items);
				ShopState.instance.attach(GameState2.chatPanel);
			}
			else if (command == 1)
			{
				byte index = p.getInput().readByte();
				short type = p.getInput().readShort();
				int count = p.getInput().readInt();
				int price = p.getInput().readInt();
				ShopState.instance.updateSlot(index, type, count, price);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void handlePetList(Packet p)
	{
		try
		{
			byte command = p.getInput().readByte();
			if (command == 0)
			{
				// The selected pet id arrives as an int here, while command 2 sends its id as a
				// byte.
				int petId = p.getInput().readInt();
				byte n = p.getInput().readByte();
				ObjectList pets = new ObjectList();
				for (int i = 0; i < n; i++)
				{
					byte type = p.getInput().readByte();
					Item pet = new Item(type);
					int id = p.getInput().readInt();
					byte count = p.getInput().readByte();
					// This value also sets how many skill records follow for this pet.
					short itemId = p.getInput().readShort();
					pet.avatar = new Avatar(id, count, itemId);
					ObjectList skills = new ObjectList();
					for (int j = 0; j < itemId; j++)
					{
						// Java evaluates arguments from left to right, so these reads consume
						// name, byte, short, short, byte in stream order.
						Bid sk = new Bid(p.getInput().readUTF(), p.getInput().readByte(), p.getInput().readShort(), p.getInput().readShort(), p.getInput().readByte());
						skills.add(sk);
					}
					pet.avatar.slots = skills;
					pets.add(pet);
				}
				Client2.instance = new Client2(pets, petId);
				Client2.instance.attach(GameState2.chatPanel);
			}
			else if (command == 2)
			{
				byte petId = p.getInput().readByte();
				Client2.instance.markSelected(petId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
