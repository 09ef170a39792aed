/*
 * Decodes server packets from each PacketBuffer's input stream and writes the results into static
 * state owned by other classes: the upgrade, craft and chapter menus, the reward and item-board
 * screens, the player's skill and structure slots, mobs, and battle-screen fields. Each handler
 * reads a leading command or type byte, then reads that branch's fields in a fixed order, so the
 * read order must match the sender's layout exactly. Every reading handler catches Exception, so a
 * short or malformed packet keeps whatever was applied before the failure and drops the rest. The
 * only instance state, floatOffset, staggers the heights of successive damage overlays.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Handlers that read incoming packets and apply them to the game state.
 */
public final class PacketHandlers extends InterfacePanel
{
	/**
	 * Cycles through 0, 10 and 20, advancing once per handled damage packet, and is subtracted
	 * from the overlay y so back-to-back splats do not stack on the same line.
	 */
	private int floatOffset = 0;
	/**
	 * Set to 30 by readClientCommand whenever a type 98 single tile-map item is loaded.
	 */
	public static int delayTicks;
	
	/**
	 * Types 20, 21, 14, 15, 9 and 10 drive UpgradeMenu, 13, 17 and 19 drive CraftPanel, and 8 and
	 * 12 drive ChapterListScreen; 16 and 11 only show a message. Branches 21, 17, 19 and 12 use an
	 * instance that must already exist from an earlier 20, 13 or 8 packet, otherwise the resulting
	 * exception is printed by the outer catch.
	 */
	public static void readSceneUpdate(PacketBuffer r)
	{
		try
		{
			byte type = r.getInputStream().readByte();
			if (type == 20)
			{
				try
				{
					String question = r.getInputStream().readUTF();
					byte itemCount = r.getInputStream().readByte();
					// One extra element is reserved at the end for the result item: itemCount 3
					// gives length 4, inputs fill indexes 0 to 2 and the result goes to index 3.
					Item slots[] = new Item[itemCount + 1];
					for (int i = 0; i < itemCount; i++)
					{
						short cost = r.getInputStream().readShort();
						short maxCount = r.getInputStream().readShort();						
						byte kind = r.getInputStream().readByte();						
						short itemId = r.getInputStream().readShort();						
						Item item = new Item(kind, itemId, cost);
						item.maxCount = maxCount;
						slots[i] = item;
						Item ourItem = Item.findByKindAndId(kind, cost, Player.itemList);
						// When the player's item list yields a match, its count is copied so the
						// slot shows how many the player holds.
						if (ourItem != null)
						{
							item.count = ourItem.count;							
						}						
					}
					// These stat fields sit between the input list and the result item in the
					// stream, so they must be read here, before the result fields.
					int result1Damage = r.getInputStream().readInt();
					short result1Defense = r.getInputStream().readShort();					
					int result2Damage = r.getInputStream().readInt();
					short resultCost = r.getInputStream().readShort();					
					// Result
					short resultCount = r.getInputStream().readShort();
					byte resultKind = r.getInputStream().readByte();
					short resultItemId = r.getInputStream().readShort();
					byte resultSlot = r.getInputStream().readByte();					
					Item result = new Item(resultKind, resultItemId, resultCost);
					result.count = resultCount;					
					slots[slots.length - 1] = result;
					// A new menu replaces any previous instance, and the static stats and slots
					// are filled in before drawPanel so the first draw sees them.
					UpgradeMenu.instance = new UpgradeMenu((byte) 20, itemCount);
					UpgradeMenu.setStats(resultSlot, result1Damage, result1Defense, result2Damage);					
					UpgradeMenu.slots = slots;
					UpgradeMenu.instance.nextSlotIndex = 0;
					UpgradeMenu.instance.title = question;
					UpgradeMenu.instance.drawPanel(GameMain.chatPanel);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (type == 21)
			{
				byte state = r.getInputStream().readByte();
				String soundName = r.getInputStream().readUTF();
				UpgradeMenu.instance.soundName = soundName;
				// Any state other than 1 maps to menu state 2.
				if (state == 1)
				{
					UpgradeMenu.instance.state = 1;					
				}
				else
				{
					UpgradeMenu.instance.state = 2;
				}					
			}
			else if (type == 13)
			{
				CraftPanel.instance = new CraftPanel((byte) 8);
				CraftPanel.instance.init(GameMain.chatPanel);
			}
			else if (type == 14)
			{
				byte slot = r.getInputStream().readByte();
				short itemId = r.getInputStream().readShort();
				byte itemKind = r.getInputStream().readByte();
				short amount = r.getInputStream().readShort();
				Item item = Item.findByKindAndId(itemKind, itemId, Player.itemList);				
				if (item != null)
				{
					byte itemSlot = item.slot;
					// Only kind 3 keeps the item's own slot value; every other kind is placed with
					// slot value 5.
					if (itemKind != 3)
					{
						itemSlot = 5;
					}					
					Item slotItem = new Item(
						itemKind,
						item.itemId,
						item.subId,
						amount,
						itemSlot,
						item.level);
					// The slot index comes straight from the packet; an index outside the array
					// throws and ends the handler through the outer catch.
					UpgradeMenu.slots[slot] = slotItem;					
				}
			}
			else if (type == 15)
			{
				// Entries are nulled in place, so the array keeps the length set by the last type
				// 20 packet.
				for (int i = 0; i < UpgradeMenu.slots.length; i++)
				{
					UpgradeMenu.slots[i] = null;
				}
			}
			else if (type == 16)
			{
				GameMain.showMessage(r.getInputStream().readUTF());
			}
			else if (type == 17)
			{	
				byte state = r.getInputStream().readByte();
				String recipe = r.getInputStream().readUTF();
				CraftPanel.instance.title = recipe;
				// Any state other than 1 maps to panel state 3.
				if (state == 1)
				{
					CraftPanel.instance.state = 1;
				}
				else
				{
					CraftPanel.instance.state = 3;
				}
			}
			else if (type == 19)
			{
				byte percent = r.getInputStream().readByte();
				CraftPanel.instance.percent = percent;
			}
			else if (type == 8)
			{
				ChapterListScreen.instance = new ChapterListScreen();
				ChapterListScreen.instance.initSelectedArray();
				ChapterListScreen.instance.drawPanel(GameMain.chatPanel);
			}
			else if (type == 9)
			{
				byte slot = r.getInputStream().readByte();
				short itemId = r.getInputStream().readShort();
				byte itemType = r.getInputStream().readByte();
				short amount = r.getInputStream().readShort();
				// Kind 104 is resolved through InventoryItem.findById rather than the player's
				// item list and always gets slot value 0; a null lookup throws at moneyItem.itemId
				// and is caught by the outer catch.
				if (itemType == 104)
				{
					Item moneyItem = InventoryItem.findById(itemId);
					Item item = new Item(
							itemType,
							moneyItem.itemId,
							moneyItem.subId,
							amount,
							(byte) 0,
							moneyItem.level);
					UpgradeMenu.slots[slot] = item;
				}
				else
				{
					Item item = Item.findByKindAndId(itemType, itemId, Player.itemList);				
					if (item != null)
					{
						byte itemSlot = item.slot;
						if (itemType != 3)
						{
							itemSlot = 5;
						}					
						Item slotItem = new Item(
							itemType,
							item.itemId,
							item.subId,
							amount,
							itemSlot,
							item.level);
						UpgradeMenu.slots[slot] = slotItem;					
					}
				}							
			}
			else if (type == 10)
			{
				for (int i = 0; i < UpgradeMenu.slots.length; i++)
				{
					UpgradeMenu.slots[i] = null;
				}
			}
			else if (type == 11)
			{
				GameMain.showMessage(r.getInputStream().readUTF());
			}
			else if (type == 12)
			{
				byte state = r.getInputStream().readByte();
				String recipe = r.getInputStream().readUTF();
				ChapterListScreen.instance.title = recipe;
				if (state == 1)
				{
					ChapterListScreen.instance.state = 1;
				}
				else
				{
					ChapterListScreen.instance.state = 3;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Command 2 loads reward progress bytes, creating and setting up the screen on first use;
	 * command 3 ensures the screen exists, runs setup on every call and shows it; command 1 closes
	 * all dialogs. Failures are swallowed without output.
	 */
	public static void readMusicPacket(PacketBuffer r)
	{
		try
		{
			byte command = r.getInputStream().readByte();
			if (command == 2)
			{
				if (GameMain.gameData == null)
				{
					GameMain.gameData = new RewardScreen2();
					GameMain.gameData.setup();
				}
				// The count is a signed byte, so a value above 127 arrives negative and the array
				// allocation throws.
				byte size = r.getInputStream().readByte();
				byte progress[] = new byte[size];
				for (int i = 0; i < size; i++)
				{
					progress[i] = r.getInputStream().readByte();
				}
				GameMain.gameData.setRewards(progress);
			}
			else if (command == 3)
			{
				if (GameMain.gameData == null)
				{
					GameMain.gameData = new RewardScreen2();					
				}
				GameMain.gameData.setup();
				GameMain.setScreen(GameMain.gameData);
			}
			else if (command == 1)
			{
				GameMain.closeAllDialogs();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The leading type byte is used only when the ItemBoardScreen has to be created. Command 2
	 * updates counts, command 3 loads the slot table and shows the screen, command 1 closes all
	 * dialogs.
	 */
	public static void readSoundEffectPacket(PacketBuffer r)
	{
		try
		{
			byte type = r.getInputStream().readByte();
			byte command = r.getInputStream().readByte();
			if (command == 2)
			{
				if (GameMain.playerInfo == null)
				{
					GameMain.playerInfo = new ItemBoardScreen(type);
					GameMain.playerInfo.setSlots((short[][]) null);
				}
				byte size = r.getInputStream().readByte();
				short amount[] = new short[size];
				byte ready[] = new byte[size];
				// Each entry is a short amount followed by a byte ready flag, interleaved rather
				// than sent as two separate lists.
				for (int i = 0; i < size; i++)
				{
					amount[i] = r.getInputStream().readShort();
					ready[i] = r.getInputStream().readByte();
				}
				GameMain.playerInfo.setCounts(amount, ready);
			}
			else if (command == 3)
			{
				if (GameMain.playerInfo == null)
				{
					GameMain.playerInfo = new ItemBoardScreen(type);					
				}
				short size = r.getInputStream().readShort();
				// The table is jagged: each row carries its own short length, so rows of 3 and 1
				// arrive as 3, s, s, s, 1, s.
				short item[][] = new short[size][];
				for (int i = 0; i < size; i++)
				{
					short slotSize = r.getInputStream().readShort();
					item[i] = new short[slotSize];
					for (int c = 0; c < slotSize; c++)
					{
						item[i][c] = r.getInputStream().readShort();
					}
					
				}
				GameMain.playerInfo.setSlots(item);
				GameMain.setScreen(GameMain.playerInfo);
			}
			else if (command == 1)
			{
				GameMain.closeAllDialogs();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * A missing mob makes the first field assignment throw, which is swallowed, so the remaining
	 * fields stay unread.
	 */
	public static void readTimedEffect(PacketBuffer r)
	{
		try
		{
			short id = r.getInputStream().readShort();
			byte category = r.getInputStream().readByte();
			Mob mob = Mob.findMob(id, category);
			mob.timeLeft = r.getInputStream().readShort();
			mob.effectState = r.getInputStream().readByte();
			// Stamping the arrival time lets timeLeft be measured from when this packet was
			// handled.
			mob.startTime = System.currentTimeMillis();
			StringBuffer sb = new StringBuffer("id ");
			sb.append(id).append(" cat ").append(category)
				.append(" time ").append(mob.timeLeft).append(" state").append(mob.effectState);
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Everything after the type byte is copied into a separate stream, so each loader sees only
	 * this packet's payload.
	 */
	public static void readClientCommand(PacketBuffer r)
	{
		try
		{
			byte type = r.getInputStream().readByte();
			byte data[] = new byte[r.getInputStream().available()];
			r.getInputStream().read(data);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			if (type == 4)
			{
				ItemDefinition.loadDefinition(dis);
				// Type 4 resolves pending entries right after the load, so definitions that arrive
				// in this packet can complete earlier requests.
				ItemDefinition.resolvePending();
			}
			else if (type == 1)
			{
				ItemDefinition2.loadDefinition(dis);
			}
			else if (type == 98)
			{
				TileMap.loadSingleItem(dis);
				delayTicks = 30;
				// A type 98 load also resets delayTicks to 30 and lowers TileMap.tickCounter by
				// one.
				TileMap.tickCounter--;
			}
			else if (type == 97)
			{
				Controller.load(dis);
			}
			else if (type == 96)
			{
				byte id = dis.readByte();
				String label = dis.readUTF();
				// The key is the id's decimal text; the id is a signed byte, so 7 becomes "7" and
				// 253 on the wire becomes "-3".
				Item.labelCache.put(String.valueOf(id), label);
				Structure.removeUnnamed();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The string is stored as the pending message, then an empty-bodied packet with opcode 172 is
	 * sent back.
	 */
	public static void readWorldName(PacketBuffer r)
	{
		try
		{
			GameMain.pendingMessage = r.getInputStream().readUTF();
			PacketSender2 sender = PacketSender3.getInstance();
			sender.newPacket((byte) 172);
			sender.send();
		}
		catch (Exception e)
		{
		}		
	}

	public static void readSkillUpdate(PacketBuffer r)
	{
		try
		{
			byte command = r.getInputStream().readByte();
			// Every command starts with this short, so gameTime is updated even for command 2.
			Player.gameTime = r.getInputStream().readShort();
			if (command == 0)
			{
				// The old list is cleared before the new one is complete, so a read failure
				// partway leaves the player with an empty list.
				Player.skillList.clear();
				ObjectList skills = new ObjectList();
				byte total = r.getInputStream().readByte();
				for (int i = 0; i < total; i++)
				{
					short spellId = r.getInputStream().readShort();
					// The name is sent but not kept
					r.getInputStream().readUTF();
					// Java evaluates arguments left to right, so the first short read becomes y
					// and the second becomes z.
					Point3 point = new Point3(spellId, r.getInputStream().readShort(), r.getInputStream().readShort());
					skills.add(point);
				}
				Player.skillList = skills;
			}
			else if (command == 1)
			{
				short spellId = r.getInputStream().readShort();
				if (Player.skillList != null)
				{
					// One short is read per matching entry, so the packet must carry exactly as
					// many values as there are entries with this id.
					for (int i = 0; i < Player.skillList.size(); i++)
					{
						Point3 point = (Point3) Player.skillList.get(i);
						if (point.x == spellId)
						{
							point.y = r.getInputStream().readShort();
						}
					}
				}
			}
			else if (command == 2)
			{
				ItemListWindow.getInstance().rebuildScroller();
				ItemListWindow.getInstance().render(GameMain.chatPanel);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Type 4 only sets the session's weather; any other type first ensures a SlotScreen exists,
	 * with 5 carrying an int level and every other value passed as the mode.
	 */
	public static void readTabUpdate(PacketBuffer r)
	{
		try
		{
			byte type = r.getInputStream().readByte();
			if (type == 4)
			{
				GameScreen.session.weather = r.getInputStream().readInt();
			}
			else
			{
				if (SlotScreen.instance == null)
				{
					SlotScreen.instance = new SlotScreen();
				}
				if (type == 5)
				{
					int level = r.getInputStream().readInt();
					SlotScreen.instance.updateButton(level); 
				}
				else
				{
					SlotScreen.instance.setMode(type);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void readSpellDefinition(PacketBuffer r)
	{
		try
		{
			byte command = r.getInputStream().readByte();
			if (command == 0)
			{
				byte slot = r.getInputStream().readByte();
				short itemId = r.getInputStream().readShort();
				short subId = r.getInputStream().readShort();
				byte level = r.getInputStream().readByte();
				String name = r.getInputStream().readUTF();
				short maxHit = r.getInputStream().readShort();
				short addHealth = r.getInputStream().readShort();
				short addMana = r.getInputStream().readShort();				
				// The constructor takes addHealth before maxHit, the reverse of their order in the
				// stream.
				Structure sl = new Structure(
						level,
						itemId,
						subId,
						name,
						addHealth,
						maxHit,
						addMana);
				Player.structureSlots[slot] = sl;					
			}
			if (command == 1)
			{
				byte slot = r.getInputStream().readByte();
				Player.structureSlots[slot] = null;
			}				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showGameMapPage()
	{
		GameMain.gameMap.setPage(1);
		GameMain.gameMap.attach(GameMain.mainPanel);
	}
	
	/**
	 * Commands 0 to 4 update, respectively, slot positions, mob ranks, a floating role label, the
	 * four score fields and the crown flag on BattleScreen.
	 */
	public static void readConfigUpdate(PacketBuffer r)
	{
		try
		{
			byte command = r.getInputStream().readByte();
			byte total;
			short id;
			byte state;
			String equip;			
			if (command == 0)
			{
				total = r.getInputStream().readByte();
				for (int i = 0; i < total; i++)
				{
					// Entries beyond the array length are not read; nothing follows them in this
					// branch, so the loop just ends without touching the array.
					if (i < BattleScreen.extraSlotPositions.length)
					{
						byte value = r.getInputStream().readByte();
						BattleScreen.extraSlotPositions[i][1] = (short) value;
					}					
				}
			}
			else if (command == 1)
			{
				total = r.getInputStream().readByte();
				for (int i = 0; i < total; i++)
				{
					id = r.getInputStream().readShort();
					state = (byte) r.getInputStream().readByte();					
					// Ids are looked up as category 1 mobs, and both fields are read even when the
					// mob is unknown, keeping the stream aligned for the next pair.
					Mob ourMob = Mob.findMob(id, (byte) 1);					
					if (ourMob != null)
					{
						ourMob.rankLevel = state;
					}
				}
			}
			else if (command == 2)
			{
				state = (byte) r.getInputStream().readByte();
				total = r.getInputStream().readByte();
				equip = r.getInputStream().readUTF();				
				// The role byte indexes battleRoleNames directly, and the new bubble goes to the
				// front of floatingTexts.
				ChatBubble bubble = new ChatBubble(equip + ": "+ GameText.battleRoleNames[state], total);
				BattleScreen.floatingTexts.addFirst(bubble);
			}
			else if (command == 3)
			{
				BattleScreen.leftScoreOuter = (short) r.getInputStream().readShort();
				BattleScreen.leftScoreInner = (short) r.getInputStream().readShort();
				BattleScreen.rightScoreOuter = (short) r.getInputStream().readShort();
				BattleScreen.rightScoreInner = (short) r.getInputStream().readShort();
			}
			else if (command == 4)
			{
				BattleScreen.crownVisible = r.getInputStream().readByte();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Packets that arrive before the level has loaded are dropped rather than queued.
	 */
	public static void queueIncomingPacket(PacketBuffer r)
	{
		try
		{
			if (!GameScreen2.levelDone)
			{
				// Level Not Loaded Yet
				return;
			}
			if (GameMain.lowGraphic)
			{
				// In low-graphics mode the queue is held at 21 after each add by removing index 1,
				// which keeps the oldest packet at index 0.
				if (GameScreen.incomingPackets.size() > 20)
				{
					GameScreen.incomingPackets.removeAt(1);
				}
			}
			GameScreen.incomingPackets.add(r);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setDefaultMode()
	{
		Player.tutorialState = 6;			
	}

	public static void readChatMessage(PacketBuffer r)
	{
		try
		{
			short id = r.getInputStream().readShort();
			byte category = r.getInputStream().readByte();
			byte state = r.getInputStream().readByte();
			Mob ourMob = Mob.findMob(id, category);					
			if (ourMob != null)
			{
				// The state is range-checked against guildPromptTexts, so unknown values are
				// ignored without error.
				if (state >= 0 && state < GameText.guildPromptTexts.length)
				{
					String msg = TextUtil.normalize(GameText.guildPromptTexts[state]);
					ourMob.speech = msg;
					// Only kind 0 mobs also echo the line into the map's message log as "name:
					// text".
					if (ourMob.kind == 0)
					{
						GameMain.gameMap.addMessage(
								GameText.messageToLabel,
								"",
								ourMob.name + ": " + msg,
								(byte) 1,
								false);						
					}					
				}					
			}
		}
		catch (Exception e)
		{
			
		}
	}

	public static void readIgnoreEntry(PacketBuffer r)
	{
		try
		{
			short id = r.getInputStream().readShort();
			String name = r.getInputStream().readUTF();
			// Names are stored under the id's decimal text before being applied to matching
			// definitions.
			ItemDefinition.registry.put(String.valueOf(id), name);
			ItemDefinition.applyName(id, name);
		}
		catch (Exception e)
		{
			
		}
	}

	public static void readHealthUpdate(PacketBuffer r)
	{
		try
		{
			// Health Update
			short id = r.getInputStream().readShort();
			// Only category 0 mobs receive health bars; an unknown id returns with the remaining
			// fields unread.
			Mob ourMob = Mob.findMob(id, (byte) 0);			
			if (ourMob == null)
			{
				return;
			}			
			ourMob.hpBarType = r.getInputStream().readByte();
			ourMob.hpCurrent = r.getInputStream().readShort();
			ourMob.hpMax = r.getInputStream().readShort();			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This is an instance method because it advances floatOffset. For category 1 the packet
	 * carries only the health block; other categories also carry a mana block.
	 */
	public final void readDamageSplat(PacketBuffer r)
	{
		try
		{
			short serverId = r.getInputStream().readShort();
			byte category = r.getInputStream().readByte();
			Mob ourMob = Mob.findMob(serverId, category);
			// An unknown or inactive mob ends handling early, leaving the rest of the packet
			// unread.
			if (ourMob == null || ourMob.isInactive())
			{
				return;
			}
			byte splatType = r.getInputStream().readByte();
			ourMob.healthAfter = r.getInputStream().readInt();
			// Health
			int beforeHealth = r.getInputStream().readInt();
			int deltaHealth = r.getInputStream().readInt();
			if (deltaHealth != 0)
			{
				String prefix = "";
				if (deltaHealth > 0)
				{
					prefix = "+";
				}
				// Negative deltas already carry their sign, so +15 becomes "+15" and -8 becomes
				// "-8".
				prefix = prefix + deltaHealth;
				ourMob.damage = beforeHealth;
				if (splatType == 1)
				{
					GameScreen.addOverlayAt(deltaHealth, 0, ourMob.posX, ourMob.posY - ourMob.height, (byte) 20);
				}
				else
				{
					GameScreen.addOverlay(
						prefix,
						ourMob.posX - 12,
						(ourMob.posY - (ourMob.height / 4 * 3)) - floatOffset,
						(byte) 3);					
				}
			}
			// damage is updated only when the health delta is nonzero, so this check can see a
			// value set by an earlier packet.
			if (ourMob.state == 4 && ourMob.damage > 0)
			{
				ourMob.deregister();
			}
			for (int i = 0; i < Player.chatItems.size(); i++)
			{
				ChatItem item = (ChatItem) Player.chatItems.get(i);
				// Only the first chat item with a matching id is repositioned, and only for
				// category 0.
				if (item.chatId == serverId && category == 0)
				{
					item.setPosition(beforeHealth, ourMob.healthAfter, ourMob.maxHealth);
					break;
				}
			}			
			if (category != 1)
			{
				// Mana
				ourMob.manaAfter = r.getInputStream().readInt();
				int beforeMana = r.getInputStream().readInt();				
				int deltaMana = r.getInputStream().readInt();
				if (deltaMana != 0)
				{
					String prefix = "";
					if (deltaMana > 0)
					{
						prefix = "+";
					}
					prefix = prefix + deltaMana;					
					ourMob.manaBefore = beforeMana;
					GameScreen.addOverlay(
						prefix,
						ourMob.posX + 12,
						(ourMob.posY - (ourMob.height / 4 * 3)) - floatOffset,
						(byte) 4);
				}				
			}			
			// The offset advances once per handled packet, even when neither delta produced an
			// overlay.
			floatOffset += 10;
			if (floatOffset > 20)
			{
				floatOffset = 0;
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void readCombatAction(PacketBuffer r)
	{
		try
		{
			// The packet holds two mob references, each an id and a category: the first is looked
			// up as target with a following int value, the second as source with a tick byte and
			// an int value.
			byte effect = (byte) r.getInputStream().readByte();
			short serverId = r.getInputStream().readShort();			
			int targetId = r.getInputStream().readShort();			
			byte category = r.getInputStream().readByte();
			// Skipped byte
			r.getInputStream().readByte();
			int value = r.getInputStream().readInt();
			Mob target = Mob.findMob(targetId, category);
			// Effect 11 skips the basic effect animation but still shows its numeric overlay in
			// the switch below.
			if (target != null && (effect != 11))
			{
				GameScreen.addEffectBasic((short) 143, effect, target.posX, target.posY - 50, (byte) 0, target);
				if (target == GameScreen.session)					
				{
					ImageSprite count = new ImageSprite((short) (effect + 400), effect, 1500);
					BattleScreen.addItem(count);
					// The serverId field is scaled by 1000 here, so 5 is passed as 5000.
					Player.showEffect(count.value, serverId * 1000, true, (byte) 0);
				}
			}
			// targetId and category are reused to hold the source mob's id and category.
			targetId = r.getInputStream().readShort();
			category = r.getInputStream().readByte();
			// Source Mob
			Mob source = null;				
			byte tickCounter = r.getInputStream().readByte();
			int sourceValue = r.getInputStream().readInt();			
			source = Mob.findMob(targetId, category);					
			switch (effect)
			{
			case 0:
				if (target != null)
				{
					EffectAnimation sprite = new EffectAnimation(target, (short) 11, (short) value);
					target.effectQueue.add(sprite);
				}
				break;
			case 1:				
				if (target != null)
				{					
					GameScreen.addOverlayAt(value, 0, target.posX, target.posY - target.height, (byte) 21);					
				}
				break;
			case 3:
				if (source != null)
				{					
					// Effects 3 and 4 negate the source value before display, so 40 is shown as
					// -40.
					GameScreen.addOverlayAt(-sourceValue, 0, source.posX, source.posY - source.height, (byte) 22);
				}
				break;
			case 4:
				if (source != null)
				{
					GameScreen.addOverlayAt(-sourceValue, 0, source.posX, source.posY - source.height, (byte) 21);
				}
				break;
			case 5:
				if (target != null)
				{
					EffectAnimation sprite = new EffectAnimation(target, (short) 12, (short) value);
					target.effectQueue.add(sprite);
				}
				break;
			case 6:
				if (target != null)
				{
					GameScreen.addOverlayAt(value, 0, target.posX, target.posY - target.height, (byte) 21);					
				}
				break;
			case 2:
			case 10:
				if (source != null)
				{
					source.say(tickCounter, (short) sourceValue);
				}
				break;
			case 8:
			case 9:
				if (target != null && target == GameScreen.session)
				{
					// For the local player, every NumberBadge of type 1 in nameMap is reset to 0.
					Enumeration en = Player.nameMap.keys();
					while (en.hasMoreElements())
					{
						String name = (String) en.nextElement();
						NumberBadge itemSprite = (NumberBadge) Player.nameMap.get(name);
						if (itemSprite.type == 1)
						{
							itemSprite.value = 0;
						}
					}
				}
				break;
			case 11:				
				if (target != null)
				{					
					GameScreen.addOverlayAt(value, 0, target.posX, target.posY - target.height, (byte) 21);					
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
