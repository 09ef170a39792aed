/*
 * Static handlers read each incoming packet's fields from PacketBuffer.getInput() in a fixed wire
 * order and push the results into static state or panels held by other classes. Most handlers read
 * a leading sub-action byte and branch on it. The branch for value 0 usually creates and opens a
 * panel, and later sub-actions change that same static instance, so they depend on the opening
 * packet arriving first. Every handler catches its own exceptions, either silently or by printing
 * a stack trace, so a short or malformed packet stops that handler but never reaches the caller.
 */
package game10;

public final class PacketHandlers extends BoardPainter
{

	/**
	 * Both statics are written only by readRegion in this class, with the byte read first and the
	 * UTF string second.
	 */
	public static byte layerHeight;
	public static String labelText;

		/**
		 * Reads a code byte and a range byte, then scans the shared 20-row table from the front.
		 * The first null row gets a new sprite, and a row whose code already equals the byte gets
		 * only its range changed. If all 20 rows are taken and none match, the packet has no
		 * effect. Example: code byte 5 builds EffectSprite(405, 5, 1500) in the first empty row.
		 */
		public static void updateSlot(PacketBuffer packet)
		{
			try
			{
				byte specialLength;
				byte helmRawCount;
				// The table is allocated lazily and has a fixed size: nothing here ever grows it
				// beyond 20 rows.
				if(BattleView.playerRows == null)
					BattleView.playerRows = new EffectSprite[20];
				specialLength = packet.getInput().readByte();
				helmRawCount = packet.getInput().readByte();
				// fill the first free row, or update the row that already has this code
				for(int i = 0; i < BattleView.playerRows.length; i++)
				{
					if(BattleView.playerRows[i] == null)
					{
						BattleView.playerRows[i] = new EffectSprite((short)(specialLength + 400), specialLength, 1500);
						BattleView.playerRows[i].range = helmRawCount;
						// The test reads the code the constructor stored, not the raw byte. Codes
						// 9 and 10 get grade 1 and every other code gets grade 6.
						if(BattleView.playerRows[i].code == 9 || BattleView.playerRows[i].code == 10)
							BattleView.playerRows[i].grade = 1;
						else
							BattleView.playerRows[i].grade = 6;
						break;
					}
					// The null test comes first, so this update is reached only for rows before
					// the first empty row.
					if(BattleView.playerRows[i].code == specialLength)
					{
						BattleView.playerRows[i].range = helmRawCount;
						break;
					}
				}

			}
			catch (Exception ex1)
			{
			}
		}

		/**
		 * If readUTF fails after the byte is read, layerHeight keeps its new value and labelText
		 * keeps its old one.
		 */
		public static void readRegion(PacketBuffer packet)
		{
			try
			{
				layerHeight = packet.getInput().readByte();
				labelText = packet.getInput().readUTF();
			}
			catch (Exception ex)
			{
			}
		}

