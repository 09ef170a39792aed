/*
 * Applies server messages that change item lists, currencies and player stats, reading each field
 * from the DataBuffer stream in a fixed order that must match the sender's layout, because fields
 * carry no tags. updatePlayerBag, updateChestContents and updateVault pass a target list and a
 * container code (100, 99 or 110) to applyInventoryUpdate. That method reads an action byte and an
 * inventory type byte, then replaces, upserts or removes items or updates counters. Record readers
 * decode one item kind each. The shared state is static fields of Player2, GameScene2 and
 * GameCanvas2.
 */
package game16;

// Packet handlers for inventory, chest and vault updates, and readers for the item records they carry.
public final class PacketHandler extends Draw {
	/**
	 * Reads the stream only when TileMap.pathMode is 7, so in other modes the message's fields are
	 * left unread. Any exception is swallowed without output, including a ClassCastException when
	 * the found character is not a Creature.
	 */
	public static void updateSlotState(DataBuffer dis) {
		try {
			if (TileMap.pathMode == 7) {
				Creature creature = null;
				// Java evaluates arguments left to right, so the short id is read before the byte,
				// matching the wire order.
				creature = (Creature) Character2.findCharacter(dis.getDataIn().readShort(), dis.getDataIn().readByte());
				byte side = dis.getDataIn().readByte();
				if (creature != null && !creature.isRemovable()) {
					Player widget = null;
					int j = 0;
					// Linear scan over the widgets; the first one whose side equals the read side
					// becomes the owner, and the loop ends at the list's end otherwise.
					do {
						if (j >= GameScene2.widgets.size())
							break;
						Player widget2;
						if ((widget2 = (Player) GameScene2.widgets.get(j)).side == side) {
							widget = widget2;
							break;
						}
						j++;
					} while (true);
					// A creature with no widget on its side is flagged for removal instead of
					// keeping its previous owner.
					if (widget != null) {
						creature.owner = widget;
					} else {
						creature.removing = true;
					}
				}
			}
		} catch (Exception exception) {

		}
	}

