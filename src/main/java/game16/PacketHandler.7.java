/*
 * Decodes server messages from a DataBuffer and applies them to shared client state: the party and
 * bank lists on Player, character appearance, the spell book and ability slots, chat and
 * notification queues, choice dialogs, and cached data-archive versions. Each public handler reads
 * fields from data.getDataIn() in a fixed order that must match what the sender writes, and the
 * private read helpers decode list entries for handleItemList and handleDialog3. If a read fails
 * partway, most handlers print the error and stop, and the changes already applied are kept.
 * cachedX is the only state held here.
 */
package game16;

public final class PacketHandler extends Draw {
	/**
	 * Next slotIndex handed to entries that handleItemUpdate2 adds to Player.spellBook; it starts
	 * at 0 and is only ever incremented here.
	 */
	private static short cachedX = 0;

	/**
	 * The first byte selects the action on Player.shopItems: 5 rebuilds the list, 1 adds or
	 * updates one entry, 2 removes one, 3 clears it, and 0 and 7 post an invite or request through
	 * ChatEntry.postEntry without touching the list.
	 */
	public static void handlePartyUpdate(DataBuffer data) {
		try {
			// Size before any change, compared at the end; an update of an existing entry keeps
			// the size and so triggers no panel refresh.
			int count = Player.shopItems.size();
			byte cmd = data.getDataIn().readByte();
			if (cmd == 5) {
				Player.shopItems.clear();
				// Signed byte, so a count above 127 reads as negative and the loop adds nothing.
				byte size = data.getDataIn().readByte();
				for (int k = 0; k < size; k++) {
					short id = data.getDataIn().readShort();
					ChatEntry friend = new ChatEntry(id);
					// Java evaluates arguments left to right, so the string, short, byte and byte
					// are read in wire order.
					friend.configure(
							data.getDataIn().readUTF(),
							data.getDataIn().readShort(),
							data.getDataIn().readByte(),
							data.getDataIn().readByte());
					Player.shopItems.add(friend);
				}

				// After the rebuild, each entry whose key matches a listed character of type 0
				// takes that character's anchor position; this pass visits every character for
				// every entry.
				for (int m = 0; m < GameScene2.characterList.size(); m++) {
					Character2 c = (Character2) GameScene2.characterList
							.get(m);
					for (int l = 0; l < Player.shopItems.size(); l++) {
						ChatEntry b = (ChatEntry) Player.shopItems
								.get(l);
						if (b.key == c.id && c.type == 0) {
							b.setAnchor(c.anchorX, c.anchorY, c.anchorZ);
						}
					}
				}
			} else if (cmd == 1) {
				short id = data.getDataIn().readShort();
				ChatEntry friend = ChatEntry.findByKey(id,
						Player.shopItems);
				// An unknown id creates and appends an entry, so command 1 acts as
				// insert-or-update.
				if (friend == null) {
					friend = new ChatEntry(id);
					Player.shopItems.add(friend);
				}
				friend.configure(data.getDataIn().readUTF(),
						data.getDataIn().readShort(),
						data.getDataIn().readByte(),
						data.getDataIn().readByte());
				for (int b = 0; b < GameScene2.characterList.size(); b++) {
					Character2 cc = (Character2) GameScene2.characterList
							.get(b);
					if (id == cc.id && cc.type == 0) {
						friend.setAnchor(cc.anchorX, cc.anchorY, cc.anchorZ);
					}
				}
			} else if (cmd == 2) {
				// The id is read even when no entry matches, which keeps the stream aligned.
				ChatEntry friend = ChatEntry.findByKey(data.getDataIn().readShort(),
						Player.shopItems);
				if (friend != null) {
					Player.shopItems.remove(friend);
				}
			} else if (cmd == 3) {
				Player.shopItems.clear();
			} else if (cmd == 0) {
				short id = data.getDataIn().readShort();
				ChatEntry.postEntry(id, (byte) 1, data.getDataIn().readUTF(),
						UiText.InviteGroupButton, 0, 0);
			} else if (cmd == 7) {
				short id = data.getDataIn().readShort();
				ChatEntry.postEntry(id, (byte) 5, data.getDataIn().readUTF(),
						UiText.PartyRequestMsg, 0, 0);
			}
			// Example: a list of 3 after command 2 becomes 2, 2 differs from 3, and the panel
			// refreshes, but only if ShopPanel2 is the current main screen.
			if (Player.shopItems.size() != count
					&& GameCanvas2.mainScreen == ShopPanel2.getInstance()) {
				ShopPanel2.getInstance().refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The character is looked up by a short id and a byte type; if it is missing, the method
	 * returns before the text is read. Any found character gets the cleaned text as chatMessage,
	 * and only type 0 also logs it to the incoming tab as "name: text".
	 */
	public static void handleStatusMessage(DataBuffer data) {
		try {
			Character2 c = Character2.findByIdAndType(data.getDataIn().readShort(),
					data.getDataIn().readByte());
			if (c == null) {
				return;
			}
			String msg = data.getDataIn().readUTF();
			msg = Screens.cleanText(msg);
			c.chatMessage = msg;
			if (c.type != 0) {
				return;
			}
			GameCanvas2.worldMap.addMessage(
					UiText.IncomingMessagesTab,
					"",
					new StringBuffer(String.valueOf(c.name)).append(": ")
							.append(msg).toString(), (byte) 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes one message by comparing the channel header with known UiText titles. Text that is
	 * null, empty or only whitespace after cleaning is dropped, and any exception is swallowed
	 * without printing.
	 */
	public static void handleChatMessage3(DataBuffer data) {
		try {
			String headName = data.getDataIn().readUTF();
			String msg = data.getDataIn().readUTF();
			msg = Screens.cleanText(msg);
			if (msg == null || msg.trim().length() == 0) {
				return;
			}
			// The incoming-messages channel gets a notice-title prefix. Guild and group channels
			// pass flag 0, and the other known channels pass 1.
			if (headName.compareTo(UiText.IncomingMessagesTab) == 0) {
				GameCanvas2.worldMap.addMessage(
						headName,
						new StringBuffer(String.valueOf(UiText.NoticeTitle))
								.append(": ").toString(), msg, (byte) 1, false);
			} else if (headName.compareTo(UiText.EventsTitle) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 1,
						false);
			} else if (headName.compareTo(UiText.DeputyBoardLabel) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 1,
						false);
			} else if (headName.compareTo(UiText.NotificationTitle) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 1,
						false);
			} else if (headName.compareTo(UiText.GuildLeaderLabel) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 1,
						false);
			} else if (headName.compareTo(UiText.GuildTitle) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 0,
						false);
			} else if (headName.compareTo(UiText.GroupTitle) == 0) {
				GameCanvas2.worldMap.addMessage(headName, "", msg, (byte) 0,
						false);
			} else {
				// An unrecognised header uses the three-argument overload, with the header
				// repeated as a "header: " prefix.
				GameCanvas2.worldMap.addMessage(headName,
						new StringBuffer(String.valueOf(headName)).append(": ")
								.toString(), msg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads id, type, hat, weapon and a slot count. For each slot it reads a flag byte, then, for
	 * the local player with flag 1, a full item record, then one short appearance id. Four
	 * optional trailing shorts follow.
	 */
	public static void handleCharacterWearing(DataBuffer data) {
		try {
			short id = data.getDataIn().readShort();
			byte type = data.getDataIn().readByte();
			Character2 c = Character2.findByIdAndType(id, type);
			if (c == null) {
				return;
			}
			String oldName = c.name;
			short hat = data.getDataIn().readShort();
			c.setHat(hat);
			short burn = data.getDataIn().readShort();
			c.setWeapon(burn);
			byte isize = data.getDataIn().readByte();
			short[] items = new short[isize];
			for (int i = 0; i < isize; i++) {
				items[i] = -1;
			}
			for (int i = 0; i < items.length; i++) {
				byte slot = data.getDataIn().readByte();
				// The full item record is read only when the flag is 1 and the character is the
				// local player; if the stream carries it in any other case, every later read
				// shifts.
				if (slot == 1 && c == GameScene2.playerState) {
					Item item = readFullItem(data);

					// Keyed by the slot index as a string, for example "0" or "1".
					GameScene2.playerState.slotItems.put(String.valueOf(i),
							item);
					// An item with levelMode 1 copies its level onto the player.
					if (item.levelMode == 1) {
						GameScene2.playerState.level = item.level;
					}
				}
				items[i] = data.getDataIn().readShort();
			}
			// Characters of type 1 take the ids as an outfit, and all other types take them as
			// wearing.
			if (type == 1) {
				c.setOutfit(items);
			} else {
				c.setWearing(items);
			}
			// For the local player, each panel in menuGroupB gets onLeave if that menu is showing.
			// Then list menus are flagged for refresh and the action bar is rebuilt.
			if (c == GameScene2.playerState) {
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
					for (int i = 0; i < GameCanvas2.menuGroupB.items.size(); i++) {
						((MenuPanel) GameCanvas2.menuGroupB.items.get(i))
								.onLeave();
					}
				}

				ListMenu.pendingRefresh = true;
				ActionBar.refreshAll(false);
			}
			// Each trailing short sits in its own try, so a failed read sets just that value to -1
			// instead of abandoning the handler.
			short extra1;
			try {
				extra1 = data.getDataIn().readShort();
			} catch (Exception e) {
				extra1 = -1;
			}
			c.setExtra1(extra1);

			short extra2;
			try {
				extra2 = data.getDataIn().readShort();
			} catch (Exception e) {
				extra2 = -1;
			}
			c.setExtra2(extra2);

			short extra3;
			try {
				extra3 = data.getDataIn().readShort();
			} catch (Exception e) {
				extra3 = -1;
			}
			c.setExtra3(extra3);

			short extra4;
			try {
				extra4 = data.getDataIn().readShort();
			} catch (Exception e) {
				extra4 = -1;
			}
			c.setExtra4(extra4);

			new StringBuffer("charWearing name = ").append(c.name)
					.append(" bay : ").append(extra1).append(" ")
					.append(extra2).append(" ").append(extra3).append(" ")
					.append(extra4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a key byte, a short length and that many bytes. The bytes go to ClientUtils.storeData,
	 * and a length of zero or less passes null.
	 */
	public static void handleDataBlock(DataBuffer data) {
		try {
			byte key = data.getDataIn().readByte();
			short len = data.getDataIn().readShort();
			byte b[] = null;
			if (len > 0) {
				b = new byte[len];
				for (int i = 0; i < b.length; i++) {
					b[i] = data.getDataIn().readByte();
				}
			}

			ClientUtils f = GameCanvas2.friendList;
			ClientUtils.storeData(key, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cmd 0 shows the decoded entry in a dialog. cmd 1 inserts or replaces it in the spell book,
	 * re-sorts, and may fill an ability slot or show an overlay. cmd 2 updates an entry's weight.
	 * cmd 3 removes an entry and clears it from every slot set.
	 */
	public static void handleItemUpdate2(DataBuffer data) {
		try {
			byte cmd = data.getDataIn().readByte();
			if (cmd == 0 || cmd == 1) {
				// A null entry ends handling before any state changes.
				Equipment item = readQuestEntry(data);
				if (item == null) {
					return;
				}
				if (cmd == 0) {
					Dialog dialog = new Dialog();
					dialog.showItem(item);
					GameCanvas2.setActiveDialog(dialog);
				} else if (cmd == 1) {
					Equipment oldItem = Equipment.findById(item.id);
					if (oldItem != null) {
						item.slotIndex = oldItem.slotIndex;
						// A replacement keeps the old entry's position in the list, found by
						// indexOf.
						Player.spellBook.set(item,
								Player.spellBook.indexOf(oldItem));
					} else {
						// New entries take the next cachedX and bump it. A replaced entry takes
						// its slotIndex from the old entry's slotIndex.
						item.slotIndex = PacketHandler.cachedX;
						PacketHandler.cachedX++;
						Player.spellBook.add(item);
					}

					// The sorted result replaces the Player.spellBook reference after every insert
					// or replace.
					Player.spellBook = Item
							.sortItems(Player.spellBook);

				}
				if (cmd == 1) {
					if (item.type == 1) {
						// Type 1 entries with count 1 go into the first empty slot of the active
						// set; emptySetting stops the loop after one placement. The bound uses row
						// 0's length for every set.
						if (item.count == 1) {

							boolean emptySetting = false;
							for (int j = 0; j < Player.abilitySlots[0].length
									&& !emptySetting; j++) {
								if (Player.abilitySlots[Player.activeSlotSet][j].item == null) {
									Level entry = new Level(item.id, (short) -1);
									entry.slotIndex = item.slotIndex;
									entry.name = item.name;
									entry.twoHanded = item.type == 2;
									Player.setSlotEffect(j, entry,
											null);
									emptySetting = true;
								}
							}
						} else if (item.count > 1) {
							// With count above 1 there is no slot placement; a level-up text
							// appears instead, with the entry's icon only when the icon and its
							// image loaded.
							SpriteFrames icon = null;
							Sprite temp = Equipment.loadIcon(item.name);
							if (temp != null && temp.image != null) {
								icon = new SpriteFrames(
										temp.image,
										ScaledImage
												.getScaledWidth(temp.image.image),
										ScaledImage.getScaledHeight(temp.image.image));
							}

							// The y value posY minus height places the text above the player.
							GameScene2.addOverlayTextFull(
									UiText.LevelUpSuffix,
									GameScene2.playerState.posX,
									GameScene2.playerState.posY
											- GameScene2.playerState.height,
									(byte) (2), icon, 0);
						}
					}
					Player.refreshQuickSlots();
				}
				// Also reached for cmd 0. A flag that is already set is cleared, then set again if
				// any entry has count -1 and is not type 3, or is type 3 while availableCount is
				// below stance. A flag that is not set can only be set by the new entry's count of
				// -1.
				if (Player.hasLoot) {
					Player.hasLoot = false;
					for (int j = 0; j < Player.spellBook.size(); j++) {
						Equipment ii = (Equipment) Player.spellBook
								.get(j);
						if (ii.count == -1
								&& (ii.type != 3 || ItemListPanel2.availableCount < Player.stance)) {
							Player.hasLoot = true;
							break;
						}
					}
				} else if (item.count == -1) {
					Player.hasLoot = true;
				}
			}
			if (cmd == 2) {
				Equipment item = Equipment.findById(data.getDataIn()
						.readShort());
				if (item != null) {
					item.weight = data.getDataIn().readShort();
				}
			}
			if (cmd == 3) {
				short id = data.getDataIn().readShort();
				Equipment item = Equipment.findById(id);
				// Every slot set is scanned, not only the active one, so no slot keeps the removed
				// id.
				for (int j = 0; j < Player.abilitySlots.length; j++) {
					for (int k = 0; k < Player.abilitySlots[j].length; k++) {
						ItemSlot quickSlot = Player.abilitySlots[j][k];
						if (quickSlot.item != null && quickSlot.item.id == id) {
							quickSlot.item = null;
						}
					}
				}

				Player.spellBook.remove(item);

				Player.refreshQuickSlots();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * type 0 posts a friend request. type 1 removes the first bank entry with the given int key.
	 * type 2 replaces the whole bank list and binds it to ItemUseScreen. type 3 appends one entry.
	 */
	public static void handleItemList(DataBuffer data) {
		try {
			byte type = data.getDataIn().readByte();
			if (type == 0) {
				short id = data.getDataIn().readShort();
				ChatEntry.postEntry(id, (byte) 0, data.getDataIn().readUTF(),
						UiText.FriendRequestTitle, 0, 0);
			} else if (type == 1) {
				int okey = data.getDataIn().readInt();

				for (int i = 0; i < Player.bankItems.size(); i++) {
					ChatEntry m = (ChatEntry) Player.bankItems
							.get(i);
					if (m.key == okey) {
						Player.bankItems.remove(m);

						return;
					}
				}
			} else if (type == 2) {
				ItemList newList = new ItemList();
				byte size = data.getDataIn().readByte();
				for (int k = 0; k < size; k++) {
					ChatEntry item = readEntity(data);
					// readEntity returns null only when the entry was not created; a later read
					// failure returns a partly filled entry, which is still added.
					if (item != null) {
						newList.add(item);
					}
				}
				Player.bankItems = newList;

				ItemUseScreen.initialized = true;
				ItemUseScreen.getInstance().items = Player.bankItems;

				ItemUseScreen.getInstance().refreshPanel();

				// The screen opens unless spamWarned is set, and the flag is reset each time, so
				// it suppresses only one list.
				if (!SpamFilterPanel.spamWarned) {
					ItemUseScreen.getInstance().openFrom(
							GameCanvas2.messageBox);
				}
				SpamFilterPanel.spamWarned = false;
			} else if (type == 3) {
				ChatEntry item = readEntity(data);
				if (item != null) {
					Player.bankItems.add(item);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The entry format depends on type: category types use readNamedEntry, type 9 uses
	 * readStatEntity, and all others use readEntity. Type 2 opens an ActionListDialog, type 9 a
	 * PagedMenu that ignores title and mode, and the rest a RecruitPanel.
	 */
	public static void handleDialog3(DataBuffer data) {
		try {
			byte type = data.getDataIn().readByte();
			String title = data.getDataIn().readUTF();
			byte mode = data.getDataIn().readByte();
			ItemList items = new ItemList();
			byte isize = data.getDataIn().readByte();
			for (int k = 0; k < isize; k++) {
				ChatEntry item = null;
				if (RecruitPanel.isCategoryItem(type)) {
					item = readNamedEntry(data);
				} else if (type == 9) {
					item = readStatEntity(data);
				} else {
					item = readEntity(data);
				}
				if (item != null) {
					items.add(item);
				}
			}

			if (type == 2) {
				ActionListDialog.instance = new ActionListDialog(type, items,
						title);
				ActionListDialog.instance.openFrom(GameCanvas2.messageBox);
				ActionListDialog.instance.showingPortrait = false;
			} else {
				if (type == 9) {
					PagedMenu menu = new PagedMenu(items);
					menu.openFrom(GameCanvas2.messageBox);
					return;
				}

				RecruitPanel.instance = new RecruitPanel(type, items, title,
						mode);
				RecruitPanel.instance.openFrom(GameCanvas2.messageBox);
				RecruitPanel.instance.showingPortrait = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wire format: an int uid, a UTF name, a short slot, three short anchors, a byte stage, a UTF
	 * label and a short sequence. An entry whose name equals the local player's is marked hidden.
	 * Errors are printed and the entry built so far is returned.
	 */
	private static ChatEntry readEntity(DataBuffer data) {
		ChatEntry e = null;
		try {
			int uid = data.getDataIn().readInt();
			e = new ChatEntry(uid);
			e.name = data.getDataIn().readUTF();
			if (e.name.compareTo(GameScene2.playerState.name) == 0) {
				e.hidden = true;
			}
			e.slot = data.getDataIn().readShort();
			e.anchorX = data.getDataIn().readShort();
			e.anchorY = data.getDataIn().readShort();
			e.anchorZ = data.getDataIn().readShort();
			e.stage = data.getDataIn().readByte();
			e.label = data.getDataIn().readUTF();
			e.sequence = data.getDataIn().readShort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return e;
	}

	/**
	 * Wire format: an int uid, a name, six appearance shorts and two ints. The shorts build a
	 * fresh Character2 attached as owner so the entry carries a look, and names equal to the local
	 * player's are hidden.
	 */
	private static ChatEntry readStatEntity(DataBuffer data) {
		ChatEntry e = null;
		try {
			int uid = data.getDataIn().readInt();
			e = new ChatEntry(uid);
			e.name = data.getDataIn().readUTF();
			if (e.name.compareTo(GameScene2.playerState.name) == 0) {
				e.hidden = true;
			}
			short f1 = data.getDataIn().readShort();
			short f2 = data.getDataIn().readShort();
			short f3 = data.getDataIn().readShort();
			short f4 = data.getDataIn().readShort();
			short f5 = data.getDataIn().readShort();
			short f6 = data.getDataIn().readShort();

			short hat = f1;
			short burn = f2;
			short bodyStyle = f3;
			short legStyle = f4;
			short handStyle = f5;
			short faceStyle = f6;
			ChatEntry en = e;
			e.owner = new Character2();
			en.owner.setHat(hat);
			en.owner.setWeapon(burn);
			en.owner.bodyStyle = bodyStyle;
			en.owner.legStyle = legStyle;
			en.owner.handStyle = handStyle;
			en.owner.faceStyle = faceStyle;

			// The two trailing ints fill owner.owner and owner.stats on the attached character.
			e.owner.owner = data.getDataIn().readInt();
			e.owner.stats = data.getDataIn().readInt();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return e;
	}

	/**
	 * Unlike the other readers, it reads a short uid, cleans the name and does no hidden check. It
	 * then reads a label, a sortKey and a sequence.
	 */
	private static ChatEntry readNamedEntry(DataBuffer data) {
		ChatEntry e = null;
		try {
			short uid = data.getDataIn().readShort();
			e = new ChatEntry(uid);
			e.name = data.getDataIn().readUTF();
			e.name = Screens.cleanText(e.name);
			e.label = data.getDataIn().readUTF();
			e.sortKey = data.getDataIn().readShort();
			e.sequence = data.getDataIn().readShort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return e;
	}

	/**
	 * textType 0 takes its font from pickFont and 1 from pickTitleFont; any other type leaves the
	 * font null. The trailing tailIndex is optional, and all errors are swallowed.
	 */
	public static void handleCommand(DataBuffer data) {
		try {
			byte textType = data.getDataIn().readByte();
			String text = data.getDataIn().readUTF();
			text = Screens.cleanText(text);

			byte fontType = data.getDataIn().readByte();
			SpeechBubble sb = new SpeechBubble(text, textType);
			Fonts font = null;
			if (textType == 0) {
				font = Draw.pickFont(fontType);
			}
			if (textType == 1) {
				font = Draw.pickTitleFont(fontType);
			}
			sb.setFont(font);
			try {
				sb.tailIndex = data.getDataIn().readShort();
			} catch (Exception ex) {
			}
			GameScreen2.addNotification(sb);
		} catch (Exception e) {
		}
	}

	/**
	 * Each server version short is compared with the one held in PacketSender. A mismatch sends a
	 * one-byte request code, and a match loads the local archive. In lowGraphic mode the first two
	 * versions are still read but not compared, and gameReady is set instead.
	 */
	public static void handleDataVersions(DataBuffer data) {
		try {
			short versionA = data.getDataIn().readShort();
			short versionB = data.getDataIn().readShort();
			if (!GameCanvas2.lowGraphic) {
				if (versionA != PacketSender.valueA) {
					PacketSender.getInstance().sendByte((byte) 15);
				} else {
					ItemDefinition.loadItems(
							ClientUtils.openArchive("dataMon"), false);
				}
				if (versionB != PacketSender.valueB) {
					PacketSender.getInstance().sendByte((byte) 28);
				} else {
					ItemTemplate.loadList(
							ClientUtils.openArchive("dataPotion"), false,
							(byte) 4);
				}
			} else {
				GameScreen3.gameReady = true;
			}
			if (data.getDataIn().readShort() != PacketSender.valueC) {
				PacketSender.getInstance().sendByte((byte) 2);
			} else {
				Item.loadTypes(ClientUtils.openArchive("dataAttri"), false);
			}
			// Read and discarded so the following versions stay aligned; the same holds further
			// down.
			data.getDataIn().readShort();
			if (data.getDataIn().readShort() != PacketSender.valueD) {
				PacketSender.getInstance().sendByte((byte) 6);
			} else {
				TileMap.loadNames(ClientUtils.openArchive("dataNameMap"), false);
			}
			if (data.getDataIn().readShort() != PacketSender.valueF) {
				PacketSender.getInstance().sendByte((byte) 7);
			} else {
				Npc.loadStrings(
						ClientUtils.openArchive("dataNamePotionquest"),
						false);
			}
			data.getDataIn().readShort();
			short imageVersion = data.getDataIn().readShort();
			// A new image version is stored, and the cache is cleared first unless the held
			// version was -1.
			if (imageVersion != PacketSender.valueH) {
				if (PacketSender.valueH != -1) {
					Screens.clearCache();
				}
				PacketSender.valueH = imageVersion;
				ClientUtils.saveImage(imageVersion, "VerdataImageSave");
			}
			if (data.getDataIn().readShort() != PacketSender.valueI) {
				PacketSender.getInstance().sendByte((byte) 12);
			} else {
				SaveData.load(ClientUtils.openArchive("dataUpgradeSave"),
						false);
			}

			if (data.getDataIn().readShort() != PacketSender.valueJ) {
				PacketSender.getInstance().sendByte((byte) 29);
			} else {
				ItemTemplate.loadList(
						ClientUtils.openArchive("dataPotionClan"), false,
						(byte) 8);
			}
			// After all versions are handled, the backdrop is marked ready and dialogs close. On
			// the login screen the backdrop is shown sized by the two widgets, and on the hud the
			// saved user is reloaded.
			Backdrop.ready = true;
			GameCanvas2.closeAllDialogs();
			if (GameCanvas2.mainScreen == GameCanvas2.loginScreen) {
				Backdrop screen = GameCanvas2.loginScreen;
				Backdrop.showBackdrop(false, (byte) 0,
						GameCanvas2.loginScreen.titleWidget.measure(),
						GameCanvas2.loginScreen.subtitleWidget.measure());
			} else if (GameCanvas2.mainScreen == GameCanvas2.hud) {
				LoginScreen.loadSavedUser(true);
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 21 carries an extra monster short before the title. Each option is read as a byte id, a
	 * string, a short, an int and a byte. Types 23 and 24 place a creature holding the options at
	 * the player's position, type 22 fills the tertiary dialog, and every other type shows a
	 * choice dialog.
	 */
	public static void handleMonsterList(DataBuffer data) {
		try {
			byte type = data.getDataIn().readByte();
			short monster = -1;
			if (type == 21) {
				monster = data.getDataIn().readShort();
			}
			boolean f0 = GameScene2.flagI;
			String title = data.getDataIn().readUTF();
			String text = data.getDataIn().readUTF();

			byte optionCount = data.getDataIn().readByte();
			Creature options[] = new Creature[optionCount];
			for (int i = 0; i < optionCount; i++) {
				byte id_ = data.getDataIn().readByte();
				String body = data.getDataIn().readUTF();
				short nstates = data.getDataIn().readShort();
				int pay_b = data.getDataIn().readInt();
				byte pay_m = data.getDataIn().readByte();
				// The loop index becomes the first constructor argument, and the int read earlier
				// is stored as score.
				options[i] = new Creature((short) i, id_, body, 0, 0, nstates, pay_m);
				options[i].score = pay_b;
			}

			ChoiceDialog cd = new ChoiceDialog();
			if (type == 23) {
				Creature mWord = new Creature((short) -1, (byte) 4,
						UiText.GiftChestTitle, GameScene2.playerState.posX,
						GameScene2.playerState.posY, (short) 325, (byte) 4);
				mWord.options = options;
				GameScene2.addCreature(mWord);

			} else if (type == 24) {
				Creature mWord = new Creature((short) -1, (byte) 4,
						UiText.GiftChestTitle, GameScene2.playerState.posX,
						GameScene2.playerState.posY, (short) 326, (byte) 4);
				mWord.options = options;
				GameScene2.addCreature(mWord);
			} else if (type == 22) {
				cd.layoutItems(type, title, text, options, monster,
						GameScene2.playerState);
				GameCanvas2.tertiaryDialog = cd;

			} else {
				// Pending automatic actions are consumed even when autoChestOn suppresses the
				// dialog.
				AutoFeatures.consumePending();
				if (!AutoFeatures.autoChestOn) {
					cd.setup(type, title, text, options, monster);
					GameCanvas2.setActiveDialog(cd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
