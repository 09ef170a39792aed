/*
 * Static handlers each take a DataBuffer and read its data input stream in a fixed field order,
 * usually starting with a sub-code byte that picks the branch. Decoded values go into static panel
 * instances, characters looked up through Character2.findCharacter, or shared player and scene
 * state. Some sub-codes rely on an earlier one having built the panel they write to:
 * BuildingPanel2 and its static slotItems come from dialog code 20, and codes 21, 14, 9, 15 and 10
 * then use them. Most handlers swallow exceptions, so a short or malformed packet stops partway
 * and leaves whatever was already applied. handleHitsplat is the one instance method, because it
 * keeps floatOffset between calls.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

// Packet handlers that read incoming server messages and apply them to the panels, characters,
// chat and combat state of the client.
public final class PacketHandler extends Draw
{
	/**
	 * Vertical shift subtracted from hit text positions; after each hit it steps 0, 10, 20 and
	 * back to 0, so successive numbers are drawn at different heights.
	 */
	private int floatOffset = 0;

	/**
	 * Set to 30 each time a type 98 map item arrives; this file only writes it.
	 */
	public static int cachedTimer;

	/**
	 * Dispatches on the first byte: 20 and 21 drive BuildingPanel2, 13, 17 and 19 drive
	 * CraftPanel.instance43, and 8 and 12 drive ItemListScreen2.instance45. Codes 14 and 9 fill
	 * BuildingPanel2.slotItems, 15 and 10 clear it, and 16 and 11 show a notice. An unknown code
	 * reads nothing more.
	 */
	public static void handleDialog(DataBuffer buf)
	{
		try
		{
			int readbyte;
			if ((readbyte = buf.getDataIn().readByte()) == 20)
			{
				try
				{
					String title = buf.getDataIn().readUTF();
					byte maxslot = buf.getDataIn().readByte();
					Item i = null;
					// One extra cell holds the skill item built after the loop; with maxslot 3 the
					// length is 4, items go in 0–2 and the skill goes in 3. maxslot is a signed
					// byte, so -1 makes the final store throw and -2 makes the allocation throw;
					// the inner catch prints either one.
					Item[] items = new Item[maxslot + 1];
					for (int slot = 0; slot < maxslot; slot++)
					{
						short id = buf.getDataIn().readShort();
						short count = buf.getDataIn().readShort();
						byte setNum = buf.getDataIn().readByte();
						short setSlot = buf.getDataIn().readShort();
						i = new Item(setNum, setSlot, id);
						i.maxCount = count;
						items[slot] = i;
						// count is copied from the entry in Player2.enemies that has the same set
						// and id; when none matches, count keeps whatever the constructor gave it.
						Item o = Item.findByType(setNum, id, Player2.enemies);
						if (o != null)
						{
							i.count = o.count;
						}
					}
					int curLvl = buf.getDataIn().readInt();
					short maxLvl = buf.getDataIn().readShort();
					int needQp = buf.getDataIn().readInt();
					short removeTime = buf.getDataIn().readShort();
					short lvl = buf.getDataIn().readShort();
					byte setId = buf.getDataIn().readByte();
					short skillId = buf.getDataIn().readShort();
					byte valorPerSkill = buf.getDataIn().readByte();
					// Unlike the loop, the third constructor argument here is removeTime rather
					// than an item id, and the skill level is stored as its count.
					Item skill = new Item(setId, skillId, removeTime);
					skill.count = lvl;
					items[items.length - 1] = skill;
					// slotItems is static, so the whole array is replaced for every
					// BuildingPanel2; the new instance exists before setStats and the field
					// writes, and buttons are registered last.
					BuildingPanel2.instance = new BuildingPanel2((byte) 20, maxslot);
					BuildingPanel2.setStats(valorPerSkill, curLvl, maxLvl, needQp);
					BuildingPanel2 instance = BuildingPanel2.instance;
					Item[] items2 = items;
					BuildingPanel2.slotItems = items2;
					instance.nextSlot = 0;
					BuildingPanel2.instance.titleText = title;
					BuildingPanel2.instance.setButtons(GameCanvas2.messageBox);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (readbyte == 21)
			{
				int time = buf.getDataIn().readByte();
				String msg = buf.getDataIn().readUTF();
				// Needs BuildingPanel2.instance from an earlier code 20; if it is null, the outer
				// catch prints the exception. A flag of 1 gives state 1, and any other value gives
				// 2, where the craft and list screens use 3.
				BuildingPanel2.instance.pendingMessage = msg;
				if (time == 1)
				{
					BuildingPanel2.instance.state = 1;
				}
				else
				{
					BuildingPanel2.instance.state = 2;
				}
			}
			else if (readbyte == 13)
			{
				CraftPanel.instance43 = new CraftPanel((byte) 8);
				CraftPanel.instance43.setButtons(GameCanvas2.messageBox);
			}
			else if (readbyte == 14)
			{
				byte slot = buf.getDataIn().readByte();
				short id = buf.getDataIn().readShort();
				byte setNum = buf.getDataIn().readByte();
				short setSlot = buf.getDataIn().readShort();
				Item o = Item.findByType(setNum, id, Player2.enemies);
				if (o != null)
				{
					byte subk = o.subType;
					// Only set 3 keeps the template's subtype; every other set is forced to
					// subtype 5.
					if (setNum != 3)
					{
						subk = 5;
					}
					Item i = new Item(setNum, o.key, o.imageId, setSlot, subk, o.level);
					// If no template matches, the slot is left as it was. An index outside
					// slotItems throws and the outer catch prints it.
					BuildingPanel2.slotItems[slot] = i;
				}
			}
			else if (readbyte == 15)
			{
				// Entries are nulled but the array keeps its length, so later slot writes still
				// fit.
				for (int i = 0; i < BuildingPanel2.slotItems.length; i++)
				{
					BuildingPanel2.slotItems[i] = null;
				}
			}
			else if (readbyte == 16)
			{
				String msg = buf.getDataIn().readUTF();
				GameCanvas2.showNotice(msg);
			}
			else if (readbyte == 17)
			{
				int time = buf.getDataIn().readByte();
				String msg = buf.getDataIn().readUTF();
				CraftPanel.instance43.pendingMessage = msg;
				if (time == 1)
				{
					CraftPanel.instance43.state = 1;
				}
				else
				{
					CraftPanel.instance43.state = 3;
				}
			}
			else if (readbyte == 19)
			{
				byte percent = buf.getDataIn().readByte();
				CraftPanel.instance43.percent = percent;
			}
			else if (readbyte == 8)
			{
				ItemListScreen2.instance45 = new ItemListScreen2();
				ItemListScreen2.instance45.allocateSlots();
				ItemListScreen2.instance45.setButtons(GameCanvas2.messageBox);
			}
			else if (readbyte == 9)
			{
				byte slot = buf.getDataIn().readByte();
				short id = buf.getDataIn().readShort();
				byte setNum = buf.getDataIn().readByte();
				short setSlot = buf.getDataIn().readShort();
				// Set 104 looks up Equipment.findById with subtype 0 instead of Player2.enemies;
				// the result is not null-checked, so an unknown id throws before the slot changes.
				if (setNum == 104)
				{
					Item o = Equipment.findById(id);
					Item i = new Item(setNum, o.key, o.imageId, setSlot, (byte) 0, o.level);
					BuildingPanel2.slotItems[slot] = i;
				}
				else
				{
					Item o = Item.findByType(setNum, id, Player2.enemies);
					if (o != null)
					{
						byte subk = o.subType;
						if (setNum != 3)
						{
							subk = 5;
						}
						Item i = new Item(setNum, o.key, o.imageId, setSlot, subk, o.level);
						BuildingPanel2.slotItems[slot] = i;
					}
				}
			}
			else if (readbyte == 10)
			{
				for (int i = 0; i < BuildingPanel2.slotItems.length; i++)
				{
					BuildingPanel2.slotItems[i] = null;
				}
			}
			else if (readbyte == 11)
			{
				String msg = buf.getDataIn().readUTF();
				GameCanvas2.showNotice(msg);
			}
			else if (readbyte == 12)
			{
				int time = buf.getDataIn().readByte();
				String msg = buf.getDataIn().readUTF();
				ItemListScreen2.instance45.pendingMessage = msg;
				if (time == 1)
				{
					ItemListScreen2.instance45.state = 1;
				}
				else
				{
					ItemListScreen2.instance45.state = 3;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Code 2 creates and lays out the TableMenu only if none exists, then loads one byte per
	 * board; code 3 makes sure a panel exists, lays it out every time and shows it as the
	 * secondary dialog; code 1 closes all dialogs. Errors are ignored silently.
	 */
	public static void handleMusic(DataBuffer buf)
	{
		try
		{
			int readbyte = buf.getDataIn().readByte();
			if (readbyte == 2)
			{
				if (GameCanvas2.unusedPanel == null)
				{
					GameCanvas2.unusedPanel = new TableMenu();
					GameCanvas2.unusedPanel.layout();
				}
				int numBoards = buf.getDataIn().readByte();
				// A count of zero passes an empty array; a negative count throws and is swallowed
				// before setValues runs.
				byte[] nums = new byte[numBoards];
				for (int i = 0; i < numBoards; i++)
				{
					byte num = buf.getDataIn().readByte();
					nums[i] = num;
				}
				GameCanvas2.unusedPanel.setValues(nums);
			}
			else if (readbyte == 3)
			{
				if (GameCanvas2.unusedPanel == null)
				{
					GameCanvas2.unusedPanel = new TableMenu();
				}
				GameCanvas2.unusedPanel.layout();
				GameCanvas2.setSecondaryDialog(GameCanvas2.unusedPanel);
			}
			else if (readbyte == 1)
			{
				GameCanvas2.closeAllDialogs();
			}

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * The board number comes before the sub-code and is read even for code 1. A new BoardPanel
	 * takes that number only when none exists, so an existing panel keeps the number it was built
	 * with.
	 */
	public static void handleSound(DataBuffer buf)
	{
		try
		{
			byte numBoard = buf.getDataIn().readByte();
			int readbyte = buf.getDataIn().readByte();
			if (readbyte == 2)
			{
				if (GameCanvas2.statusPanel == null)
				{
					GameCanvas2.statusPanel = new BoardPanel(numBoard);
					// A panel first built by code 2 gets null slots; code 3 later supplies the
					// real rows.
					GameCanvas2.statusPanel.setSlots(null);
				}
				int numBoards = buf.getDataIn().readByte();
				short[] nums = new short[numBoards];
				byte[] values = new byte[numBoards];
				for (int i = 0; i < numBoards; i++)
				{
					// Each board entry is a short followed by a byte, interleaved and not two
					// separate blocks.
					short num = buf.getDataIn().readShort();
					nums[i] = num;

					byte value = buf.getDataIn().readByte();
					values[i] = value;
				}
				GameCanvas2.statusPanel.setCounts(nums, values);
			}
			else if (readbyte == 3)
			{
				if (GameCanvas2.statusPanel == null)
				{
					GameCanvas2.statusPanel = new BoardPanel(numBoard);
				}
				int numBoards = buf.getDataIn().readShort();
				// Rows may differ in length: each row carries its own short count, so counts of 2
				// and 5 give rows of 2 and 5 shorts.
				short[][] slots = new short[numBoards][];
				for (int i = 0; i < numBoards; i++)
				{
					int numSlots = buf.getDataIn().readShort();
					slots[i] = new short[numSlots];
					for (int s = 0; s < numSlots; s++)
					{
						short num = buf.getDataIn().readShort();

						slots[i][s] = num;
					}
				}
				GameCanvas2.statusPanel.setSlots(slots);
				GameCanvas2.setSecondaryDialog(GameCanvas2.statusPanel);
			}
			else if (readbyte == 1)
			{
				GameCanvas2.closeAllDialogs();
			}

		}
		catch (Exception e)
		{

		}
	}

	public static void handleActorTimer(DataBuffer buf)
	{
		try
		{
			// The character is not null-checked; an unknown id or category throws on the time
			// write and is swallowed, so time and state stay unread.
			int id = buf.getDataIn().readShort();
			byte ccat = buf.getDataIn().readByte();
			Character2 c2 = Character2.findCharacter(id, ccat);
			c2.time = buf.getDataIn().readShort();
			c2.stateCode = buf.getDataIn().readByte();
			// Stamps the local clock when time and stateCode arrive, so elapsed time can be
			// measured from this moment.
			c2.lastUpdate = System.currentTimeMillis();
			new StringBuffer("id ").append(id).append(" cat ").append(ccat).append(" time ").append(c2.time).append(" state").append(c2.stateCode);
		}
		catch (Exception e)
		{
		}

	}

	public static void handleDataPacket(DataBuffer buf)
	{
		try
		{
			int type = buf.getDataIn().readByte();
			// Everything that available() reports after the type byte is copied into its own
			// stream, so each loader reads only this payload.
			int dataLength = buf.getDataIn().available();
			byte[] data = new byte[dataLength];
			buf.getDataIn().read(data);
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream din = new DataInputStream(bin);
			if (type == 4)
			{
				ItemTemplate.loadOne(din);
				ItemTemplate.refresh();
			}
			else if (type == 1)
			{
				ItemDefinition.loadItem(din);
			}
			else if (type == 98)
			{
				TileMap.loadItem(din);
				cachedTimer = 30;
				// Each type 98 item lowers TileMap.loadCount by one and resets cachedTimer to 30.
				TileMap.loadCount--;
			}
			else if (type == 97)
			{
				Controller.load(din);
			}
			else if (type == 96)
			{
				byte id = din.readByte();
				String name = din.readUTF();
				// The key is the decimal text of a signed byte, so id 7 becomes "7" and a byte of
				// -3 becomes "-3".
				Item.nameCache.put(String.valueOf(id), name);
				TimedItemTooltip.removeEmpty();
			}
		}
		catch (Exception e)
		{
		}

	}

	public static void handleDisconnect(DataBuffer buf)
	{
		try
		{
			String reason = buf.getDataIn().readUTF();
			GameCanvas2.queuedMessage = reason;
			// The reason is stored first so it is already in place when the PacketSender instance
			// is set to model -84 and rendered.
			Effect effect = PacketSender.getInstance();
			effect.setModel((byte) -84);
			effect.render();
		}
		catch (Exception e)
		{
		}
	}

	public static void handleSkillUpdate(DataBuffer buf)
	{
		try
		{
			int id = buf.getDataIn().readByte();
			// respawnTimer is read before the branch, for every sub-code.
			Player2.respawnTimer = buf.getDataIn().readShort();
			if (id == 0)
			{
				// The old list object is emptied before a new one replaces it, so any other holder
				// of the old list sees it empty.
				Player2.itemList.clear();
				ItemList slots = new ItemList();
				int numItems = buf.getDataIn().readByte();
				for (int i = 0; i < numItems; i++)
				{
					short num = buf.getDataIn().readShort();
					// The string is read only to keep the stream aligned; its value is discarded.
					String strNum = buf.getDataIn().readUTF();
					short strX = buf.getDataIn().readShort();
					short strY = buf.getDataIn().readShort();
					Position p = new Position(num, strX, strY);
					slots.add(p);
				}
				Player2.itemList = slots;
			}
			else if (id == 1)
			{
				short num = buf.getDataIn().readShort();
				if (Player2.itemList != null)
				{
					for (int i = 0; i < Player2.itemList.size(); i++)
					{
						Position p = (Position) Player2.itemList.get(i);
						// One short is read for each entry whose x equals num: no match reads
						// none, and two matches read two.
						if (p.x == num)
						{
							short n = buf.getDataIn().readShort();
							p.y = n;
						}
					}
				}
			}
			else if (id == 2)
			{
				ListPanel2.getInstance().updateScrollBar();
				ListPanel2.getInstance().setButtons(GameCanvas2.messageBox);
			}

		}
		catch (Exception e)
		{
		}
	}

	public static void handleVarp(DataBuffer buf)
	{
		try
		{
			byte num = buf.getDataIn().readByte();
			// Code 4 sets the weather value and returns before any ItemSlotScreen is created.
			if (num == 4)
			{
				GameScene2.playerState.weatherEffect = buf.getDataIn().readInt();
				return;
			}
			if (ItemSlotScreen.instance == null)
			{
				ItemSlotScreen.instance = new ItemSlotScreen();
			}
			if (num == 5)
			{
				int num2 = buf.getDataIn().readInt();
				// Code 5 carries an int for updatePrimary; every other code, except 4, is passed
				// to setMode as it stands.
				ItemSlotScreen.instance.updatePrimary(num2);
			}
			else
			{
				ItemSlotScreen.instance.setMode(num);
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void handleSpellUpdate(DataBuffer buf)
	{
		try
		{
			int id = buf.getDataIn().readByte();
			if (id == 0)
			{
				int slot = buf.getDataIn().readByte();
				short num = buf.getDataIn().readShort();
				short lvl = buf.getDataIn().readShort();
				byte num2 = buf.getDataIn().readByte();
				String strLvl = buf.getDataIn().readUTF();
				short strX = buf.getDataIn().readShort();
				short strY = buf.getDataIn().readShort();
				short maxHP = buf.getDataIn().readShort();
				// The constructor takes strY before strX.
				TimedItemTooltip slot2 = new TimedItemTooltip(num2, num, lvl, strLvl, strY, strX, maxHP);
				// The slot byte is not range-checked; an index outside partyMembers throws and the
				// catch prints it.
				Player2.partyMembers[slot] = slot2;

			}
			else if (id == 1)
			{
				int slot = buf.getDataIn().readByte();
				Player2.partyMembers[slot] = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void openWorldMap()
	{
		// The tab is selected before the map is shown on the main screen.
		GameCanvas2.worldMap.selectTab(1);
		GameCanvas2.worldMap.show(GameCanvas2.mainScreen);
	}

	public static void setMenuMode()
	{
		Player2.questState = 6;
	}

	public static void handleWidgetUpdate(DataBuffer buf)
	{
		try
		{
			int id = buf.getDataIn().readByte();
			if (id == 0)
			{
				int maxSlot = buf.getDataIn().readByte();
				for (int i = 0; i < maxSlot; i++)
				{
					// No byte is read for indices past lolIconTable's length, so those entries
					// stay unread in the buffer.
					if (i < GameScreen2.lolIconTable.length)
					{
						int state = buf.getDataIn().readByte();
						GameScreen2.lolIconTable[i][1] = (short) state;
					}
				}
			}
			else if (id == 1)
			{
				int maxSlot = buf.getDataIn().readByte();
				for (int i = 0; i < maxSlot; i++)
				{
					short x = buf.getDataIn().readShort();
					byte y = buf.getDataIn().readByte();
					// Category 1 is fixed here. The pair is consumed even when no character
					// matches, so later pairs stay aligned.
					Character2 c2 = Character2.findCharacter(x, (byte) 1);
					if (c2 != null)
					{
						c2.status = y;
					}



				}
			}
			else if (id == 2)
			{
				int num = buf.getDataIn().readByte();
				byte txt = buf.getDataIn().readByte();
				String strTxt = buf.getDataIn().readUTF();
				// The bubble reads "name: formation". An out-of-range num throws, the exception is
				// swallowed, and nothing is added.
				SpeechBubble bub = new SpeechBubble(new StringBuffer(String.valueOf(strTxt)).append(": ").append(UiText.FormationNames[num]).toString(), txt);
				GameScreen2.floatingTexts.addFirst(bub);
			}
			else if (id == 3)
			{
				// Four shorts in the fixed order power, guard, speed, luck.
				GameScreen2.statPower = buf.getDataIn().readShort();
				GameScreen2.statGuard = buf.getDataIn().readShort();
				GameScreen2.statSpeed = buf.getDataIn().readShort();
				GameScreen2.statLuck = buf.getDataIn().readShort();
			}
			else if (id == 4)
			{
				GameScreen2.lolFlag = buf.getDataIn().readByte();
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The buffer is queued unparsed in GameScene2.incomingUpdates and is dropped when the game is
	 * not running.
	 */
	public static void handleChatUpdate(DataBuffer buf)
	{
		try
		{
			if (!GameScreen3.gameRunning)
			{
				return;
			}
			if (GameCanvas2.lowGraphic)
			{
				// In low-graphics mode the second-oldest entry is removed once the size exceeds
				// 20, keeping the oldest; at 21 one is removed and one added, so the queue holds
				// at 21.
				if (GameScene2.incomingUpdates.size() > 20)
				{
					GameScene2.incomingUpdates.removeAt(1);
				}
			}
			GameScene2.incomingUpdates.add(buf);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void handleChatOption(DataBuffer buf)
	{
		try
		{
			int id = buf.getDataIn().readShort();
			byte ty = buf.getDataIn().readByte();
			int subType = buf.getDataIn().readByte();
			Character2 c2 = Character2.findCharacter(id, ty);
			if (c2 == null)
			{
				return;
			}
			// subType is checked against CrewTasks before indexing; a missing character or a bad
			// index ends the handler silently.
			if (subType < 0 || subType >= UiText.CrewTasks.length)
			{
				return;
			}
			String txt = TextUtil.localize(UiText.CrewTasks[subType]);
			c2.taskText = txt;
			// Every character type gets taskText, but only type 0 posts a message to the world
			// map's incoming tab.
			if (c2.type != 0)
			{
				return;
			}
			GameCanvas2.worldMap.addMessage(UiText.IncomingMessagesTab, "", new StringBuffer(String.valueOf(c2.name)).append(": ").append(txt).toString(), (byte) 1, false);
		}
		catch (Exception e)
		{
		}
	}

	public static void handleNameUpdate(DataBuffer buf)
	{
		try
		{
			short id = buf.getDataIn().readShort();
			String newName = buf.getDataIn().readUTF();

			// The name is cached under the id's decimal text before it is applied to the loaded
			// templates.
			ItemTemplate.loader.put(String.valueOf(id), newName);
			ItemTemplate.applyName(id, newName);
		}
		catch (Exception e)
		{
		}

	}

	public static void handleActorStats(DataBuffer buf)
	{
		try
		{
			int actorId = buf.getDataIn().readShort();
			// Only category 0 characters are looked up; an unknown id returns before the three
			// remaining fields are read.
			Character2 c2 = Character2.findCharacter(actorId, (byte) 0);
			if (c2 == null)
			{
				return;
			}
			byte type = buf.getDataIn().readByte();
			c2.dataFlag = type;
			short c = buf.getDataIn().readShort();
			c2.dataA = c;
			short d = buf.getDataIn().readShort();
			c2.dataB = d;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void handleHitsplat(DataBuffer buf)
	{
		try
		{
			int id = buf.getDataIn().readShort();
			byte charCat = buf.getDataIn().readByte();
			Character2 c2 = Character2.findCharacter(id, charCat);
			// A missing or removable character returns before the rest of the packet is read.
			if (c2 == null || c2.isRemovable())
			{
				return;
			}
			int delayDivider = buf.getDataIn().readByte();
			int cl = buf.getDataIn().readInt();
			c2.hp = cl;
			int maxHp = buf.getDataIn().readInt();
			int damage = buf.getDataIn().readInt();
			// Zero damage draws nothing. Positive values get a "+", so 25 shows as "+25", while
			// -25 keeps its sign from valueOf.
			if (damage != 0)
			{
				String strDamage = String.valueOf(damage);
				if (damage > 0)
				{
					strDamage = new StringBuffer("+").append(damage).toString();
				}
				// damageTaken is set to the second int only when damage is nonzero.
				c2.damageTaken = maxHp;
				if (delayDivider == 1)
				{
					GameScene2.addOverlayImage(damage, 0, c2.posX, c2.posY - c2.height, (byte) 20);
				}
				else
				{
					// The text sits 12 px left and three quarters of the height up, using integer
					// division: a height of 50 gives 50/4*3 = 36, minus floatOffset.
					GameScene2.addOverlayText(strDamage, c2.posX - 12, (c2.posY - c2.height / 4 * 3) - floatOffset, (byte) 3);
				}
			}



			if (c2.state == 4)
			{
				// This can use a damageTaken value stored by an earlier packet, because this
				// packet updates it only when damage is nonzero.
				if (c2.damageTaken > 0)
				{
					c2.onLowHealth();
				}
			}
			// Only the first shopItems entry with a matching key is updated, and only for category
			// 0.
			for (int t = 0; t < Player2.shopItems.size(); t++)
			{
				ChatEntry p = (ChatEntry) Player2.shopItems.get(t);
				if (p.key == id && charCat == 0)
				{
					p.setWindow(maxHp, c2.hp, c2.energy);
					break;
				}
			}
			// Category 1 packets end after the damage field; every other category carries mana, a
			// value for lastDamage, and a second delta drawn 12 px right in style 4.
			if (charCat != 1)
			{
				c2.mana = buf.getDataIn().readInt();
				int ddf = buf.getDataIn().readInt();
				int dff = buf.getDataIn().readInt();
				if (dff != 0)
				{
					String strDamage2 = String.valueOf(dff);
					if (dff > 0)
					{
						strDamage2 = new StringBuffer("+").append(dff).toString();
					}
					c2.lastDamage = ddf;
					GameScene2.addOverlayText(strDamage2, c2.posX + 12, (c2.posY - c2.height / 4 * 3) - floatOffset, (byte) 4);
				}
			}
			// Advances floatOffset after every processed hit, whether or not any text was drawn.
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

	/**
	 * Every field is read before the switch, so each case can use both the target and the
	 * sub-target, and a missing target does not misalign later reads. The byte after the target
	 * category is read and discarded.
	 */
	public static void handleCombatEvent(DataBuffer buf)
	{
		try
		{
			byte eventType = buf.getDataIn().readByte();
			int effectId = buf.getDataIn().readShort();
			int effectCat = buf.getDataIn().readShort();
			byte targetCat = buf.getDataIn().readByte();
			Character2 target = Character2.findCharacter(effectCat, targetCat);
			buf.getDataIn().readByte();
			int eventData = buf.getDataIn().readInt();
			if (target != null)
			{
				// Any event except 11 puts effect 143 50 px above the target. When the target is
				// the player, a Pickup with id eventType+400 (type 5 gives 405) is added, and a
				// cooldown of its power is set under type effectId*1000 (effect 3 gives 3000).
				if (eventType != 11)
				{
					GameScene2.addEffectShort((short) 143, eventType, target.posX, target.posY - 50, (byte) 0, target);
					if (target == GameScene2.playerState)
					{
						Item s = new Pickup((short) (eventType + 400), eventType, 1500);
						GameScreen2.addTradeItem(s);
						short coolDown = s.power;
						int type = effectId * 1000;
						Player2.setCooldown(coolDown, type, true, (byte) 0);
					}
				}
			}
			int subEventId = buf.getDataIn().readShort();
			byte subEventCat = buf.getDataIn().readByte(); //cat
			byte subType = buf.getDataIn().readByte();
			int subEventData = buf.getDataIn().readInt();
			Character2 c3 = Character2.findCharacter(subEventId, subEventCat);
			// Event types without a case get only the effects applied before the switch.
			switch (eventType)
			{
				case 1:
					if (target != null)
					{
						GameScene2.addOverlayImage(eventData, 0, target.posX, target.posY - target.height, (byte) 21);
					}
					break;
				case 8:
				case 9:
					if (target != null)
					{
						if (target == GameScene2.playerState)
						{
							Enumeration iter = Player2.effectTimers.keys();
							while (iter.hasMoreElements())
							{
								String key = (String) iter.nextElement();
								CountdownIcon icon = (CountdownIcon) Player2.effectTimers.get(key);
								// Only type 1 timers are zeroed. Values are changed but no keys
								// are added or removed while the keys are enumerated.
								if (icon.type == 1)
								{
									icon.remaining = 0;
								}
							}
						}
					}
					break;
				case 3:
					if (c3 != null)
					{
						// Codes 3 and 4 both show the negated sub-event value on the sub-target,
						// in styles 22 and 21.
						GameScene2.addOverlayImage(-subEventData, 0, c3.posX, c3.posY - c3.height, (byte) 22);
					}
					break;
				case 2:
				case 10:
					if (c3 != null)
					{
						c3.onHit(subType, (short) subEventData);
					}
					break;
				case 4:
					if (c3 != null)
					{
						GameScene2.addOverlayImage(-subEventData, 0, c3.posX, c3.posY - c3.height, (byte) 21);
					}
					break;
				case 6:
						if (target != null)
						{
							GameScene2.addOverlayImage(eventData, 0, target.posX, target.posY - target.height, (byte) 21);
						}
						break;
						case 11:
						if (target != null)
						{
							GameScene2.addOverlayImage(eventData, 0, target.posX, target.posY - target.height, (byte) 21);
						}
						break;
				case 5:
					if (target != null)
					{
						// The int is cast to short, so 70000 becomes 4464; codes 5 and 0 differ
						// only in buff kind, 12 against 11.
						Buff buff = new Buff(target, (short) 12, (short) eventData);
						target.buffs.add(buff);
					}
					break;
				case 0:
					if (target != null)
					{
						Buff buff = new Buff(target, (short) 11, (short) eventData);
						target.buffs.add(buff);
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
