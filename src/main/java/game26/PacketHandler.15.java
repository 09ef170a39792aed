/*
 * Decodes server messages from a DataBuffer's input stream into client state. Each reader takes
 * one leading opcode byte, then reads that message's fields in a fixed order. It writes the
 * results into static fields of other classes (the session's game object, the tab menu, panels,
 * character tables) or opens screens on the game scene. Every read advances the stream, so fields
 * must be read in exactly the order the sender wrote them. Each reader catches all exceptions, so
 * a short or malformed message keeps whatever was already applied and stops there.
 */
package game26;

/**
 * In the shown code only clears() touches the static fields declared here; the readers work
 * through the buffer and other classes' statics.
 */
public final class PacketHandler extends InterfaceDrawer
{
	public static boolean pending;
	private static short baseIndex;
	private static short dialogId;
	private static short itemId;
	public static int counter;
	private static byte[] buffer;
	public static short index;
	public static ImageHolder[] cachedEntries;
	private static short firstSlotId;
	private static short secondSlotId;
	public static byte mode;
	public static int lastIndex;
	public static byte lastKind;
	public static String message;

	/**
	 * Dispatches on the opcode byte, and each branch reads only its own fields. Many branches
	 * return early when the session has no game object or the tab menu is missing, having consumed
	 * only the opcode. Opcodes 1 and 4 instead send a command with code 9 in that case and leave
	 * their payload unread.
	 */
	public final void readServerPacket(DataBuffer b)
	{
		try
		{
			// the first byte selects the kind of update that follows
			byte opcode = b.getInput().readByte();
			// Opcode 3 fills the menu. A type byte of 0 reads nothing more and leaves MenuPanel
			// untouched; types 2 and 1 pick a header, and any other nonzero type uses an empty
			// header.
			if (opcode == 3)
			{
				ObjectList list = new ObjectList();
				byte type = b.getInput().readByte();
				Player.unusedF = type;
				if (type != 0)
				{
					String header = "";
					if (type == 2)
					{
						header = new StringBuffer().append(Strings.titleLabel).append(Strings.apprenticeLabel).toString();
					}
					else if (type == 1)
					{
						header = new StringBuffer().append(Strings.titleLabel).append(Strings.supportRoleLabel).toString();
					}
					// The header row is always added first, even when empty, so the later rows
					// keep fixed positions after it.
					list.add(new ArgsHolder(header, 0));
					byte skillLevel = b.getInput().readByte();
					list.add(new ArgsHolder(Strings.skillLevelLabel, skillLevel));
					short level = b.getInput().readShort();
					short exp = b.getInput().readShort();
					new StringBuffer("Read SUDO lvExp = ").append(level).append(" exp = ").append(exp);
					list.add(new ArgsHolder(Strings.personalPointsLabel, 0));
					list.add(new ArgsHolder(new StringBuffer().append(Strings.levelShortLabel).append(": ").append(level).toString(), 0));
					// The level appears as a text row, but the exp value goes into the panel's
					// selection rather than into the list.
					MenuPanel.instance.selection = exp;
					// qCount is a signed byte, so a sent value above 127 reads as negative and the
					// loop runs zero times.
					byte qCount = b.getInput().readByte();
					for (int j = 0; j < qCount; j++)
					{
						String item = b.getInput().readUTF();
						list.add(new ArgsHolder(item, 0)); // items
					}
					// The list is swapped in before relayout so the layout sees the new rows, and
					// only then is the panel shown over the game scene.
					MenuPanel.entries = list;
					MenuPanel.instance.relayout();
					PirateGame.currentScreen.show(PirateGame.gameScene);
				}
			}
			else if (opcode == 2)
			{
				ObjectList list = new ObjectList();
				int count = b.getInput().readByte();
				for (int i = 0; i < count; i++)
				{
					// Each roster record is name UTF, cls UTF, level, hp and maxHp shorts, sortKey
					// byte, posIndex short, prefix UTF and state byte, in that order.
					ChatMessage p = new ChatMessage(-1);
					String name = b.getInput().readUTF();
					String cls = b.getInput().readUTF();
					short level = b.getInput().readShort();
					short hp = b.getInput().readShort();
					short maxHp = b.getInput().readShort();
					p.suffix = name;
					p.sender = cls;
					p.setPosition(level, hp, maxHp);
					new StringBuffer("Read SUDO ").append(name).append(" ").append(cls).append(" ").append(level).append(" ").append(hp)
							.append(" ").append(maxHp);
					p.sortKey = b.getInput().readByte();
					p.posIndex = b.getInput().readShort();
					p.prefix = b.getInput().readUTF();
					p.state = b.getInput().readByte();
					list.add(p);
					// The own row is recognised by cls, not name, matching the session name; only
					// that row copies its sortKey into Player.unusedF.
					if (cls.compareTo(GameScene2.session.name) == 0)
					{
						Player.unusedF = p.sortKey;
					}
				}
				// The roster is replaced whole, so a count of 0 leaves an empty list rather than
				// the old one.
				RosterPanel.entries = list;
			}
			else if (opcode == 0)
			{
				if (GameScene2.session.gameObject == null)
				{
					// Java evaluates constructor arguments left to right, so the short id is read
					// before the UTF name, as in the update path below.
					GameScene2.session.gameObject = new GameObject2(b.getInput().readShort(), b.getInput().readUTF());
				}
				else
				{
					GameScene2.session.gameObject.id = b.getInput().readShort();
					GameScene2.session.gameObject.name = b.getInput().readUTF();
				}
			}
			else if (opcode == 1)
			{
				// Without a game object the key and value stay unread in the buffer and a request
				// is sent instead.
				if (GameScene2.session.gameObject == null)
				{
					Requestor.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
				}
				else
				{
					String key = b.getInput().readUTF();
					byte value = b.getInput().readByte();
					// An unknown key is skipped after both fields are consumed; for the own row
					// the value is also copied to Player.maxGold.
					ChatMessage p = TabMenu.findByName(key);
					if (p != null)
					{
						p.flags = value;
						if (p.sender.compareTo(GameScene2.session.name) == 0)
						{
							Player.maxGold = value;
						}
					}
				}
			}
			else if (opcode == 4)
			{
				if (GameScene2.session.gameObject == null)
				{
					Requestor.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
				}
				else
				{
					short gold = b.getInput().readShort();
					short wrm = b.getInput().readShort();
					short[] slotIndices = new short[5];
					for (int j = 0; j < 5; j++)
					{
						slotIndices[j] = b.getInput().readShort();
					}
					// The first short read goes to capacity and the second to count; all five slot
					// shorts are read whatever their values.
					GameScene2.session.gameObject.count = wrm;
					GameScene2.session.gameObject.capacity = gold;
					GameScene2.session.gameObject.slotIndices = slotIndices;
				}
			}
			else if (opcode == 13)
			{
				// The character is looked up with kind 0. If none is found, the rest of the
				// message is left unread.
				Character2 g = Character2.findCharacter(b.getInput().readShort(), (byte) 0);
				if (g != null)
				{
					// This short, and the short and UTF after the ammo byte, are read only to
					// advance the stream and are discarded.
					b.getInput().readShort();
					byte ammoType = b.getInput().readByte();
					// An existing attachment is kept; one is created only when absent.
					if (g.attachment == null)
					{
						g.attachment = new Attachment((byte) 0);
					}
					if (g == GameScene2.session)
					{
						Player.maxGold = ammoType;
					}
					b.getInput().readShort();
					b.getInput().readUTF();
				}
			}
			else if (opcode == 8)
			{
				if (GameScene2.session.gameObject != null && PirateGame.tabMenu != null)
				{
					// Exactly one entry is read, with second argument 0, before the first tab is
					// brought forward.
					handleChatEntry(b, 0);
					PirateGame.tabMenu.selectTab(PirateGame.tabMenu.firstTab);
				}
			}
			else if (opcode == 7)
			{
				int damage = b.getInput().readInt();
				String hitName = b.getInput().readUTF();
				ChatMessage.addMessage(damage, (byte) 8, hitName, Strings.bidItemLabel, 0, 0);
			}
			else if (opcode == 9)
			{
				if (GameScene2.session.gameObject == null || PirateGame.tabMenu == null)
				{
					return;
				}
				// The requirements are cleared before the count is read, so they hold only this
				// message's entries; a count of 0 leaves them empty.
				GameScene2.session.gameObject.requirements.clear();
				short count = b.getInput().readShort();
				for (int i = 0; i < count; i++)
				{
					handleChatEntry(b, 0);
				}
			}
			else if (opcode == 11)
			{
				if (GameScene2.session.gameObject == null || PirateGame.tabMenu == null)
				{
					return;
				}
				short count = b.getInput().readShort();
				PirateGame.tabMenu.firstTab.setValue(count);
			}
			else if (opcode == 10)
			{
				// Drops the character's attachment. When that character is the session and the
				// main screen is current, control returns to the game scene, currentScreen is
				// cleared and lastCommand resets to -1.
				Character2 g = Character2.findCharacter(b.getInput().readShort(), (byte) 0);
				if (g != null && g.attachment != null)
				{
					g.attachment = null;
				}
				if (g == GameScene2.session && PirateGame.mainScreen == PirateGame.currentScreen)
				{
					PirateGame.gameScene.activate();
					PirateGame.currentScreen = null;
					Player.lastCommand = -1;
				}
			}
			else if (opcode == 12)
			{
				if (GameScene2.session.gameObject == null || PirateGame.tabMenu == null)
				{
					return;
				}
				// This local shadows the static field mode. Values other than 0 and 1 change
				// nothing but still switch to the second tab.
				int mode = b.getInput().readByte();
				if (mode == 0)
				{
					readPlayerInfo(b);
				}
				else if (mode == 1)
				{
					TabMenu.removeByName(b.getInput().readUTF());
				}
				PirateGame.tabMenu.selectTab(PirateGame.tabMenu.secondTab);
			}
			else if (opcode == 13)
			{
				// never reached: opcode 13 is already handled above
				int cap = b.getInput().readInt();
				StatusPanel.instance.setValue(cap);
				int weight = b.getInput().readInt();
				ChatMessage player = TabMenu.findByName(GameScene2.session.id);
				if (player != null)
				{
					player.total = weight;
				}
			}
			else if (opcode == 14)
			{
				if (GameScene2.session.gameObject == null || PirateGame.tabMenu == null)
				{
					return;
				}
				String desc = b.getInput().readUTF();
				GameScene2.session.gameObject.description = desc;
				// The description is stored on the game object and also shown in the third tab,
				// passing that tab's frameCounter minus 6 as the second argument.
				PirateGame.tabMenu
						.thirdTab
						.setText(desc, PirateGame.tabMenu.thirdTab.frameCounter - 6);
				PirateGame.tabMenu.selectTab(PirateGame.tabMenu.thirdTab);
			}
			else if (opcode == 15)
			{
				// Exactly five shorts are always read, so the stream stays aligned whatever the
				// number of towers.
				short[] levels = new short[5];
				for (int k = 0; k < 5; k++)
					levels[k] = b.getInput().readShort();
				for (int i = 0; i < Player.towers.length; i++)
				{
					ImageLoader slot = Player.towers[i];
					// Only towers 0 to 4 are updated and later towers keep their values; with
					// fewer than five towers the extra levels are dropped.
					if (i < 5)
					{
						slot.value = levels[i];
					}
				}
			}
			else if (opcode == 16)
			{
				// Without a game object these bytes are left unread.
				if (GameScene2.session.gameObject == null)
					return;
				GameScene2.session.gameObject.type = b.getInput().readByte();
				GameScene2.session.gameObject.maxDamage = b.getInput().readInt();
			}
			else if (opcode == 17)
			{
				if (GameScene2.session.gameObject == null)
					return;
				GameScene2.session.gameObject.x = b.getInput().readInt();
				GameScene2.session.gameObject.y = b.getInput().readInt();
			}
			else if (opcode == 19)
			{
				updateShop(b);
			}
			else if (opcode == 20)
			{
				if (GameScene2.session.gameObject == null || PirateGame.tabMenu == null)
				{
					return;
				}
				PirateGame.tabMenu.fourthTab.entryList.clear();
				// Entries are read until the stream reports no bytes left, so this message must
				// take up the rest of the buffer; the list is cleared first so only these entries
				// remain.
				while (b.getInput().available() > 0)
				{
					handleChatEntry(b, 1);
				}
				PirateGame.tabMenu.selectTab(PirateGame.tabMenu.fourthTab);
			}
			else if (opcode == 21)
			{
				String s = b.getInput().readUTF();
				// The game scene is activated only when the login screen is the main screen, but
				// the message is shown in every case.
				if (PirateGame.mainScreen == PirateGame.loginScreen)
				{
					PirateGame.gameScene.activate();
				}
				PirateGame.showMessage(s);
			}
		}
		catch (Exception ex)
		{
			// Changes made before the failing read are not rolled back.
			ex.printStackTrace();
		}
	}