	public static void removeItemEntry(DataBuffer dis) {
		try {
			Character2 character = null;
			character = Character2.findCharacter(dis.getDataIn().readShort(), dis.getDataIn().readByte());
			// The local player's own entry is never flagged for removal.
			if (character == GameScene2.playerState) {
				return;
			} else if (character != null && !character.removing) {
				character.removing = true;
				character.removeState = 2;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Action codes: 0 replaces all items of one type, 1 inserts or replaces one item, 2 removes
	 * one by key, 3 refreshes experience, coins and counters, and 6 sets capacity. typeChest 100
	 * (bag) and 99 (chest) enable container-specific reads, so the stream layout depends on it.
	 */
	private static void applyInventoryUpdate(DataBuffer dis, ItemList vec, byte typeChest) {
		try {
			byte typeAction = dis.getDataIn().readByte();
			byte typeInven = dis.getDataIn().readByte();
			new StringBuffer("typeAction=").append(typeAction).append(" typeInven").append(typeInven)
					.append("  typechest=").append(typeChest);
			// Full replace: every item of typeInven is dropped first, then the count byte says how
			// many records follow. A null record is skipped but still counts toward the loop. Type
			// values other than 3, 4, 5, 7 and 8 read no records after the count.
			if (typeAction == 0) {
				Item.removeByType(typeInven, vec);
				byte typeNum = dis.getDataIn().readByte();
				int i = 0;
				if (typeInven == 4 || typeInven == 8) {
					for (i = 0; i < typeNum; i++) {
						ItemTemplate template = null;
						if ((template = readItem(dis, false, typeInven)) != null) {
							vec.add(template);
						}
					}

				} else if (typeInven == 3) {
					for (i = 0; i < typeNum; i++) {
						TimedItemTooltip fullItem = null;
						if ((fullItem = readFullItem(dis)) != null) {
							vec.add(fullItem);
						}
					}

				} else if (typeInven == 5) {
					for (i = 0; i < typeNum; i++) {
						Bubble item = null;
						if ((item = readEntry(dis)) != null) {
							vec.add(item);
						}
					}

				} else if (typeInven == 7) {
					for (i = 0; i < typeNum; i++) {
						Tool tool = null;
						if ((tool = readFixedItem(dis, false)) != null) {
							vec.add(tool);
						}
					}

				}
			} else if (typeAction == 1) {
				// Upsert: if an item with the same type and key exists, the new record takes its
				// index; otherwise it is appended. A null record returns early, skipping the
				// shared refresh steps at the end.
				Item item1 = null;
				if (typeInven == 4 || typeInven == 8) {
					if ((item1 = readItem(dis, false, typeInven)) == null)
						return;
					Item item2 = null;
					if ((item2 = Item.findByType(typeInven, item1.key, vec)) == null)
						vec.add(item1);
					else
						vec.set(item1, vec.indexOf(item2));
				} else if (typeInven == 3) {
					if ((item1 = readFullItem(dis)) == null)
						return;
					Item item3 = null;
					if ((item3 = Item.findByType(typeInven, item1.key, vec)) == null)
						vec.add(item1);
					else
						vec.set(item1, vec.indexOf(item3));
				} else if (typeInven == 5) {
					if ((item1 = readEntry(dis)) == null)
						return;
					Item item4 = null;
					if ((item4 = Item.findByType(typeInven, item1.key, vec)) == null)
						vec.add(item1);
					else
						vec.set(item1, vec.indexOf(item4));
				} else if (typeInven == 7) {
					if ((item1 = readFixedItem(dis, false)) == null)
						return;
					Item item5 = null;
					if ((item5 = Item.findByType(typeInven, item1.key, vec)) == null)
						vec.add(item1);
					else
						vec.set(item1, vec.indexOf(item5));
				}
				// Marks the list for sorting, which happens at the end only if a menu screen is
				// showing.
				ItemMenu2.refreshPending = true;
			} else if (typeAction == 2) {
				// Removal by key; an unknown key changes nothing in the list, but the slot cleanup
				// below still runs.
				short keyRemoved = dis.getDataIn().readShort();
				Item itemremoved = null;
				if ((itemremoved = Item.findByType(typeInven, keyRemoved, vec)) != null) {
					itemremoved.count = 0;
					itemremoved.selected = true;
					vec.remove(itemremoved);
				}
				// Only for the player bag and type 4, every ability slot holding an item with the
				// removed key is emptied so no slot keeps pointing at it.
				if (typeChest == 100 && typeInven == 4) {
					for (int j1 = 0; j1 < Player2.abilitySlots.length; j1++) {
						for (int i1 = 0; i1 < Player2.abilitySlots[j1].length; i1++) {
							ItemSlot slot = Player2.abilitySlots[j1][i1];
							if (slot.item != null && slot.item.key == keyRemoved)
								slot.item = null;
						}

					}

				}
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
					GameCanvas2.inventoryMenu.scrollToCursor();
			} else if (typeAction == 3) {
				// Experience and coins come first for every container. The stat block that follows
				// exists only in bag messages, so for other codes the next read is the bank coin
				// int.
				long exp = dis.getDataIn().readLong();
				int gold = dis.getDataIn().readInt();
				if (typeChest == 100) {
					boolean PlySmallUp = false;
					short pst = dis.getDataIn().readShort();
					// The delta text uses the old value before it is overwritten, e.g. xp 1500 and
					// exp 1200 give "-300".
					if (GameScene2.playerState.xp != exp) {
						String delt;
						if (GameScene2.playerState.xp > exp)
							delt = new StringBuffer("-").append(GameScene2.playerState.xp - exp).toString();
						else
							delt = new StringBuffer("+").append(exp - GameScene2.playerState.xp).toString();
						// Where a delta appears depends on the current screen; on any other screen
						// no text is shown, but the value is still stored.
						if (GameCanvas2.mainScreen == GameCanvas2.menuGroup
								|| GameCanvas2.mainScreen == GameCanvas2.menuGroupB)
							ListMenu.addComponent(delt, MenuPanel.menuX - 20, MenuPanel.margin + 10, Draw.font, 0);
						else if (GameCanvas2.mainScreen == GameCanvas2.messageBox)
							GameScene2.addOverlayTextFull(delt, GameScene2.playerState.posX,
									GameScene2.playerState.posY - GameScene2.playerState.height, (byte) 10, Draw.font,
									0);
					}
					if (GameScene2.playerState.coins != gold) {
						String delt;
						if (GameScene2.playerState.coins > gold)
							delt = new StringBuffer("-").append(GameScene2.playerState.coins - gold).toString();
						else
							delt = new StringBuffer("+").append(gold - GameScene2.playerState.coins).toString();
						if (GameCanvas2.mainScreen == GameCanvas2.menuGroup
								|| GameCanvas2.mainScreen == GameCanvas2.menuGroupB)
							ListMenu.addComponent(delt, MenuPanel.menuX - 20, MenuPanel.margin + 23, Draw.font, 1);
						else if (GameCanvas2.mainScreen == GameCanvas2.messageBox) {
							GameScene2.addOverlayTextFull(delt, GameScene2.playerState.posX,
									GameScene2.playerState.posY - GameScene2.playerState.height, (byte) 10, Draw.font,
									1);
							GameScreen2.animDelay = 40;
							GameScreen2.spareCounter = 0;
						} else if (GameCanvas2.mainScreen == LuckyWheelScreen.instance47)
							LuckyWheelScreen.instance47.addEffect(delt, MenuPanel.menuX - 10, MenuPanel.margin + 36,
									(byte) 10, Draw.font, 1);
					}
					// Only a drop in statStr produces floating text, and only on the messageBox
					// screen.
					if (Player2.statStr > pst && GameCanvas2.mainScreen == GameCanvas2.messageBox) {
						GameScene2.addOverlayTextFull(new StringBuffer("-").append(Player2.statStr - pst).toString(),
								GameScene2.playerState.posX,
								GameScene2.playerState.posY - GameScene2.playerState.height, (byte) 10, Draw.font,
								2);
						GameScreen2.animDelay = 40;
						GameScreen2.spareCounter = 1;
					}
					// Stored only after every comparison above, since each delta needs the old
					// value.
					GameScene2.playerState.xp = exp;
					GameScene2.playerState.coins = gold;
					Player2.statStr = pst;
					Player2.statVit = dis.getDataIn().readShort();
					// Wire order after statStr is vit (short), then int, wis, dex and luck
					// (bytes). Int and dex are held in stat first so they can be compared with the
					// old values, and a change in either sets PlySmallUp.
					byte stat = dis.getDataIn().readByte();
					if (stat != Player2.statInt)
						PlySmallUp = true;
					Player2.statWis = dis.getDataIn().readByte();
					Player2.statInt = stat;
					stat = dis.getDataIn().readByte();
					if (stat != Player2.statDex)
						PlySmallUp = true;
					Player2.statDex = stat;
					Player2.statLuck = dis.getDataIn().readByte();
					if (PlySmallUp) {
						GameScreen2.animDelay = 40;
						GameScreen2.spareCounter = 1;
					}
				}
				// gold is reused for three further ints: bank coins, points and rank, read in that
				// order whatever screen is current.
				gold = dis.getDataIn().readInt();
				// The bank delta needs menuGroupC to exist and to be the current screen.
				if (gold != GameScene2.playerState.bankCoins && GameCanvas2.menuGroupC != null
						&& GameCanvas2.mainScreen == GameCanvas2.menuGroupC) {
					String delt;
					if (GameScene2.playerState.bankCoins > gold)
						delt = new StringBuffer("-").append(GameScene2.playerState.bankCoins - gold).toString();
					else
						delt = new StringBuffer("+").append(gold - GameScene2.playerState.bankCoins).toString();
					ListMenu.addComponent(delt, MenuPanel.menuX - 20, MenuPanel.margin + 36, Draw.font, 7);
				}
				GameScene2.playerState.bankCoins = gold;
				gold = dis.getDataIn().readInt();
				// The points and rank deltas show only while the auction room screen is current.
				if (gold != GameScene2.playerState.points && GameCanvas2.mainScreen == AuctionRoomScreen.instance) {
					String delt;
					if (GameScene2.playerState.points > gold)
						delt = new StringBuffer("-").append(GameScene2.playerState.points - gold).toString();
					else
						delt = new StringBuffer("+").append(gold - GameScene2.playerState.points).toString();
					AuctionRoomScreen.addEffect(delt, MenuPanel.menuX - 10, MenuPanel.margin + 36, Draw.font);
				}
				GameScene2.playerState.points = gold;
				gold = dis.getDataIn().readInt();
				if (gold != GameScene2.playerState.rank && GameCanvas2.mainScreen == AuctionRoomScreen.instance) {
					String delt;
					if (GameScene2.playerState.rank > gold)
						delt = new StringBuffer("-").append(GameScene2.playerState.rank - gold).toString();
					else
						delt = new StringBuffer("+").append(gold - GameScene2.playerState.rank).toString();
					ListMenu.addComponent(delt, MenuPanel.menuX - 20, MenuPanel.margin + 36, Draw.font, 9);
				}
				GameScene2.playerState.rank = gold;
			} else if (typeAction == 6) {
				// Capacity: the bag code sets maxEnemies and passes it to the menu selector, and
				// the chest code sets maxAllies. Any other code, such as the vault's 110, reads
				// nothing.
				if (typeChest == 100) {
					Player2.maxEnemies = dis.getDataIn().readShort();
					GameCanvas2.menuGroup.selector.onSelect(Player2.maxEnemies);
				} else if (typeChest == 99) {
					Player2.maxAllies = dis.getDataIn().readShort();
					if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
						// Only panels of kind 7 show the chest capacity, so only their counters
						// are updated.
						for (int i = 0; i < GameCanvas2.menuGroupB.items.size(); i++) {
							MenuPanel panel;
							if ((panel = (MenuPanel) GameCanvas2.menuGroupB.items.get(i)).kind == 7)
								panel.counter = Player2.maxAllies;
						}
					}
				}
			}
			ListMenu.pendingRefresh = true;
			// Clears gameOver once the bag has fewer items than its capacity, e.g. 19 items with
			// maxEnemies 20.
			if (typeChest == 100 && Player2.gameOver && Player2.enemies.size() < Player2.maxEnemies)
				Player2.gameOver = false;
			// If no menu screen is showing, refreshPending stays set and sorting waits for a later
			// message.
			if (ItemMenu2.refreshPending
					&& (GameCanvas2.mainScreen == GameCanvas2.menuGroup
							|| GameCanvas2.mainScreen == GameCanvas2.menuGroupB)) {
				Item.sortItems(vec);
				ItemMenu2.refreshPending = false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads key and count, then copies display data from the cached template:
	 * ItemTemplate.getInstance for type 4, or textCache keyed by the decimal key string for type
	 * 8. If the cached template is not loaded, a placeholder is built and added to
	 * ItemTemplate.templates instead. On exception it returns whatever was built so far, possibly
	 * null.
	 */
	private static ItemTemplate readItem(DataBuffer dis, boolean notHint, byte typeInven) {
		ItemTemplate template = null;
		try {
			short key = dis.getDataIn().readShort();
			short count = dis.getDataIn().readShort();
			ItemTemplate confirm = null;
			if (typeInven == 4)
				confirm = ItemTemplate.getInstance(key);
			if (typeInven == 8)
				confirm = (ItemTemplate) Item.textCache.get(String.valueOf(key));
			template = null;
			if (confirm.loaded) {
				template = new ItemTemplate(typeInven, key, confirm.imageId, confirm.name, confirm.variant);
				template.setStats(confirm.bonus, confirm.range, confirm.sortIndex, confirm.price, confirm.sortOrder,
						confirm.flags, confirm.tooltip);
				template.count = count;
				template.compact = notHint;
				if (typeInven == 8)
					template.description = confirm.description;
				// A template whose description cannot be loaded yet is queued in
				// ItemTemplate.pending.
				if (!template.loadDescription(confirm.lastId))
					ItemTemplate.pending.add(template);
			} else {
				template = new ItemTemplate(typeInven, key, count, notHint);
				ItemTemplate.templates.add(template);
			}
			// Keys 232 and 441 both mark the lucky screen dirty.
			if (key == 232)
				LuckyScreen.luckyDirty = true;
			if (key == 441)
				LuckyScreen.luckyDirty = true;
			ItemSlot.updateItem(template);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return template;
	}

	/**
	 * Wire order is type, name, kind, first, second; the constructor takes second before first.
	 */
	private static NamedItem readNamedItem(DataBuffer dis) {
		NamedItem item = null;
		try {
			byte type = dis.getDataIn().readByte();
			String name = dis.getDataIn().readUTF();
			byte kind = dis.getDataIn().readByte();
			short first = dis.getDataIn().readShort();
			short second = dis.getDataIn().readShort();
			item = new NamedItem(type, second, first, name, kind);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	private static TaggedItem readTaggedItem(DataBuffer dis, byte tag) {
		TaggedItem item = null;
		try {
			byte type = dis.getDataIn().readByte();
			String name = dis.getDataIn().readUTF();
			// a byte and a short of the record are skipped
			dis.getDataIn().readByte();
			short key = dis.getDataIn().readShort();
			dis.getDataIn().readShort();
			item = new TaggedItem(type, key, name, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * The array length comes from a single byte, e.g. 3 means three shorts follow. A negative
	 * length throws, is caught, and null is returned.
	 */
	private static Crop readRecipe(DataBuffer dis) {
		Crop recipe = null;
		try {
			byte type = dis.getDataIn().readByte();
			String name = dis.getDataIn().readUTF();
			String content = dis.getDataIn().readUTF();
			short keyReward = dis.getDataIn().readShort();
			short[] vals = new short[dis.getDataIn().readByte()];
			for (int i = 0; i < vals.length; i++)
				vals[i] = dis.getDataIn().readShort();
			recipe = new Crop(type, keyReward, name, content, vals);
			// Recipes are always built compact, and their own description is wrapped as text.
			recipe.compact = true;
			recipe.addWrappedText(recipe.description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recipe;
	}

	/**
	 * Display data comes from the spriteCache entry keyed by the type byte as a string. A missing
	 * entry throws, is caught, and null is returned.
	 */
	private static Tool readFixedItem(DataBuffer dis, boolean Notity) {
		Tool tool = null;
		try {
			byte typeItem = dis.getDataIn().readByte();
			short count = dis.getDataIn().readShort();
			Item item = (Tool) Item.spriteCache.get(String.valueOf(typeItem));
			tool = new Tool(typeItem, item.name, item.minUse, (byte) item.imageId, count, item.bonus, item.range,
					item.variant);
			tool.compact = Notity;
			tool.addWrappedText(item.description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tool;
	}

	private static TimedItemTooltip readFullItem(DataBuffer dis) {
		TimedItemTooltip item = null;
		try {
			// Fixed layout of fifteen fields, followed by two entry lists and an index list.
			short slot = dis.getDataIn().readShort();
			String charName = dis.getDataIn().readUTF();
			byte baseId = dis.getDataIn().readByte();
			byte imageId = dis.getDataIn().readByte();
			short key = dis.getDataIn().readShort();
			short speed = dis.getDataIn().readShort();
			byte level = dis.getDataIn().readByte();
			byte subType = dis.getDataIn().readByte();
			byte type = dis.getDataIn().readByte();
			byte marked = dis.getDataIn().readByte();
			byte cooldown = dis.getDataIn().readByte();
			int ownerId = dis.getDataIn().readInt();
			short luck = dis.getDataIn().readShort();
			byte frozen = dis.getDataIn().readByte();
			byte side = dis.getDataIn().readByte();
			byte rightTemp = dis.getDataIn().readByte();
			// The first list's entries all get ItemInfo.rangeHigh0 as their slot.
			MenuEntry[] vec = new MenuEntry[rightTemp];
			int i = 0;
			for (i = 0; i < rightTemp; i++) {
				byte typeTemp = dis.getDataIn().readByte();
				short itemKey = dis.getDataIn().readShort();
				vec[i] = new MenuEntry(typeTemp, itemKey);
				vec[i].slot = ItemInfo.rangeHigh0;
			}
			byte leftTempAdd = dis.getDataIn().readByte();
			// The combined array holds copies of the first rightTemp entries, then the added ones.
			// For example, 2 and 1 give length 3, with index 2 being the added entry.
			MenuEntry[] vec2 = new MenuEntry[rightTemp + leftTempAdd];
			for (i = 0; i < rightTemp; i++)
				vec2[i] = new MenuEntry(vec[i].type, vec[i].id, vec[i].slot);
			for (i = 0; i < leftTempAdd; i++) {
				byte etype = dis.getDataIn().readByte();
				short eid = dis.getDataIn().readShort();
				vec2[i + rightTemp] = new MenuEntry(etype, eid);
				// An added entry takes its type's defaultSlot, or 4 when that is 0.
				if (Item.itemTypes[etype].defaultSlot != 0)
					vec2[i + rightTemp].slot = Item.itemTypes[etype].defaultSlot;
				else
					vec2[i + rightTemp].slot = 4;
			}
			byte hasTag = dis.getDataIn().readByte();
			short[] indices = new short[dis.getDataIn().readByte()];
			for (i = 0; i < indices.length; i++)
				indices[i] = dis.getDataIn().readShort();
			item = new TimedItemTooltip(slot, key, charName, type);
			item.side = side;
			item.frozen = frozen;
			item.luck = luck;
			item.iconIndices = indices;
			item.hasTag = hasTag;
			item.level = level;
			item.baseId = baseId;
			// The read values go to differently named members: the int read as ownerId goes to
			// item.slot, and the byte read as imageId goes to item.ownerId.
			item.slot = ownerId;
			item.subType = subType;
			item.ownerId = imageId;
			item.speed = speed;
			// A positive level is appended to the name, e.g. "Axe" at level 3 becomes "Axe +3".
			if (item.level > 0)
				item.displayName = new StringBuffer(String.valueOf(item.name)).append(" +").append(item.level).toString();
			else
				item.displayName = item.name;
			// For imageId 242 with subType 0, subType is derived from level, e.g. level 25 gives
			// 2, and levelMode becomes 1.
			if (item.imageId == 242 && subType == 0) {
				item.subType = (byte) (item.level / 10);
				item.levelMode = 1;
			}
			// The first short of the record is stored as hp.
			item.hp = slot;
			item.marked = marked;
			if (item.marked == 1) item.variant = 1;
			item.cooldown = cooldown;
			// Receives the combined entries and the size of the first group, so it can tell the
			// two groups apart.
			item.drawDetails(vec2, rightTemp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return item;
	}

	/**
	 * Reads key, text and count, and always wraps the quest items title. Any failure is silently
	 * ignored and returns null if it occurs before construction.
	 */
	private static Bubble readEntry(DataBuffer dis) {
		Bubble entry = null;
		try {
			short key = dis.getDataIn().readShort();
			String values = dis.getDataIn().readUTF();
			short count = dis.getDataIn().readShort();
			entry = new Bubble(key, values);
			entry.count = count;
			entry.addWrappedText(UiText.QuestItemsTitle);
		} catch (Exception e) {
		}
		return entry;
	}

	public final void updatePlayerBag(DataBuffer dis) {
		// Code 100 enables the bag-only reads: the stat block, the ability slot cleanup and
		// maxEnemies.
		applyInventoryUpdate(dis, Player2.enemies, (byte) 100);
	}

	public final void updateChestContents(DataBuffer dis) {
		// Code 99 enables the chest capacity branch of action 6.
		applyInventoryUpdate(dis, Player2.allies, (byte) 99);
		new StringBuffer("update_Chest size vec = ").append(Player2.allies.size());
	}

	private void updateVault(DataBuffer dis) {
		// Code 110 matches neither container branch, so action 3 reads only the shared currency
		// fields and action 6 reads nothing.
		applyInventoryUpdate(dis, Player2.spellList, (byte) 110);
	}

	/**
	 * The count short is read only when a type 4 item with the key exists, so otherwise the
	 * message's remaining field is left unread.
	 */
	public static void removeBagItem(DataBuffer dis) {
		try {
			short keyRemove = dis.getDataIn().readShort();
			Item itemremove = null;
			if ((itemremove = Item.findByType((byte) 4, keyRemove, Player2.enemies)) != null) {
				short count = dis.getDataIn().readShort();
				itemremove.count = count;
				// Items with flags 1 or 2 are passed to GameScreen2.addTradeItem on every count
				// change, including zero.
				if (itemremove.flags == 1 || itemremove.flags == 2)
					GameScreen2.addTradeItem(itemremove);
				// A count of zero or less removes the item, clears both player sounds, may clear
				// gameOver, and empties ability slots holding that key.
				if (count <= 0) {
					GameScene2.playerState.soundA = null;
					GameScene2.playerState.soundB = null;
					Player2.enemies.remove(itemremove);
					if (Player2.gameOver && Player2.enemies.size() < Player2.maxEnemies)
						Player2.gameOver = false;
					for (int j1 = 0; j1 < Player2.abilitySlots.length; j1++) {
						for (int i1 = 0; i1 < Player2.abilitySlots[j1].length; i1++) {
							ItemSlot slot = Player2.abilitySlots[j1][i1];
							if (slot.item != null && slot.item.key == keyRemove)
								slot.item = null;
						}

					}

					if (GameCanvas2.mainScreen == GameCanvas2.menuGroup)
						GameCanvas2.inventoryMenu.scrollToCursor();
				}
			}
		} catch (Exception ex) {

		}
	}
}
