/*
 * Decodes server packets from a shared DataBuffer input stream and applies them directly to static
 * game state: crafting and shop panels, the toolbar, the reward board, player lists, cached names
 * and definitions, and the characters in the scene. Each handler reads a leading code byte or id
 * and then reads only the fields that branch expects, so the field order inside each branch must
 * match what the server sends. Most handlers swallow exceptions, so a short packet, a bad index or
 * a missing panel instance ends the handler quietly partway through. Panels are created lazily or
 * replaced on their opening code, and later codes assume that instance already exists.
 * handleHitSplat is the only instance method, because it advances the per-handler hitTextOffset.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

// Handlers that decode incoming server packets and apply them to the interface, the panels,
// the items, the buffs and the world state of the running game.
public final class PacketHandler extends InterfaceDrawer
{
	// Vertical offset of floating hit texts, cycles through 0, 10 and 20
	private int hitTextOffset = 0;
	/**
	 * Written only by the world-map branch of handleCompressedPacket, which sets it to 30.
	 */
	public static int lastIndex;
	
	public static void handleInterfaceUpdate(DataBuffer packet)
	{
		try
		{
			// The code byte selects a branch; a code matching no branch consumes nothing further.
			byte code = packet.getInput().readByte();
			if (code == 20)
			{
				try 
				{
					String title = packet.getInput().readUTF();
					byte slots = packet.getInput().readByte();
					// One extra slot is allocated past the ingredient slots to hold the result
					// item read after the loop, so with slots = 3 the array has length 4 and the
					// result goes at index 3.
					InventoryItem[] items = new InventoryItem[slots + 1];
					for (int i = 0; i < slots; i++) 
					{
						short num = packet.getInput().readShort();
						short max = packet.getInput().readShort();
						byte tier = packet.getInput().readByte();
						short id = packet.getInput().readShort();
						InventoryItem iu = new InventoryItem(tier, id, num);
						iu.maxQuantity = max;
						items[i] = iu;
						
						// Check if item exists in user inventory
						InventoryItem item = InventoryItem.findItem(tier, num, Player.units);
						if (item != null)
							iu.quantity = item.quantity;
					}
					// These stats are handed to CraftPanel.setStats below as (b, i1, num, i2),
					// which is not the order they are read in.
					int i1 = packet.getInput().readInt();
					short num = packet.getInput().readShort();
					int i2 = packet.getInput().readInt();
					
					short num5 = packet.getInput().readShort();
					short num2 = packet.getInput().readShort();
					byte b2 = packet.getInput().readByte();
					short n3 = packet.getInput().readShort();
					byte b = packet.getInput().readByte();
					
					InventoryItem it = new InventoryItem(b2, n3, num5);
					it.quantity = num2;
					items[items.length - 1] = it;
					
					// show craft panel
					CraftPanel.instance = new CraftPanel((byte) 20, slots);
					CraftPanel.setStats(b, i1, num, i2);
					CraftPanel.slots = items;
					CraftPanel.instance.nextSlot = 0;
					CraftPanel.instance.titleText = title;
					CraftPanel.instance.render(PirateGame.dialogLayer);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			if(code == 21)
			{
				// Assumes a code 20 panel already exists; if CraftPanel.instance is null the
				// resulting exception is caught and printed by the outer catch.
				byte success = packet.getInput().readByte();
				String messageText = packet.getInput().readUTF();
				CraftPanel.instance.messageText = messageText;
				if (success == 1)
					CraftPanel.instance.phase = 1;
				else
					CraftPanel.instance.phase = 2;
			}
			
			else if (code == 13)
			{
				CraftPanel2.instance = new CraftPanel2((byte) 8);
				CraftPanel2.instance.render(PirateGame.dialogLayer);
			}
			
			else if (code == 14)
			{
				byte slot = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				byte tier = packet.getInput().readByte();
				short num = packet.getInput().readShort();
				// Only items the player actually holds are placed; an unknown tier and id pair
				// leaves the slot unchanged.
				InventoryItem invItem = InventoryItem.findItem(tier, id, Player.units);
				if (invItem != null)
				{
					byte subtype = invItem.subtype;
					// Any tier other than 3 forces subtype 5, so only tier 3 items keep the
					// subtype of the held unit.
					if (tier != 3)
						subtype = 5;
					
					InventoryItem item = new InventoryItem(tier, invItem.id, invItem.spriteId, num, subtype, invItem.enchantLevel);
					// The slot index comes from the packet; an index outside CraftPanel.slots
					// throws and the outer catch ends the handler.
					CraftPanel.slots[slot] = item;
				}
			}
			
			else if (code == 15)
			{
				// Clears every slot but keeps the array, so its length still matches the panel
				// that created it.
				for (int i = 0; i < CraftPanel.slots.length; i++)
					CraftPanel.slots[i] = null;
			}
			else if (code == 16)
			{

				String paramString = packet.getInput().readUTF();
				PirateGame.showMessage(paramString);
			}
			else if(code == 17)
			{
				byte success = packet.getInput().readByte();
				String messageText = packet.getInput().readUTF();
				CraftPanel2.instance.messageText = messageText;
				if (success == 1)
					CraftPanel2.instance.phase = 1;
				else
					CraftPanel2.instance.phase = 3;
			}
			
			else if (code == 19)
			{
				byte successRate = packet.getInput().readByte();
				CraftPanel2.instance.successRate = successRate;
			}

			else if (code == 8)
			{
				ShopListScreen.instance = new ShopListScreen();
				ShopListScreen.instance.allocateSlots();
				ShopListScreen.instance.render(PirateGame.dialogLayer);
			}

			else if (code == 9)
			{
				byte slot = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				byte tier = packet.getInput().readByte();
				short amount = packet.getInput().readShort();
				// Tier 104 is looked up among equipment by id instead of the player's units and is
				// always given subtype 0.
				if (tier == 104)
				{
					InventoryItem invItem = Equipment.findById(id);
					InventoryItem item = new InventoryItem(tier, invItem.id, invItem.spriteId, amount, (byte)0, invItem.enchantLevel);
					CraftPanel.slots[slot] = item;
					
				}
				else
				{
					InventoryItem invItem = InventoryItem.findItem(tier, id, Player.units);
					if (invItem != null)
					{
						byte subtype = invItem.subtype;
						if (tier != 3)
							subtype = 5;
						
						InventoryItem item = new InventoryItem(tier, invItem.id, invItem.spriteId, amount, subtype, invItem.enchantLevel);
						CraftPanel.slots[slot] = item;
					}	
				}
			}
			
			else if (code == 10)
			{
				// Same clearing as code 15, applied to the shared CraftPanel.slots array that the
				// shop slots also fill.
				for (int i = 0; i < CraftPanel.slots.length; i++)
					CraftPanel.slots[i] = null;
			}
			else if (code == 11)
			{

				String paramString = packet.getInput().readUTF();
				PirateGame.showMessage(paramString);
			}
			else if(code == 12)
			{
				byte success = packet.getInput().readByte();
				String messageText = packet.getInput().readUTF();
				
				ShopListScreen.instance.messageText = messageText;
				if (success == 1)
					ShopListScreen.instance.phase = 1;
				else
					ShopListScreen.instance.phase = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void handleBufferUpdate(DataBuffer packet)
	{
		try
		{
			// Exceptions in this handler are swallowed without output.
			byte b1 = packet.getInput().readByte();
			if (b1 == 2)
			{
				// The toolbar is created and laid out only once here; later code 2 packets reuse
				// it and only replace its frames.
				if(PirateGame.toolbar == null)
				{
					PirateGame.toolbar = new ToolbarWidget();
					PirateGame.toolbar.layout();
				}
				// The frame list is length-prefixed by a signed byte, so at most 127 entries; a
				// negative length throws and is silently swallowed.
				byte len = packet.getInput().readByte();
				byte b[] = new byte[len];
				for(int i =0; i < len; i++)
				{
					b[i] = packet.getInput().readByte(); 
				}
				
				PirateGame.toolbar.setFrames(b);
	
			}
			else if (b1 == 3)
			{
				if (PirateGame.toolbar == null)
				{
					PirateGame.toolbar = new ToolbarWidget();
				}
				
				// Unlike code 2, layout runs on every code 3 packet, even for an existing toolbar,
				// before it is shown.
				PirateGame.toolbar.layout();
				PirateGame.showPanel(PirateGame.toolbar);
			}
			else if(b1 == 1)
			{
				PirateGame.closeAllDialogs();
			}
		} catch (Exception e) {}
	}
	
	public static void handleShortArrayUpdate(DataBuffer packet)
	{
		try
		{
			// This leading byte is used only as the constructor argument when the board is first
			// created.
			byte b = packet.getInput().readByte();
			byte code = packet.getInput().readByte();
			if(code == 2)
			{
				if(PirateGame.rewardBoard == null)
				{
					PirateGame.rewardBoard = new RewardBoard(b);
					// A board created by code 2 starts with null slots; the slot layout arrives
					// later through code 3.
					short slots[][] = null;
					PirateGame.rewardBoard.setSlots(slots);
				}
				
				int cnt = packet.getInput().readByte();
				short ids[] = new short[cnt];
				byte nums[] = new byte[cnt];
				for(int i =0; i <cnt; i++)
				{
					ids[i] = packet.getInput().readShort();
					nums[i] = packet.getInput().readByte();
				}
				
				PirateGame.rewardBoard.applyCounts(ids, nums);
			}
			else if(code == 3)
			{
				if(PirateGame.rewardBoard == null)
					PirateGame.rewardBoard = new RewardBoard(b);
				
				// Each slot is itself length-prefixed, giving a jagged array; for example counts 2
				// then (3, 1) read four ids in total.
				int cnt = packet.getInput().readShort();
				short ids[][] = new short[cnt][];
				
				for(int i =0; i <cnt; i++)
				{
					ids[i] = new short[packet.getInput().readShort()];
					for(int k =0; k < ids[i].length; k++)
						ids[i][k] = packet.getInput().readShort();
				}
				
				PirateGame.rewardBoard.setSlots(ids);
				PirateGame.showPanel(PirateGame.rewardBoard);
			}
			else if(code == 1)
			{
				PirateGame.closeAllDialogs();
			}
		} catch (Exception e) {}
	}
	
	public static void handleObjectState(DataBuffer packet)
	{
		try
		{
			int id = packet.getInput().readShort();
			byte type = packet.getInput().readByte();
			// The result is not null-checked, so an unknown id throws on the next line and the
			// packet is dropped silently.
			Character2 obj = Character2.find(id, type);
			obj.ticksRemaining = packet.getInput().readShort();
			obj.stateCode = packet.getInput().readByte();
			// Records the local time of the update, so the tick count can be measured from when it
			// arrived.
			obj.lastUpdate = System.currentTimeMillis();
			StringBuffer sb = new StringBuffer();
			sb.append("id ").append(id).append(" cat ").append(type).append(" time ").append(obj.ticksRemaining).append(" state").append(obj.stateCode);
		}
		catch (Exception e) {}
	}
	
	public static void handleCompressedPacket(DataBuffer packet)
	{
		try
		{
			byte code = packet.getInput().readByte();
			// The remaining bytes are copied into a separate stream, so the loaders below read
			// only this packet's payload and any bytes they leave unread are discarded.
			byte b[] = new byte[packet.getInput().available()];
			packet.getInput().read(b);
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dos = new DataInputStream(bis);
			
			if (code == 4)
			{
				Item.loadOne(dos);
				Item.refresh();
			}
			else if (code == 1)
			{
				ItemDefinition.loadOne(dos);
			}
			else if(code == 98)
			{
				WorldMap.loadItem(dos);
				lastIndex = 30;
				// Counts down the world-map items still expected, one per code 98 packet.
				WorldMap.loadCount--;
			}
			else if(code == 97)
			{
				EventData.load(dos);
			}
			else if(code == 96)
			{
				byte index = dos.readByte();
				String str = dos.readUTF();
				// Names are keyed by the decimal text of the index byte, for example index 7 under
				// "7".
				InventoryItem.nameCache.put(String.valueOf(index), str);
				Timer.refresh();
			}
		}catch(Exception e) {}
	}
	
	public static void handleTextPacket(DataBuffer packet)
	{
		try
		{
			PirateGame.pendingMessage = packet.getInput().readUTF();
			
			PacketHolder cd2 = PacketSender2.getInstance();
			// Storing the message is followed at once by a reply packet with code -84, sent even
			// if nothing else is shown.
			cd2.initBuffer((byte) -84);
			cd2.flush();
		} catch (Exception e) {
		}
	}
	
	public static void handleListUpdate(DataBuffer packet)
	{
		try
		{
			byte b = packet.getInput().readByte();
			// Read before the branch, so every list packet carries this short after the code byte.
			Player.unusedC = packet.getInput().readShort();
			if (b == 0)
			{
				// The old list is emptied and then replaced by a new one, so any other holder of
				// the old list sees it empty.
				Player.neutrals.clear();
				ObjectList newNeutrals = new ObjectList();
				
				int len = packet.getInput().readByte();
				for (int idx = 0; idx < len; idx++)
				{
					short id = packet.getInput().readShort();
					// name, not used
					packet.getInput().readUTF();
					// Each entry is stored as a Point3 with x = id, y = totalLower and z = level;
					// code 1 later updates y by matching x.
					short totalLower = packet.getInput().readShort();
					short level = packet.getInput().readShort();
					Point3 pair = new Point3(id, totalLower, level);
					newNeutrals.add(pair);
				}
				
				// Copy Neutrals
				Player.neutrals = newNeutrals;
			}
			else if(b == 1)
			{
				int id = packet.getInput().readShort();
				if (Player.neutrals != null)
				{
					Point3 kp;
					for (int idx = 0; idx < Player.neutrals.size(); idx++)
					{
						kp = (Point3)Player.neutrals.get(idx);
						if (kp.x == id)
							kp.y = packet.getInput().readShort();
					}
				}
			}
			else if(b == 2)
			{
				ItemListPanel5.getInstance().updateScrollBounds();
				ItemListPanel5.getInstance().render(PirateGame.dialogLayer);
			}
		} catch (Exception e) {}
	}
	
	public static void handleCounterUpdate(DataBuffer packet)
	{
		try
		{
			byte levels = packet.getInput().readByte();
			// Value 4 sets a field on the session; every other value goes to the slot selection
			// screen, which is created on first use.
			if(levels == 4)
			{
				GameScene2.session.overlayA = packet.getInput().readInt();
			}
			else
			{
				if(SlotSelectScreen.instance == null)
					SlotSelectScreen.instance = new SlotSelectScreen();
				
				if(levels == 5)
				{
					int level = packet.getInput().readInt();
					SlotSelectScreen.instance.updateButton(level);
				}
				else
				{
					// Any code other than 4 or 5 is passed through to setMode as is.
					SlotSelectScreen.instance.setMode(levels);
				}
			}
		}
		catch(Exception e) {}
	}
	
	public static void handleItemDefinitions(DataBuffer packet)
	{
		try
		{
			int index = packet.getInput().readByte();
			
			if(index == 0)
			{
				int slot = packet.getInput().readByte();
				short angle = packet.getInput().readShort();
				short count = packet.getInput().readShort();
				byte type = packet.getInput().readByte();
				String name = packet.getInput().readUTF();
				short b2 = packet.getInput().readShort();
				short b3 = packet.getInput().readShort();
				short b4 = packet.getInput().readShort();
				// The constructor receives b3 before b2, which is not the order they are read from
				// the stream.
				Timer k = new Timer(type, angle, count, name, b3, b2, b4);
				// The slot is an index from the packet; one outside Player.unusedK throws, and the
				// exception is printed.
				Player.unusedK[slot] = k;
			}
			
			if(index == 1)
			{
				int slot = packet.getInput().readByte();
				// Code 1 empties the slot that code 0 filled.
				Player.unusedK[slot] = null;
			}
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void openChat()
	{
		PirateGame.chatPanel.setMode(1);
		PirateGame.chatPanel.render(PirateGame.chatLayer);
	}
	
	public static void handleSettingsUpdate(DataBuffer packet)
	{
		try
		{
			byte code = packet.getInput().readByte();
			if(code == 0)
			{
				byte len = packet.getInput().readByte();
				for(int i =0; i < len; i++)
				{
					// Values past the end of slotCounts are not read at all, so the leftover bytes
					// stay in the stream.
					if(i < PlayScreen.slotCounts.length)
					{
						PlayScreen.slotCounts[i][1] = packet.getInput().readByte();
					}
				}
			}
			else if(code == 1)
			{
				byte size = packet.getInput().readByte();
				for(int i = 0; i < size; i++)
				{
					final int id = packet.getInput().readShort();
					byte newtier = packet.getInput().readByte();
					// Only characters found with type 1 are updated, but each entry's bytes are
					// consumed either way so later entries stay aligned.
					Character2 obj = Character2.find(id, (byte)1);
					if(obj != null)
					{
						obj.tier = newtier;
					}
					
				}
			}
			else if(code == 2)
			{
				byte index = packet.getInput().readByte();
				byte type = packet.getInput().readByte();
				String name = packet.getInput().readUTF();
				
				// An index outside defenseSkillNames throws, and the bubble is silently dropped.
				SpeechBubble cj = new SpeechBubble(name + ": " + Strings.defenseSkillNames[index], type);
				PlayScreen.messageList.push(cj);
			}
			else if (code == 3)
			{
				PlayScreen.viewX = packet.getInput().readShort();
				PlayScreen.viewY = packet.getInput().readShort();
				PlayScreen.viewWidth = packet.getInput().readShort();
				PlayScreen.viewHeight = packet.getInput().readShort();
			}
			else if(code == 4)
			{
				PlayScreen.viewMode = packet.getInput().readByte();
			}
		}
		catch(Exception e) {}
	}
	
	public static void handleQueuedPacket(DataBuffer packet)
	{
		try
		{
			// Packets arriving while the stage is inactive are discarded rather than queued.
			if (!GameStage.active)
				return;
			if (PirateGame.lowGraphic)
			{
				// In low graphics mode the queue is capped by removing the entry at index 1 before
				// adding; at size 21 it drops to 20 and then returns to 21, and the head entry at
				// index 0 is never removed here.
				if (GameScene2.incomingPackets.size() > 20)
					GameScene2.incomingPackets.removeAt(1);
			}
			GameScene2.incomingPackets.add(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void resetDisplayMode()
	{
		Player.displayMode = 6;
	}
	
	public static void handleMessageText(DataBuffer packet)
	{
		try {
			int id = packet.getInput().readShort();
			byte cat = packet.getInput().readByte();
			byte b2 = packet.getInput().readByte();
			Character2 obj = Character2.find(id, cat);
			// The option index is checked against guildRequestOptions before use, so an
			// out-of-range value or an unknown character ends the handler without changes.
			if(obj == null || b2 < 0 || b2 >= Strings.guildRequestOptions.length)
			{
				return;
			}
			
			String str = TextUtil.format(Strings.guildRequestOptions[b2]);
			obj.speech = str;
			
			// Add to chat
			StringBuffer ss = new StringBuffer();
			ss.append(obj.name).append(": ").append(str);
			// The speech bubble is set for every character, but only type 0 characters also get a
			// line in the chat panel.
			if (obj.type == 0)
				PirateGame.chatPanel.addChatLine(Strings.messagesLabel, "", ss.toString(), (byte)1, false);
		} catch (Exception e) { }
	}
	
	public static void handleStringPair(DataBuffer packet)
	{
		try
		{
			short id = packet.getInput().readShort();
			String str = packet.getInput().readUTF();
			// Cached under the decimal text of the id, then passed to resolvePending for anything
			// waiting on that id.
			Item.cache.put(String.valueOf(id), str);
			Item.resolvePending(id, str);
		} catch (Exception e) {
		}
	}
	
	public static void handleObjectStats(DataBuffer packet)
	{
		try
		{
			int targetId = packet.getInput().readShort();
			// Only characters of type 0 are looked up; an unknown id leaves the rest of the packet
			// unread.
			Character2 obj1 = Character2.find(targetId, (byte)0);
			if (obj1 == null)
				return;
			
			obj1.skillSequence = packet.getInput().readByte();
			obj1.activeSkill = packet.getInput().readShort();
			obj1.supportSkill = packet.getInput().readShort();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An instance method because it advances hitTextOffset, so successive hit texts are drawn at
	 * different heights.
	 */
	public final void handleHitSplat(DataBuffer packet)
	{
		try
		{
			int targetId = packet.getInput().readShort();
			byte type = packet.getInput().readByte();
			Character2 current = Character2.find(targetId, type);
			if (current == null)
				return;
			// A character for which isOnScreen returns true is skipped before any hp values are
			// read.
			if (current.isOnScreen())
				return;
			
			byte dmgType = packet.getInput().readByte();
			
			current.hp = packet.getInput().readInt();
			int targetMaxHp = packet.getInput().readInt();
			int hp = packet.getInput().readInt();
			if (hp != 0)
			{
				String text = String.valueOf(hp);
				// Gains get an explicit plus sign and losses keep their own minus, so 15 shows
				// "+15" and -15 shows "-15".
				if (hp > 0)
					text = "+" + hp;
				current.damageFlash = targetMaxHp;
				
				// Damage type 1 uses the numeric overload with style 20 at the top of the
				// character; all other types draw the text slightly left of center and lifted by
				// hitTextOffset.
				if (dmgType == 1)
					GameScene2.showFloatingText(hp, 0, current.x, current.y-current.height, (byte)20);
				else
					GameScene2.showFloatingText(text, current.x - 12, current.y-current.height/4*3 - hitTextOffset, (byte)3);
			}
			
			// A character in state 4 that receives a positive damageFlash value is reset.
			if ((current.state == 4) && (current.damageFlash > 0))
				current.reset();
			
			for (int i = 0; i < Player.upgrades.size(); i++)
			{
				ChatMessage hpBar = (ChatMessage)Player.upgrades.get(i);
				// Only type 0 packets update a bar, and only the first bar whose messageId matches
				// the target.
				if ((hpBar.messageId == targetId) && (type == 0))
				{
					hpBar.setRange(targetMaxHp, current.hp, current.maxHp);
					break;
				}
			}
			
			// The mp fields are present only when type is not 1, so the packet layout depends on
			// the character type.
			if (type != 1)
			{
				current.mp = packet.getInput().readInt();
				int targetMaxMp = packet.getInput().readInt();
				int mp = packet.getInput().readInt();
				if (mp != 0)
				{
					String text = String.valueOf(mp);
					if (mp > 0)
						text = "+" + mp;
					// The mp text is drawn 12 pixels right of center, opposite the hp text 12
					// pixels left, so both can show at once.
					current.maxMp = targetMaxMp ;
					GameScene2.showFloatingText(text, current.x + 12, current.y-current.height/4*3 - hitTextOffset, (byte)4);
				}
			}
			
			// Cycles the offset 0, 10, 20, 0 across successive hits.
			hitTextOffset += 10;
			if (hitTextOffset > 20)
				hitTextOffset = 0;
		} catch (Exception e) {
		}
	}
	
	public static void handleEffectEvent(DataBuffer packet) 
	{
		try
		{
			byte effCode = packet.getInput().readByte();
			
			short duration = packet.getInput().readShort();
			int sourceId = packet.getInput().readShort();
			byte sourceType = packet.getInput().readByte();
			// A byte is read and discarded to keep the stream aligned with the fields that follow.
			packet.getInput().readByte();
			int effVal = packet.getInput().readInt();
			
			Character2 current = Character2.find(sourceId, sourceType);
			
			// Code 11 skips the source animation but still shows its floating value in the switch
			// below.
			if(current != null && effCode != 11)
			{
				GameScene2.showEffect((short)143, effCode, current.x, current.y - 50, (byte)0, current);
				if(current == GameScene2.session)
				{
					// The animation id is 400 plus the code, for example 405 for code 5, and the
					// duration in seconds is converted to milliseconds for showDamage.
					GraphicEntity anim = new GraphicEntity((short)(400+effCode), effCode, 1500);
					PlayScreen.add(anim);
					Player.showDamage(anim.level, duration*1000, true, (byte)0);
				}
			}
			
			// The target fields are always read, even when the source is missing, so the stream
			// stays aligned for every code.
			int targetId = packet.getInput().readShort();
			byte targetType = packet.getInput().readByte();
			byte effLvl = packet.getInput().readByte();
			int targetVal = packet.getInput().readInt();
			Character2 curTarget = Character2.find(targetId, targetType);
			
			switch(effCode)
			{
				case 0:
					if(current != null)
					{
						// Codes 0 and 5 attach a buff to the source, with buff ids 11 and 12
						// respectively and effVal as its value.
						Buff buff = new Buff(current, (short)11, (short)effVal);
						current.buffs.add(buff);
					}
					break;
				case 1:
					if(current != null)
					{
						GameScene2.showFloatingText(effVal, 0, current.x, current.y - current.height, (byte)21);
					}
					break;
				case 2:
				case 10:
					if(curTarget != null)
					{
						curTarget.applyEffect(effLvl, (short)targetVal);
					}
					break;
				case 3:
					if(curTarget != null)
					{
						// Codes 3 and 4 both show the negated target value and differ only in
						// display style, 22 versus 21.
						GameScene2.showFloatingText(-targetVal,0, curTarget.x, curTarget.y-curTarget.height, (byte)22);
					}
					break;
				case 4:
					if(curTarget != null)
					{
						GameScene2.showFloatingText(-targetVal,0, curTarget.x, curTarget.y-curTarget.height, (byte)21);
					}
					break;
				case 5:
					if(current != null)
					{
						Buff buff = new Buff(current, (short)12, (short)effVal);
						current.buffs.add(buff);
					}
					break;
				case 6:
					if(current != null)
					{
						GameScene2.showFloatingText(effVal,0, current.x, current.y-current.height, (byte)21);
					}
					break;
				case 8:
				case 9:
					// Cooldown reset applies only when the source is the player's own session, and
					// only to icons of kind 1; others keep counting.
					if(current != null && current == GameScene2.session)
					{
						//clear cd
						Enumeration cds = Player.cooldowns.keys();
						while(cds.hasMoreElements())
						{
							String key = (String)cds.nextElement();
							BuffIcon icon = (BuffIcon)Player.cooldowns.get(key);
							if(icon.kind == 1)
								icon.countdown = 0;
							
						}
					}
					break;
				// Code 7 and any unlisted code fall through the switch with no effect beyond the
				// source animation above.
				case 11:
					if(current != null)
					{
						GameScene2.showFloatingText(effVal,0, current.x, current.y-current.height, (byte)21);
					}
					break;
			}
			
		} catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
}