	/**
	 * Opcode 0 builds and shows a new ItemListPanel4. Opcode 2 updates one value by id and needs a
	 * panel created earlier by opcode 0.
	 */
	public static void readSkillPacket(DataBuffer b)
	{
		try
		{
			byte opcode = b.getInput().readByte();
			if (opcode == 0)
			{
				byte rows = b.getInput().readByte();
				ObjectList list = new ObjectList();
				for (int k = 0; k < rows; k++)
				{
					short id = b.getInput().readShort();
					int rad = b.getInput().readInt();
					// Each row is tagged with its loop index k. Its bytes are id short, rad int
					// and segCount byte, followed by segCount segments.
					ChatMessage badge = new ChatMessage(k);
					byte segCount = b.getInput().readByte();
					badge.badge = new MarqueeBox(id, (byte) 1, segCount);
					badge.badge.posX = rad;
					ObjectList segments = new ObjectList();
					for (int i = 0; i < segCount; i++)
					{
						// Arguments are evaluated left to right, so each segment is read as UTF,
						// byte, short, short, byte.
						SignEntity seg = new SignEntity(b.getInput().readUTF(), b.getInput().readByte(),
								b.getInput().readShort(), b.getInput().readShort(), b.getInput().readByte());
						segments.add(seg);
					}
					badge.badge.items = segments;
					list.add(badge);
				}
				ItemListPanel4.instance = new ItemListPanel4(list);
				ItemListPanel4.instance.show(PirateGame.gameScene);
			}
			else if (opcode == 2)
			{
				short id = b.getInput().readShort();
				int value = b.getInput().readInt();
				ItemListPanel4.instance.setValueById(id, value);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Works like readSkillPacket but starts with a timeout int. Each row's zOrder byte becomes its
	 * ChatMessage tag, and the short named flags is the segment count.
	 */
	public static void readTimerPacket(DataBuffer b)
	{
		try
		{
			byte opcode = b.getInput().readByte();
			if (opcode == 0)
			{
				int timeout = b.getInput().readInt();
				byte size = b.getInput().readByte();
				ObjectList list = new ObjectList();
				for (int k = 0; k < size; k++)
				{
					byte zOrder = b.getInput().readByte();
					ChatMessage item = new ChatMessage(zOrder);
					int id = b.getInput().readInt();
					byte streak = b.getInput().readByte();
					short flags = b.getInput().readShort();
					item.badge = new MarqueeBox(id, streak, flags);
					ObjectList segments = new ObjectList();
					for (int i = 0; i < flags; i++)
					{
						SignEntity seg = new SignEntity(b.getInput().readUTF(), b.getInput().readByte(),
								b.getInput().readShort(), b.getInput().readShort(), b.getInput().readByte());
						segments.add(seg);
					}
					item.badge.items = segments;
					list.add(item);
				}
				ItemListPanel3.instance = new ItemListPanel3(list, timeout);
				ItemListPanel3.instance.show(PirateGame.gameScene);
			}
			else if (opcode == 2)
			{
				byte zOrder = b.getInput().readByte();
				// Needs a panel created earlier by opcode 0; rows are selected by the zOrder tag,
				// not by position.
				ItemListPanel3.instance.selectRow(zOrder);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Opcodes 0 and 3 read a short-counted list of player entries into a hidden ItemPagerScreen,
	 * and opcodes 1, 4 and 5 read one detailed record into a BoardScreen. Any other opcode reads
	 * nothing further.
	 */
	public static void readListPacket(DataBuffer b)
	{
		try
		{
			byte opcode = b.getInput().readByte();
			ObjectList list = new ObjectList();
			switch (opcode)
			{
			default:
				break;
			case 0:
				int count = b.getInput().readShort();
				for (int i = 0; i < count; i++)
				{
					ChatMessage p = readPlayerEntry(b);
					// Opcode 0 entries carry one extra state byte after the common fields.
					p.state = b.getInput().readByte();
					if (p != null)
					{
						list.add(p);
					}
				}
				ItemPagerScreen.instance = new ItemPagerScreen(opcode, list);
				ItemPagerScreen.instance.show(PirateGame.gameScene);
				ItemPagerScreen.instance.visible = false;
				break;
			case 3:
				int friendCount = b.getInput().readShort();
				for (int i = 0; i < friendCount; i++)
				{
					ChatMessage p = readPlayerEntry(b);
					// Opcode 3 entries carry a label UTF and two tint bytes after the common
					// fields.
					p.label = b.getInput().readUTF();
					p.tintA = b.getInput().readByte();
					p.tintB = b.getInput().readByte();
					if (p != null)
					{
						list.add(p);
					}
				}
				ItemPagerScreen.instance = new ItemPagerScreen(opcode, list);
				ItemPagerScreen.instance.show(PirateGame.gameScene);
				ItemPagerScreen.instance.visible = false;
				break;
			case 1:
			case 4:
			case 5:
				try
				{
					int id = b.getInput().readShort();
					ChatMessage p = new ChatMessage(id);
					p.owner = new Character2();
					p.owner.name = b.getInput().readUTF();
					p.owner.experience = b.getInput().readInt();
					p.owner.level = b.getInput().readShort();
					short col1 = b.getInput().readShort();
					short col2 = b.getInput().readShort();
					// The length comes from a signed byte. At least six entries are needed because
					// indices 0, 1, 3 and 5 are used; fewer throw, the inner catch logs it and no
					// screen opens.
					short[] equipment = new short[b.getInput().readByte()];
					for (byte i = 0; i < equipment.length; i++)
					{
						equipment[i] = b.getInput().readShort();
					}
					short weapon = equipment[1];
					short cloth = equipment[3];
					short boots = equipment[5];
					short frame = equipment[0];
					if (p.owner == null)
					{
						p.owner = new Character2();
					}
					p.owner.setColor1(col1);
					p.owner.setColor2(col2);
					p.owner.weaponId = weapon;
					p.owner.clothId = cloth;
					p.owner.bootsId = boots;
					p.owner.frameId = frame;
					// Opcode 4 appends tintA, and opcode 5 appends both tintA and tintB.
					if (opcode == 4 || opcode == 5)
					{
						p.tintA = b.getInput().readByte();
					}
					if (opcode == 5)
					{
						p.tintB = b.getInput().readByte();
					}
					BoardScreen node = new BoardScreen(opcode, p);
					node.show(PirateGame.gameScene);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the fields shared by list entries: id short, sender UTF, experience int, name UTF,
	 * level short and three more shorts. The entry is hidden when the sender equals the session
	 * name. On a failed read it returns the partly filled entry, or null if the id itself could
	 * not be read.
	 */
	private static ChatMessage readPlayerEntry(DataBuffer b)
	{
		ChatMessage p = null;
		try
		{
			int id = b.getInput().readShort();
			p = new ChatMessage(id);
			p.sender = b.getInput().readUTF();
			if (p.sender.compareTo(GameScene2.session.name) == 0)
			{
				p.hidden = true;
			}
			if (p.owner == null)
			{
				p.owner = new Character2();
			}
			p.owner.experience = b.getInput().readInt();
			p.owner.name = b.getInput().readUTF();
			p.owner.level = b.getInput().readShort();
			short col1 = b.getInput().readShort();
			short col2 = b.getInput().readShort();
			short command = b.getInput().readShort();
			if (p.owner == null)
			{
				p.owner = new Character2();
			}
			// The two colour shorts go into bodyId and indicatorId here, while readListPacket's
			// single record passes them through setColor1 and setColor2.
			p.owner.bodyId = col1;
			p.owner.indicatorId = col2;
			p.owner.weaponId = command;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return p;
	}

	/**
	 * Each case reads short-length-prefixed short arrays into static tables. Cases 0 and 3 keep
	 * the old table when the length is 0 or negative. Cases 1 and 2 always replace theirs, and a
	 * negative length there throws and is swallowed silently.
	 */
	public static void readShortArrays(DataBuffer b)
	{
		try
		{
			byte opcode = b.getInput().readByte();
			switch (opcode)
			{
			default:
				break;
			case 0:
				int len = b.getInput().readShort();
				if (len > 0)
				{
					Character2.extraTable = new short[len];
					for (int i = 0; i < len; i++)
					{
						Character2.extraTable[i] = b.getInput().readShort();
					}
				}
				break;
			case 1:
				int len2 = b.getInput().readShort();
				InventoryItem.frameIndexes = new short[len2];
				for (int i = 0; i < len2; i++)
				{
					InventoryItem.frameIndexes[i] = b.getInput().readShort();
				}
				// A failure in the first array leaves frameOffsets as it was, since the second
				// array is never reached.
				int len3 = b.getInput().readShort();
				InventoryItem.frameOffsets = new short[len3];
				for (int i = 0; i < len3; i++)
				{
					InventoryItem.frameOffsets[i] = b.getInput().readShort();
				}
				break;
			case 2:
				int len4 = b.getInput().readShort();
				Character2.aTable = new short[len4];
				for (int i = 0; i < len4; i++)
				{
					Character2.aTable[i] = b.getInput().readShort();
				}
				int len5 = b.getInput().readShort();
				Character2.bTable = new short[len5];
				for (int i = 0; i < len5; i++)
				{
					Character2.bTable[i] = b.getInput().readShort();
				}
				int len6 = b.getInput().readShort();
				Character2.cTable = new short[len6];
				for (int i = 0; i < len6; i++)
				{
					Character2.cTable[i] = b.getInput().readShort();
				}
				break;
			case 3:
				int len7 = b.getInput().readShort();
				if (len7 > 0)
				{
					Character2.dTable = new short[len7];
					for (int i = 0; i < len7; i++)
					{
						Character2.dTable[i] = b.getInput().readShort();
					}
				}
				break;
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Opcode 0 replaces the game scene's clip rectangle and colour; opcode 1 is consumed with no
	 * effect.
	 */
	public static void readViewport(DataBuffer buffer)
	{
		try
		{
			byte opcode = buffer.getInput().readByte();
			switch (opcode)
			{
			default:
				break;
			case 0:
				// The flag is reset before reading so a message with a nonzero size turns it off.
				// For example width 0 and height 5 leaves it false.
				PirateGame.gameScene.clipEnabled = false;
				PirateGame.gameScene.clipX = buffer.getInput().readShort();
				PirateGame.gameScene.clipY = buffer.getInput().readShort();
				PirateGame.gameScene.clipW = buffer.getInput().readShort();
				PirateGame.gameScene.clipH = buffer.getInput().readShort();
				PirateGame.gameScene.clipColor = buffer.getInput().readInt();
				// the flag is raised only when both width and height are zero
				if (PirateGame.gameScene.clipW == 0 && PirateGame.gameScene.clipH == 0)
				{
					PirateGame.gameScene.clipEnabled = true;
				}
				break;
			case 1:
				break;
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void readItemUpdate(DataBuffer b)
	{
		try
		{
			byte opcode = b.getInput().readByte();
			switch (opcode)
			{
			default:
				break;
			case 0: // load effect data
				// Passes every byte left in the stream to the effect loader, so this message must
				// take up the rest of the buffer.
				byte[] data = new byte[b.getInput().available()];
				b.getInput().read(data);
				SkillEffect.loadEffectData(data);
				break;
			case 2: // stop effect
				short charId = b.getInput().readShort();
				short effectId = b.getInput().readShort();
				Character2 c = GameScene2.findEntity(charId);
				if (c != null)
				{
					for (int i = 0; i < c.effects.size(); i++)
					{
						SkillEffect oldEffect = (SkillEffect) c.effects.get(i);
						if (oldEffect != null && oldEffect.spriteId == effectId)
						{
							c.effects.removeAt(i);
						}
					}
				}
				break;
			case 1: // start effect, replacing any running one with the same sprite
				// charId, effectId and c are declared in case 2, but the whole switch block shares
				// one scope, so case 1 can assign them fresh.
				charId = b.getInput().readShort();
				effectId = b.getInput().readShort();
				int time = b.getInput().readInt();
				byte animCycles = b.getInput().readByte();
				byte alignFlag = b.getInput().readByte();
				c = GameScene2.findEntity(charId);
				if (c != null)
				{
					for (int i = 0; i < c.effects.size(); i++)
					{
						SkillEffect oldEffect = (SkillEffect) c.effects.get(i);
						if (oldEffect != null && oldEffect.spriteId == effectId)
						{
							c.effects.removeAt(i);
						}
					}
					// The new effect is added only when the character exists, after entries with
					// the same sprite id have been removed.
					SkillEffect eff = new SkillEffect(effectId, time, animCycles, alignFlag);
					c.effects.add(eff);
				}
				break;
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Resets every static field of this class to zero, false or null.
	 */
	public static void clears()
	{
		pending = false;
		baseIndex = 0;
		dialogId = 0;
		itemId = 0;
		counter = 0;
		buffer = null;
		index = 0;
		cachedEntries = null;
		firstSlotId = 0;
		secondSlotId = 0;
		mode = 0;
		lastIndex = 0;
		lastKind = 0;
		message = null;
	}
}