		/**
		 * Action 0 builds a fresh CraftPanel and opens it. Actions 1 to 3 modify
		 * CraftPanel.instance3, so they need action 0 to have run first, otherwise the null access
		 * is caught and printed. Action 4 opens a JourneyMapPanel on its own.
		 */
		public static void handleTradePacket(PacketBuffer packet)
		{
			try
			{
				byte action;
				action = packet.getInput().readByte();
				if(action == 0)
				{
					int count;
					short id = 0;
					String mapName = null;
					id = packet.getInput().readShort();
					mapName = packet.getInput().readUTF();
					// The count is a signed byte, so a value above 127 arrives as a negative
					// number and the loop reads no entries.
					count = packet.getInput().readByte();
					// debug text, built but never shown
					new StringBuffer("minimap=").append(id).append(" size=").
							append(count).append(" ten map=").append(mapName);
					ObjectList objs = new ObjectList();
					for(int i = 0; i < count; i++)
					{
						String buff = "";
						buff = packet.getInput().readUTF();
						byte rawGrade = 0;
						rawGrade = packet.getInput().readByte();
						short rawItemId = 0;
						rawItemId = packet.getInput().readShort();
						// Actions 0 and 3 skip one byte between the item id and the price. Action
						// 1 entries have no such byte, so each of its entries is one byte shorter
						// on the wire.
						packet.getInput().readByte();
						short rawPrice = packet.getInput().readShort();
						// The constructor receives an empty name, which displayName then replaces
						// with the string read first. The trailing UTF becomes cachedText and is
						// also passed to addWrappedText.
						Item2 itm = new Item2(rawGrade, rawItemId, rawPrice, "", (byte)0);
						itm.displayName = buff;
						itm.cachedText = packet.getInput().readUTF();
						itm.addWrappedText(itm.cachedText);
						objs.add(itm);
						new StringBuffer("item ").append(rawItemId).append(" icon ").append(rawPrice).append(" info ").append(itm.cachedText);
					}

					// The entries list must be assigned before refreshButton runs so the button
					// reflects the new list. The selected id and label are set afterwards.
					CraftPanel.instance3 = new CraftPanel((byte)21);
					CraftPanel.instance3.entries = objs;
					CraftPanel.instance3.refreshButton();
					CraftPanel.instance3.selectedId = id;
					CraftPanel.instance3.label = mapName;
					CraftPanel.instance3.open(GameCanvas.playerInfo);
				}
				else
				if(action == 1)
				{
					int count;
					count = packet.getInput().readByte();
					ObjectList objs = new ObjectList();
					for(int i = 0; i < count; i++)
					{
						String buff = "";
						buff = packet.getInput().readUTF();
						byte rawGrade = 0;
						rawGrade = packet.getInput().readByte();
						short rawItemId = 0;
						rawItemId = packet.getInput().readShort();
						short rawPrice = packet.getInput().readShort();
						Item itm = new Item2(rawGrade, rawItemId, rawPrice, "", (byte)0);
						itm.displayName = buff;
						itm.cachedText = packet.getInput().readUTF();
						itm.addWrappedText(itm.cachedText);
						objs.add(itm);
					}

					// Action 1 replaces itemList, not entries. Slot 0 of UpgradePanel is then set
					// to the first received item, or cleared when the count is 0.
					CraftPanel.instance3.itemList = objs;
					if(count == 0)
						UpgradePanel.slots[0] = null;
					else
						UpgradePanel.slots[0] = (Item)objs.get(0);
					CraftPanel.instance3.refreshList();
				}
				else
				if(action == 2)
				{
					short slotId = 0;
					slotId = packet.getInput().readShort();
					CraftPanel.instance3.removeItem(slotId);
				}
				else
				if(action == 3)
				{
					String buff = "";
					buff = packet.getInput().readUTF();
					byte rawGrade = 0;
					rawGrade = packet.getInput().readByte();
					short rawItemId = 0;
					rawItemId = packet.getInput().readShort();
					packet.getInput().readByte();
					short rawPrice = packet.getInput().readShort();
					Item itm = new Item2(rawGrade, rawItemId, rawPrice, "", (byte)0);
					itm.displayName = buff;
					itm.cachedText = packet.getInput().readUTF();
					itm.addWrappedText(itm.cachedText);
					// Action 3 appends one item to the existing entries list and empties slot 0
					// before the list is refreshed.
					CraftPanel.instance3.entries.add(itm);
					new StringBuffer("item ").append(rawItemId).append(" icon ").append(rawPrice).append(" info ").append(itm.cachedText);
					UpgradePanel.slots[0] = null;
					CraftPanel.instance3.refreshList();
				}
				else
				if(action == 4)
				{
					JourneyMapPanel.instance = new JourneyMapPanel();
					JourneyMapPanel.instance.title = packet.getInput().readUTF();
					int count = packet.getInput().readByte();
					// Both arrays are sized by the count byte. A negative count throws while the
					// arrays are allocated, and the new panel is then left unopened.
					JourneyMapPanel.instance.labels = new String[count];
					JourneyMapPanel.instance.itemIds = new short[count];
					for(int k = 0; k < count; k++)
					{
						JourneyMapPanel.instance.labels[k] = packet.getInput().readUTF();
						JourneyMapPanel.instance.itemIds[k] = packet.getInput().readShort();
					}

					JourneyMapPanel.instance.open(GameCanvas.playerInfo);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Action 0 creates and opens a LuckyWheel, sends byte 3 back, and starts a new wheelItems
		 * list. Actions 1 and 2 load the prizes, and action 3 reloads wheelItems. The later
		 * actions assume the instance and list from action 0 exist.
		 */
		public static void handleMenuPacket(PacketBuffer packet)
		{
			try
			{
				int action = packet.getInput().readByte();
				if(action == 0)
				{
					LuckyWheel.instance = new LuckyWheel();
					LuckyWheel.instance.open(GameCanvas.playerInfo);
					LuckyWheel.instance.panel = null;
					PacketSender.getInstance().sendByteL((byte)3);
					LuckyWheel.wheelItems = new ObjectList();
				}
				else
				if(action == 1 || action == 2)
				{
					int count;
					count = packet.getInput().readByte();
					LuckyWheel.instance.variant = 0;
					// A count of exactly 9 selects variant 1, and any other count keeps variant 0.
					if(count == 9)
						LuckyWheel.instance.variant = 1;
					LuckyWheel.instance.state = 1;
					LuckyWheel.instance.timer = 0;
					Missile[] rewards = new Missile[count];
					// The array is filled from the end. With a count of 3, the first prize read
					// goes to rewards[2] with id 2 and the last goes to rewards[0].
					for(int i = count - 1; i >= 0; i--)
					{
						int grade = packet.getInput().readByte();
						String name = packet.getInput().readUTF();
						short icon = packet.getInput().readShort();
						int flag = packet.getInput().readInt();
						int tra = packet.getInput().readByte();
						rewards[i] = new Missile((short)i, (byte)grade, name, 0, 0, icon, (byte)tra);
						rewards[i].ammo = flag;
					}

					LuckyWheel.instance.setPrizes(rewards);
				}
				else
				if(action == 3)
				{
					// The list is cleared and refilled in place, so it must already exist from
					// action 0. Each Item takes its position j as its third argument.
					LuckyWheel.wheelItems.clear();
					int count;
					count = packet.getInput().readByte();
					for(int j = 0; j < count; j++)
					{
						int count2 = packet.getInput().readByte();
						int helm = packet.getInput().readShort();
						Item item = new Item((byte)count2, (short)helm, (short)j);
						LuckyWheel.wheelItems.add(item);
					}

					LuckyWheel.instance.layoutWheel();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Mirrors handleMenuPacket for SpinScreen.instance8, replying through sendByteM. It shares
		 * the static LuckyWheel.wheelItems list, so it and handleMenuPacket replace each other's
		 * list. Action 4 additionally stores three shorts on the open screen.
		 */
		public static void handleLabelPacket(PacketBuffer packet)
		{
			try
			{
				int action = packet.getInput().readByte();
				if(action == 0)
				{
					SpinScreen.instance8 = new SpinScreen();
					SpinScreen.instance8.open(GameCanvas.playerInfo);
					SpinScreen.instance8.panel = null;
					PacketSender.getInstance().sendByteM((byte)3);
					LuckyWheel.wheelItems = new ObjectList();
				}
				else
				if(action == 1 || action == 2)
				{
					int count;
					count = packet.getInput().readByte();
					SpinScreen.instance8.variant = 0;
					if(count == 9)
						SpinScreen.instance8.variant = 1;
					SpinScreen.instance8.state = 1;
					SpinScreen.instance8.timer = 0;
					Missile[] rewards = new Missile[count];
					// As in handleMenuPacket, the first prize read lands at index count - 1, and
					// each prize id equals its array index.
					for(int i = count - 1; i >= 0; i--)
					{
						int grade = packet.getInput().readByte();
						String name = packet.getInput().readUTF();
						short icon = packet.getInput().readShort();
						int flag = packet.getInput().readInt();
						int tra = packet.getInput().readByte();
						rewards[i] = new Missile((short)i, (byte)grade, name, 0, 0, icon, (byte)tra);
						rewards[i].ammo = flag;
					}

					SpinScreen.instance8.setPrizes(rewards);
				}
				else
				if(action == 3)
				{
					LuckyWheel.wheelItems.clear();
					int count;
					count = packet.getInput().readByte();
					for(int j = 0; j < count; j++)
					{
						int count2 = packet.getInput().readByte();
						int helm = packet.getInput().readShort();
						Item item = new Item((byte)count2, (short)helm, (short)j);
						LuckyWheel.wheelItems.add(item);
					}

					SpinScreen.instance8.layoutWheel();
				}
				else if (action == 4) {
					SpinScreen.instance8.imageId = packet.getInput().readShort();
					SpinScreen.instance8.bonus = packet.getInput().readShort();
					SpinScreen.instance8.spinCount = packet.getInput().readShort();
					// debug text, built but never shown
					new StringBuffer("nhan ").append(SpinScreen.instance8.imageId).append(" ").append(SpinScreen.instance8.bonus).append(" ").append(SpinScreen.instance8.spinCount);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * The leading byte is a sub-action. Value 0 creates and opens a WheelScreen with a message
		 * and replies with byte 1. Value 1 reloads the shared wheelItems together with one flag
		 * per item. Value 2 selects a slot on the screen that value 0 created.
		 */
		public static void handleListPacket(PacketBuffer packet)
		{
			try
			{
				int count;
				count = packet.getInput().readByte();
				if(count == 0)
				{
					WheelScreen.instance7 = new WheelScreen();
					WheelScreen.instance7.message = packet.getInput().readUTF();
					WheelScreen.instance7.open(GameCanvas.playerInfo);
					WheelScreen.instance7.prizes = null;
					PacketSender.getInstance().sendByteN((byte)1);
					LuckyWheel.wheelItems = new ObjectList();
				}
				else
				if(count == 1)
				{
					LuckyWheel.wheelItems.clear();
					int count2;
					count2 = packet.getInput().readByte();
					// One flag per item, sized by the inner count so that flags[i] lines up with
					// the i-th item added to wheelItems.
					byte flags[] = new byte[count2];
					for(int i = 0; i < count2; i++)
					{
						int count3 = packet.getInput().readByte();
						int level = packet.getInput().readByte();
						int helm = packet.getInput().readShort();
						int gems = packet.getInput().readInt();
						Item item = new Item((byte)level, (short)helm, (byte)count3, gems);
						LuckyWheel.wheelItems.add(item);
						// Each item's flag byte follows its own fields on the wire, so this read
						// has to stay inside the loop and after the gem int.
						flags[i] = (byte)packet.getInput().readByte();
					}

					WheelScreen.instance7.setOpened(flags);
					WheelScreen.instance7.layoutWheel();
				}
				else
				if(count == 2)
				{
					byte index = packet.getInput().readByte();
					WheelScreen.instance7.selectSlot(index);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Instance method because the menu items built for sub-action 0 take this handler as their
		 * fourth constructor argument. Sub-actions 0, 4, 5 and 6 show a menu, a notice, one social
		 * entry or a choice list. Other values read nothing further.
		 */
		public final void handleDuelPacket(PacketBuffer packet)
		{
			try
			{
				int count;
				ObjectList items = new ObjectList();
				count = packet.getInput().readByte();
				if(count == 0)
				{
					int size = packet.getInput().readByte();
					for(int k = 0; k < size; k++)
					{
						short cid = packet.getInput().readShort();
						String inp = packet.getInput().readUTF();
						// shorten long names
						if(inp.length() >= 15)
							inp = (new StringBuffer(String.valueOf(inp.substring(0, 12)))).
									append("...").toString();
						short hpcurrent = packet.getInput().readShort();
						short hpmax = packet.getInput().readShort();
						// The label shows the name, the level shortcut text and the second short
						// read, while the first short is passed separately through setValue.
						MenuItem2 item = new MenuItem2((new StringBuffer(String.valueOf(inp))).append(" ").
								append(GameTexts.str_level_shortcut).
								append(" ").
								append(hpmax).
								toString(), 11, cid, this);
						item.setValue(hpcurrent);
						items.add(item);
					}

					GameCanvas.menuOverlay.show(items, 2, GameTexts.duelLabel);
				}
				else
				if(count == 4)
				{
					String notice = packet.getInput().readUTF();
					GameCanvas.showNotice(notice);
				}
				else
				if(count == 5)
				{
					short cid = packet.getInput().readShort();
					String inp = packet.getInput().readUTF();
					if(inp.length() >= 15)
						inp = (new StringBuffer(String.valueOf(inp.substring(0, 12)))).append("...").
								toString();
					short level = packet.getInput().readShort();
					byte size = packet.getInput().readByte();
					// The social entry is added with type 7, the shortened name with its level as
					// its text, the crew duel label, the constant 5 and the size byte read last.
					SocialEntry.addEntry(cid, (byte)7, (new StringBuffer(String.valueOf(inp))).
							append(" ").
							append(GameTexts.str_level_shortcut).
							append(" ").
							append(level).
							toString(), GameTexts.crewDuelLabel, 5, size);
				}
				else
				if(count == 6)
				{
					int size = packet.getInput().readByte();
					for(int k = 0; k < size; k++)
					{
						short cid = packet.getInput().readShort();
						// Unlike sub-actions 0 and 5, names in this list are kept at full length.
						String inp = packet.getInput().readUTF();
						short level = packet.getInput().readShort();
						SocialEntry entry = new SocialEntry(cid);
						entry.name = inp;
						entry.message = (new StringBuffer(String.valueOf(GameTexts.str_level_shortcut))).
								append(level).toString();
						// extra stores the entry's position in the received list, starting at 0.
						entry.extra = k;
						items.add(entry);
					}

					ChoiceListPanel.instance = new ChoiceListPanel((byte)15, items,
							GameTexts.duelListLabel, (byte)0);
					ChoiceListPanel.instance.open(GameCanvas.playerInfo);
					// Cleared after open so the panel is not left in its opening animation.
					ChoiceListPanel.instance.animating = false;
				}
			} catch(Exception ex){

				ex.printStackTrace();
			}

		}

		/**
		 * Each item reads a grade byte, a name, an icon short, a flag byte, an ammo short and a
		 * shot-type byte, in that order. The dialog is set up in mode 0 with no attached Item.
		 */
		public static void handleDialogPacket(PacketBuffer packet)
		{
			try
			{
				ItemListPanel dialog = new ItemListPanel();
				String title = packet.getInput().readUTF();
				String content = packet.getInput().readUTF();
				int count = packet.getInput().readByte();
				Missile[] items = new Missile[count];
				for(int i = 0; i < count; i++)
				{
					int grade = packet.getInput().readByte();
					String name = packet.getInput().readUTF();
					short icon = packet.getInput().readShort();
					int flag = packet.getInput().readByte();
					items[i] = new Missile((short)i, (byte)grade, name, 0, 0, icon, (byte)flag);
					items[i].ammo = packet.getInput().readShort();
					items[i].shotType = packet.getInput().readByte();
				}

				dialog.setup((byte)0, title, items, content, null);
				GameCanvas.openDialog(dialog);
			}
			catch (Exception ex){

				ex.printStackTrace();
			}

		}

		/**
		 * Same item layout as handleDialogPacket, followed by a short and a byte. These are packed
		 * into an Item that carries the title as baseName, and the dialog is set up in mode 1 and
		 * opened as an action dialog.
		 */
		public static void handleDialogActionPacket2(PacketBuffer packet)
		{
			try
			{
				ItemListPanel dialog = new ItemListPanel();
				String title = packet.getInput().readUTF();
				String content = packet.getInput().readUTF();
				int count = packet.getInput().readByte();
				Missile[] items = new Missile[count];
				for(int i = 0; i < count; i++)
				{
					int grade = packet.getInput().readByte();
					String name = packet.getInput().readUTF();
					short icon = packet.getInput().readShort();
					int flag = packet.getInput().readByte();
					items[i] = new Missile((short)i, (byte)grade, name, 0, 0, icon, (byte)flag);
					items[i].ammo = packet.getInput().readShort();
					items[i].shotType = packet.getInput().readByte();
				}

				short mapId = packet.getInput().readShort();
				int actionId = packet.getInput().readByte();
				// The trailing byte becomes the Item's first argument, the second is fixed at -1,
				// and the trailing short is the third.
				Item item = new Item((byte)actionId, (short)-1, mapId);
				item.baseName = title;
				dialog.setup((byte)1, title, items, content, item);

				GameCanvas.openActionDialog(dialog);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public static void updateClientInfo()
		{
			// Reads nothing from any packet and only delegates to ClientInfo.update.
			ClientInfo.update();
		}

		/**
		 * The complete list is built before the old party is touched, so a read failure partway
		 * through leaves playerParty unchanged. If playerParty is null, clear throws and the new
		 * list is discarded.
		 */
		public static void handleFriendList(PacketBuffer packet)
		{
			try
			{
				int count;
				ObjectList items;
				items = new ObjectList();
				count = packet.getInput().readByte();
				for(int k = 0; k < count; k++)
				{
					UnitStats friend;
					friend = new UnitStats();
					friend.name = packet.getInput().readUTF();
					friend.parentId = packet.getInput().readShort();
					friend.defense = packet.getInput().readInt();
					items.add(friend);
				}

				BattleView.playerParty.clear();
				BattleView.playerParty = items;
			}
			catch (Exception ex1)
			{
			}
		}

		public static void handleSelfInfo(PacketBuffer packet)
		{
			try
			{
				// A new object replaces the previous one before any field is read, so a failed
				// read leaves a partly filled object in GameScene.tutorial.
				GameScene.tutorial = new UnitStats();
				GameScene.tutorial.typeId = packet.getInput().readShort();
				GameScene.tutorial.parentId = packet.getInput().readShort();
				GameScene.tutorial.name = packet.getInput().readUTF();
				GameScene.tutorial.title = packet.getInput().readUTF();
				GameScene.tutorial.maxHp = packet.getInput().readShort();
				GameScene.tutorial.hp = packet.getInput().readByte();
				GameScene.tutorial.attack = packet.getInput().readByte();
				GameScene.tutorial.magic = packet.getInput().readInt();
			}
			catch (Exception ex1)
			{
			}
		}

		/**
		 * If no player matches the short and byte, or the player is active, the handler returns
		 * and the three flag bytes are never read.
		 */
		public static void handleEntityFlags(PacketBuffer packet)
		{
			try
			{
				int kind = packet.getInput().readShort();
				byte id = packet.getInput().readByte();
				Player3 player = Player3.find(kind, id);
				if(player == null)
					return;
				if(player.isActive())
					return;
				player.flagA = packet.getInput().readByte();
				player.flagB = packet.getInput().readByte();
				player.flagC = packet.getInput().readByte();
			}
			catch (Exception ex1)
			{
			}
		}

		/**
		 * Every field of an entry is read even when the player is not found, which keeps the
		 * stream aligned for the next entry. The inner try stops one failed tooltip update from
		 * skipping the remaining entries.
		 */
		public static void handleEntityHealth(PacketBuffer packet)
		{
			try
			{
				int count;
				count = packet.getInput().readByte();
				for(int i = 0; i < count; i++)
				{
					Player3 player;
					player = Player3.find(packet.getInput().readShort(), (byte)0);
					short localId = packet.getInput().readShort();
					byte mode = packet.getInput().readByte();
					short amount = packet.getInput().readShort();
					if(player != null)
						try
						{
							if(player.tooltip == null)
								player.tooltip = new Tooltip();
							player.tooltip.setSprite(localId, mode, amount);
							player.tooltip.setPosition(player.x, player.y - player.height - 30);
						}
						catch (Exception localException)
						{
						}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Consumes one UTF string and discards it, ignoring any read error.
		 */
		public static void skipString(PacketBuffer packet)
		{
			try
			{
				packet.getInput().readUTF();
			}
			catch (Exception ex1)
			{
			}
		}

		/**
		 * Consumes one byte and discards it, ignoring any read error.
		 */
		public static void skipByte(PacketBuffer packet)
		{
			try
			{
				packet.getInput().readByte();
			}
			catch (Exception ex1)
			{
			}
		}

		/**
		 * Sub-action 0 builds entries, each holding a TextSprite, and opens a new ItemListPanel2.
		 * Sub-action 1 updates one entry on that existing panel, so it needs sub-action 0 first.
		 */
		public static void handleItemListPacket(PacketBuffer packet)
		{
			try
			{
				int count = packet.getInput().readByte();
				if(count == 0)
				{
					int size = packet.getInput().readByte();
					ObjectList items = new ObjectList();
					for(int k = 0; k < size; k++)
					{
						byte grade = packet.getInput().readByte();
						SocialEntry entry = new SocialEntry(grade);
						int col = packet.getInput().readInt();
						int row = packet.getInput().readInt();
						int align = packet.getInput().readInt();
						byte fontId = packet.getInput().readByte();
						String inp = packet.getInput().readUTF();
						short fontSize = packet.getInput().readShort();
						short spacing = packet.getInput().readShort();
						byte maxLines = packet.getInput().readByte();
						byte flagsB = packet.getInput().readByte();
						// The TextSprite takes the text, font id, font size, spacing and line
						// byte. Column, row and alignment are set after construction from the
						// three ints read earlier.
						entry.history = new TextSprite(inp, fontId, fontSize, spacing, maxLines);
						entry.history.column = col;
						entry.history.row = row;
						entry.history.alignment = align;
						entry.flagsB = flagsB;
						items.add(entry);
					}

					ItemListPanel2.instance = new ItemListPanel2(items);
					ItemListPanel2.instance.open(GameCanvas.playerInfo);
				}
				else
				if(count == 1)
				{
					byte column = packet.getInput().readByte();
					short count2 = packet.getInput().readShort();
					int rowCount = packet.getInput().readInt();
					int alignment = packet.getInput().readInt();
					ItemListPanel2.instance.updateEntry(column, count2, rowCount, alignment);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Sub-action 0 reads a row-count int and then the entries, each with a nested list of text
		 * lines, and opens a new AuctionListPanel. Sub-action 2 selects an entry on that existing
		 * panel.
		 */
		public static void handleShopListPacket(PacketBuffer packet)
		{
			try
			{
				int count = packet.getInput().readByte();
				if(count == 0)
				{
					int rowCount = packet.getInput().readInt();
					int size = packet.getInput().readByte();
					ObjectList items = new ObjectList();
					for(int k = 0; k < size; k++)
					{
						byte itemId = packet.getInput().readByte();
						SocialEntry entry = new SocialEntry(itemId);
						int indent = packet.getInput().readInt();
						byte style = packet.getInput().readByte();
						short align = packet.getInput().readShort();
						entry.profile = new IconStrip(indent, style, align);
						ObjectList lines = new ObjectList();
						// The short read into align also sets how many text lines follow for this
						// entry. A value of 0 or less reads no lines.
						for(int m = 0; m < align; m++)
						{
							String inp = packet.getInput().readUTF();
							byte fontId = packet.getInput().readByte();
							short fontSize = packet.getInput().readShort();
							short spacing = packet.getInput().readShort();
							byte align2 = packet.getInput().readByte();
							lines.add(new TextSprite(inp, fontId, fontSize, spacing, align2));
						}

						entry.profile.icons = lines;
						items.add(entry);
					}

					AuctionListPanel.instance = new AuctionListPanel(items, rowCount);
					AuctionListPanel.instance.open(GameCanvas.playerInfo);
				}
				else
				if(count == 2)
				{
					byte align2 = packet.getInput().readByte();
					AuctionListPanel.instance.selectEntry(align2);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}
