/*
 * Decodes server packets for three item-upgrade panels, a skin shop, a crafting panel and a choice
 * menu, and writes the results into static UI state. Each handler reads a leading action byte,
 * then reads that branch's fields in a fixed order, so the read order here must match the order
 * the server writes them. The handlers share UpgradePanel2.instance and its static slotItems
 * array, the ShopData statics and pendingSlot. A read failure or null dereference aborts the
 * packet inside a catch, and any slot or panel changes already made stay in place.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {
	/**
	 * Set by the three confirmation-dialog branches from a short read just before the dialog is
	 * shown; because it is static, the next dialog packet from any handler overwrites it.
	 */
	private static short pendingSlot;

	/**
	 * Unknown task values match no branch and fall through to the final return without reading
	 * more of the packet.
	 */
	public final void handleItemUpdate3(PacketBuffer packet) {
		try {
			byte task;
			// Every task except 7 may touch the panel, so a kind-15 panel is created lazily here;
			// task 7 builds its own fresh one below.
			if ((task = packet.getInput().readByte()) != 7
					&& UpgradePanel2.instance == null)
				UpgradePanel2.instance = new UpgradePanel2((byte) 15, -1);
			if (task == 0) {
				String msg = packet.getInput().readUTF();
				GameState2.ShowMessage(msg);
				return;
			}
			// Reads text, an int, a short and the pending slot short in that order; a button is
			// added for each positive number, so percent 0 and additional 5 gives a "5" button
			// plus the close button.
			if (task == 1) {
				String text = packet.getInput().readUTF();
				int percent = packet.getInput().readInt();
				short additional = packet.getInput().readShort();
				pendingSlot = packet.getInput().readShort();
				ObjectList buttons = new ObjectList();
				if (percent > 0) {
					Widget button;
					(button = new Widget(new StringBuffer(String.valueOf(percent)).toString(), 12, 1, this))
							.setSpriteWithRange(spareTexture80, 1, 0, 0);
					buttons.add(button);
				}
				if (additional > 0) {
					Widget button;
					(button = new Widget(new StringBuffer(String.valueOf(additional)).toString(), 12, 2, this))
							.setSpriteWithRange(spareTexture80, 1, 1, 0);
					buttons.add(button);
				}
				Widget button1 = new Widget(MainCanvas.closeStr, 1, 0, this);
				buttons.add(button1);
				GameState2.ShowDialog(text, buttons, false);
				return;
			}
			// Tasks 2 and 3 differ only in the state written (1 or 2); both rely on the panel
			// created at the top.
			if (task == 2) {
				String msg = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = msg;
				UpgradePanel2.instance.state = 1;
				return;
			}
			if (task == 3) {
				String msg = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = msg;
				UpgradePanel2.instance.state = 2;
				return;
			}
			// The first short is read inside the lookup condition, so it is consumed even when no
			// type-3 item matches and slot 0 is left as it was.
			if (task == 4) {
				Item primary = null;
				Item material = null;
				Item orb = null;
				if ((primary = Item.findByTypeAndId((byte) 3,
						packet.getInput().readShort(), PlayerUnit.allEntities)) != null) {
					material = new Item((byte) 3, primary.id,
							primary.templateId, (short) 1, primary.variant,
							primary.level);
					UpgradePanel2.slotItems[0] = material;
				}
				short id = packet.getInput().readShort();
				short quantity = packet.getInput().readShort();
				// The cache key is the id as a decimal string, e.g. id 12 looks up "12"; the new
				// type-7 item takes its template from the cached entry and its count from the
				// packet.
				Item base = (Spell) Item.largeIconCache.lookup(String.valueOf(id));
				orb = new Item((byte) 7, base.templateId, id);
				orb.count = quantity;
				UpgradePanel2.slotItems[4] = orb;
				id = packet.getInput().readShort();
				quantity = packet.getInput().readShort();
				base = (Spell) Item.largeIconCache.lookup(String.valueOf(id));
				orb = new Item((byte) 7, base.templateId, id);
				orb.count = quantity;
				UpgradePanel2.slotItems[5] = orb;
				return;
			}
			// Both fields are read before the branch, so the id short is consumed even when origin
			// 0 clears slot 1 and resets the multiplier to 1.
			if (task == 5) {
				byte origin = packet.getInput().readByte();
				short itemId = packet.getInput().readShort();
				if (origin == 0) {
					UpgradePanel2.slotItems[1] = null;
					UpgradePanel2.multiplier = 1;
				} else {
					Item source = null;
					if ((source = Item.findByTypeAndId((byte) 7, itemId,
							PlayerUnit.allEntities)) != null) {
						// Subtype 4 sets the multiplier to 10 and subtype 2 sets it to 20; any
						// other subtype keeps the previous multiplier.
						if (source.subtype == 4)
							UpgradePanel2.multiplier = 10;
						else if (source.subtype == 2)
							UpgradePanel2.multiplier = 20;
						Item copy = new Item((byte) 7, source.id,
								source.templateId, (short) 1, source.variant,
								source.level);
						UpgradePanel2.slotItems[1] = copy;
					}
				}
				// Runs after clears as well as fills, so the panel refreshes on either outcome.
				UpgradePanel2.instance.selectItem();
				return;
			}
			// All three fields are read before the branch, so the trailing byte is consumed even
			// when provider 0 clears slot 2.
			if (task == 6) {
				byte provider = packet.getInput().readByte();
				short itemId = packet.getInput().readShort();
				byte refId = packet.getInput().readByte();
				if (provider == 0) {
					UpgradePanel2.slotItems[2] = null;
				} else {
					Item reference = null;
					if ((reference = Item.findByTypeAndId((byte) 7, itemId,
							PlayerUnit.allEntities)) != null) {
						Item partial = new Item((byte) 7, reference.id,
								reference.templateId, (short) 1,
								reference.variant, reference.level);
						// Unlike the other slot copies, the count comes from the packet's third
						// byte rather than staying at 1.
						partial.count = refId;
						UpgradePanel2.slotItems[2] = partial;
					}
				}
				UpgradePanel2.instance.selectItem();
				return;
			}
			// Same pattern as task 5 but for slot 3 and without touching the multiplier.
			if (task == 14) {
				byte type = packet.getInput().readByte();
				short srcId = packet.getInput().readShort();
				if (type == 0) {
					UpgradePanel2.slotItems[3] = null;
				} else {
					Item reagent = null;
					if ((reagent = Item.findByTypeAndId((byte) 7, srcId,
							PlayerUnit.allEntities)) != null) {
						Item copy = new Item((byte) 7, reagent.id,
								reagent.templateId, (short) 1, reagent.variant,
								reagent.level);
						UpgradePanel2.slotItems[3] = copy;
					}
				}
				UpgradePanel2.instance.selectItem();
				return;
			}
			// Replaces any existing panel with a new kind-15 one and opens it on the current game
			// state.
			if (task == 7) {
				UpgradePanel2.instance = new UpgradePanel2((byte) 15, -1);
				UpgradePanel2.instance.open(GameState2.gameState);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Follows the same action-byte protocol as handleItemUpdate3 with a kind-18 panel; here action
	 * 1 offers an accept button, action 4 carries a variable material list plus stats, and actions
	 * 5 and 6 end with an extra byte.
	 */
	public final void handleInsuranceUpdate(PacketBuffer packet) {
		try {
			byte action = packet.getInput().readByte();
			if (action != 7 && UpgradePanel2.instance == null)
				UpgradePanel2.instance = new UpgradePanel2((byte) 18, -1);
			if (action == 0) {
				String msg = packet.getInput().readUTF();
				GameState2.ShowMessage(msg);
				return;
			}
			if (action == 7) {
				UpgradePanel2.instance = new UpgradePanel2((byte) 18, -1);
				UpgradePanel2.instance.open(GameState2.gameState);
				return;
			}
			// As in task 4 above, the gear id short is read inside the condition, so it is
			// consumed whether or not slot 0 is filled.
			if (action == 4) {
				Item gear = null;
				if ((gear = Item.findByTypeAndId((byte) 3,
						packet.getInput().readShort(), PlayerUnit.allEntities)) != null) {
					Item beta = new Item((byte) 3, gear.id, gear.templateId,
							(short) 1, gear.variant, gear.level);
					UpgradePanel2.slotItems[0] = beta;
				}
				byte eventTag = packet.getInput().readByte();
				// Runs eventTag times with i starting at 1; with a six-slot array and eventTag 2,
				// entries land in slots 5 then 4. Zero or a negative count skips the loop.
				for (int i = 1; i <= eventTag; i++) {
					short templateId = packet.getInput().readShort();
					short category = packet.getInput().readShort();
					Item base = (Spell) Item.largeIconCache.lookup(String
							.valueOf(templateId));
					Item delta = new Item((byte) 7, base.templateId, templateId);
					delta.count = category;
					// fill slots from the end of the array
					UpgradePanel2.slotItems[UpgradePanel2.slotItems.length
							- i] = delta;
				}
				// Three ints and a byte follow the material list; the byte becomes maxTime and the
				// first argument to setStats, and timeBase and counter are zeroed before
				// selectItem.
				int epsilon = packet.getInput().readInt();
				int upperLimit = packet.getInput().readInt();
				int originY = packet.getInput().readInt();
				byte recipeId = packet.getInput().readByte();
				UpgradePanel2.instance.maxTime = recipeId;
				UpgradePanel2.instance.timeBase = 0;
				UpgradePanel2.instance.counter = 0;
				UpgradePanel2.setStats(recipeId, epsilon, upperLimit, originY);
				UpgradePanel2.instance.selectItem();
				return;
			}
			// The accept widget carries id 18 and the close widget id 1; both use this handler as
			// their owner.
			if (action == 1) {
				String text = packet.getInput().readUTF();
				pendingSlot = packet.getInput().readShort();
				ObjectList buttons = new ObjectList();
				buttons.add(new Widget(MainCanvas.acceptStr, 18, 0, this));
				buttons.add(new Widget(MainCanvas.closeStr, 1, 0, this));
				GameState2.ShowDialog(text, buttons, false);
				return;
			}
			if (action == 2) {
				String msg = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = msg;
				UpgradePanel2.instance.state = 1;
				return;
			}
			if (action == 3) {
				String msg = packet.getInput().readUTF();
				UpgradePanel2.instance.statusText = msg;
				UpgradePanel2.instance.state = 2;
				return;
			}
			// No subtype-based multiplier here; the multiplier is reset to 1 only when role 0
			// clears slot 1, and the copied item's count is the packet's third byte.
			if (action == 5) {
				byte role = packet.getInput().readByte();
				short targetId = packet.getInput().readShort();
				byte targetSlot = packet.getInput().readByte();
				if (role == 0) {
					UpgradePanel2.slotItems[1] = null;
					UpgradePanel2.multiplier = 1;
				} else {
					Item source = null;
					if ((source = Item.findByTypeAndId((byte) 7, targetId,
							PlayerUnit.allEntities)) != null) {
						Item vendor = new Item((byte) 7, source.id,
								source.templateId, (short) 1, source.variant,
								source.level);
						vendor.count = targetSlot;
						UpgradePanel2.slotItems[1] = vendor;
					}
				}
				// Read after the slot update on both paths, so this byte always follows the three
				// slot fields in the packet.
				UpgradePanel2.instance.counter = packet.getInput().readByte();
				UpgradePanel2.instance.selectItem();
				return;
			}
			// Mirrors action 5 for slot 2, with the trailing byte stored in timeBase instead of
			// counter.
			if (action == 6) {
				byte store = packet.getInput().readByte();
				short validatorId = packet.getInput().readShort();
				byte validatorCount = packet.getInput().readByte();
				if (store == 0) {
					UpgradePanel2.slotItems[2] = null;
				} else {
					Item resource = null;
					if ((resource = Item.findByTypeAndId((byte) 7,
							validatorId, PlayerUnit.allEntities)) != null) {
						Item auxiliary = new Item((byte) 7, resource.id,
								resource.templateId, (short) 1,
								resource.variant, resource.level);
						auxiliary.count = validatorCount;
						UpgradePanel2.slotItems[2] = auxiliary;
					}
				}
				UpgradePanel2.instance.timeBase = packet.getInput().readByte();
				UpgradePanel2.instance.selectItem();
				new StringBuffer(" valueBaoHiem = ").append(UpgradePanel2.instance.timeBase);
				return;
			}
			// Clears or fills slot 3 like task 14 in handleItemUpdate3, with count 1 and no
			// trailing byte.
			if (action == 14) {
				byte events = packet.getInput().readByte();
				short targetId = packet.getInput().readShort();
				if (events == 0) {
					UpgradePanel2.slotItems[3] = null;
				} else {
					Item stake = null;
					if ((stake = Item.findByTypeAndId((byte) 7, targetId,
							PlayerUnit.allEntities)) != null) {
						Item paysSlot = new Item((byte) 7, stake.id,
								stake.templateId, (short) 1, stake.variant,
								stake.level);
						UpgradePanel2.slotItems[3] = paysSlot;
					}
				}
				UpgradePanel2.instance.selectItem();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Action 0 parses an owned-item list and a second item list and opens a new ShopData; action 5
	 * parses the same layout but only replaces the static lists; action 1 updates one upgrade slot
	 * and the money; 3, 4 and 6 set result, dialog and a single value.
	 */
	public final void handleSkinUpgrade(PacketBuffer packet) {
		try {
			byte action = packet.getInput().readByte();
			if (action == 0) {
				// The first byte after the action is read only to advance the stream.
				packet.getInput().readByte();
				byte size = packet.getInput().readByte();
				ObjectList ownedItems = new ObjectList();
				// Each entry is a short id, UTF name, UTF description, short template and byte
				// level.
				for (int i = 0; i < size; i++) {
					short id = packet.getInput().readShort();
					String name = packet.getInput().readUTF();
					String description = packet.getInput().readUTF();
					short templateId = packet.getInput().readShort();
					byte level = packet.getInput().readByte();
					StringBuffer logLine = new StringBuffer(String.valueOf(id));
					logLine.append(" ").append(name).append(" ")
							.append(templateId).append(" ");
					logLine.append(level);
					Item item = new Resource(id, templateId, name,
							description, null);
					item.hideQuantity = false;
					item.level = level;
					item.addDescription(item.description);
					// The entry whose id equals PlayerUnit.unusedShortB gets the equipped line and
					// variant 4; every other entry gets the owned line and variant 1.
					if (item.id == PlayerUnit.unusedShortB) {
						item.addLine(MainCanvas.equippedStr, (byte) 4);
						item.variant = 4;
					} else {
						item.addLine(MainCanvas.ownedStr, (byte) 1);
						item.variant = 1;
					}
					ownedItems.add(item);
				}
				// Each entry is a byte type, short id, short quantity, UTF name and short
				// template; type 4 becomes an Item2 and type 7 a Spell copied from the cache,
				// while other types are read and dropped.
				byte count = packet.getInput().readByte();
				ObjectList gems = new ObjectList();
				for (int i = 0; i < count; i++) {
					byte gemType = packet.getInput().readByte();
					short gemId = packet.getInput().readShort();
					short gemQuantity = packet.getInput().readShort();
					String gemName = packet.getInput().readUTF();
					short gemTemplateId = packet.getInput().readShort();
					new StringBuffer(String.valueOf(gemType))
							.append(" ").append(gemId).append(" ")
							.append(gemQuantity).append(" ").append(gemName)
							.append(" ").append(gemTemplateId);
					if (gemType == 4) {
						Item2 gem = new Item2(gemType, gemId, gemTemplateId,
								gemName, (byte) 0);
						gem.count = gemQuantity;
						gems.add(gem);
					} else if (gemType == 7) {
						Item oldSpell = (Spell) Item.largeIconCache.lookup(String
								.valueOf(gemId));
						// The new Spell keeps the cached entry's name, subtype, category, damage
						// and attribute but takes its quantity from the packet.
						Spell spell = new Spell((byte) gemId, oldSpell.name,
								oldSpell.subtype, (byte) oldSpell.templateId,
								gemQuantity, oldSpell.category,
								oldSpell.damage, oldSpell.attribute);
						gems.add(spell);
					}
				}
				// Replaces any previous shop instance before opening it on the current game state.
				ShopData.instance = new ShopData(ownedItems, gems);
				ShopData.instance.open(GameState2.gameState);
				return;
			}
			// Five fields are read in order: role, id, anchor template, slot index and nature;
			// nature 0 clears the slot at that index.
			if (action == 1) {
				byte role = packet.getInput().readByte();
				short subtypeId = packet.getInput().readShort();
				byte anchorTemplateId = packet.getInput().readByte();
				byte itemSlot = packet.getInput().readByte();
				byte nature = packet.getInput().readByte();
				new StringBuffer("nhan upgrade skin ").append(role).append(" ")
						.append(subtypeId).append(" ")
						.append(anchorTemplateId).append(" posItem ")
						.append(itemSlot).append(" ").append(nature);
				if (nature == 0) {
					UpgradePanel2.slotItems[itemSlot] = null;
				} else {
					Item alpha = null;
					// Role 105 is searched in ShopData.shopItems and every other role in
					// ShopData.sellItems, the two lists that action 5 assigns.
					if (role == 105) {
						alpha = Item.findByTypeAndId(role, subtypeId,
								ShopData.shopItems);
					} else {
						alpha = Item.findByTypeAndId(role, subtypeId,
								ShopData.sellItems);
					}
					if (alpha != null) {
						Item hook = new Item(role, alpha.id, alpha.templateId,
								(short) 1, alpha.variant, alpha.level);
						hook.flags = anchorTemplateId;
						UpgradePanel2.slotItems[itemSlot] = hook;
					}
				}
				// The money fields follow the slot fields and are read on both paths; refresh then
				// needs an existing ShopData.instance, otherwise the exception is caught below.
				int shards = packet.getInput().readInt();
				short purse = packet.getInput().readShort();
				int bonds = packet.getInput().readInt();
				new StringBuffer("set money ").append(shards).append(" ")
						.append(purse).append(" ").append(bonds);
				ShopData.updateMoney(shards, purse, bonds);
				ShopData.instance.refresh();
				ShopData.instance.refreshButtons();
			} else if (action == 4) {
				String msg = packet.getInput().readUTF();
				pendingSlot = packet.getInput().readShort();
				new StringBuffer(String.valueOf(pendingSlot)).append(" ")
						.append(msg);
				ObjectList buttons = new ObjectList();
				buttons.add(new Widget(MainCanvas.acceptStr, 15, 0,
						ShopData.instance));
				buttons.add(new Widget(MainCanvas.closeStr, 1, 0, this));
				GameState2.ShowDialog(msg, buttons, false);
			} else if (action == 3) {
				byte success = packet.getInput().readByte();
				short resultId = packet.getInput().readShort();
				byte errCode = packet.getInput().readByte();
				String reason = packet.getInput().readUTF();
				new StringBuffer("ACTION_SUCC ").append(success).append(" ")
						.append(resultId).append(" ").append(errCode)
						.append(" ").append(reason);
				ShopData.instance.statusText = reason;
				if (success == 0)
					ShopData.instance.state = 1;
				else
					ShopData.instance.state = 2;
			} else if (action == 5) {
				// Same wire layout as action 0, but the lists go straight into the static fields
				// and no shop is opened.
				packet.getInput().readByte();
				byte size = packet.getInput().readByte();
				ObjectList ownedItems = new ObjectList();
				for (int i = 0; i < size; i++) {
					short id = packet.getInput().readShort();
					String name = packet.getInput().readUTF();
					String description = packet.getInput().readUTF();
					short templateId = packet.getInput().readShort();
					byte level = packet.getInput().readByte();
					StringBuffer logLine = new StringBuffer(String.valueOf(id));
					logLine.append(" ").append(name).append(" ")
							.append(templateId).append(" ");
					logLine.append(level);
					Item item = new Resource(id, templateId, name,
							description, null);
					item.hideQuantity = false;
					item.level = level;
					item.addDescription(item.description);
					if (item.id == PlayerUnit.unusedShortB) {
						item.addLine(MainCanvas.equippedStr, (byte) 4);
						item.variant = 4;
					} else {
						item.addLine(MainCanvas.ownedStr, (byte) 1);
						item.variant = 1;
					}
					ownedItems.add(item);
				}
				byte count = packet.getInput().readByte();
				ObjectList gems = new ObjectList();
				for (int i = 0; i < count; i++) {
					byte gemType = packet.getInput().readByte();
					short gemId = packet.getInput().readShort();
					short gemQuantity = packet.getInput().readShort();
					String gemName = packet.getInput().readUTF();
					short gemTemplateId = packet.getInput().readShort();
					new StringBuffer(String.valueOf(gemId))
							.append(" ").append(gemQuantity).append(" ")
							.append(gemName).append(" ").append(gemTemplateId);
					if (gemType == 4) {
						Item2 gem = new Item2(gemType, gemId, gemTemplateId,
								gemName, (byte) 0);
						gem.count = gemQuantity;
						gems.add(gem);
					} else if (gemType == 7) {
						Item oldSpell = (Spell) Item.largeIconCache.lookup(String
								.valueOf(gemId));
						Spell sp = new Spell((byte) gemId, oldSpell.name,
								oldSpell.subtype, (byte) oldSpell.templateId,
								gemQuantity, oldSpell.category,
								oldSpell.damage, oldSpell.attribute);
						gems.add(sp);
					}
				}
				ShopData.shopItems = ownedItems;
				ShopData.sellItems = gems;
			} else if (action == 6) {
				ShopData.instance.mayManValue = packet.getInput().readByte();
				new StringBuffer("valueMayMan ")
						.append(ShopData.instance.mayManValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The outer byte picks the crafting branch (0) or the choice-menu branch (1); other values
	 * read nothing more. The crafting branch swallows its errors silently, while the menu branch
	 * prints them.
	 */
	public static void handleShopList(PacketBuffer packet) {
		try {
			byte task = 0;
			if ((task = packet.getInput().readByte()) == 0) {
				try {
					byte action = 0;
					// Every action except 3 needs the crafting panel, so it is created lazily;
					// action 3 builds a new one anyway.
					if ((action = packet.getInput().readByte()) != 3
							&& CraftPanel.instance80 == null)
						CraftPanel.instance80 = new CraftPanel((byte) 0);
					// Reads id, type and count; a found item is copied with the packet count into
					// slot 0 and slot 1 is cleared. Only type 3 keeps its variant, so a type-7
					// item with variant 2 becomes variant 5.
					if (action == 0) {
						short id = packet.getInput().readShort();
						byte type = packet.getInput().readByte();
						short count = packet.getInput().readShort();
						Item item = Item.findByTypeAndId(type, id,
								PlayerUnit.allEntities);
						if (item != null) {
							byte variant = item.variant;
							if (type != 3)
								variant = 5;
							Item provider = new Item(type, item.id,
									item.templateId, count, variant, item.level);
							UpgradePanel2.slotItems[0] = provider;
							UpgradePanel2.slotItems[1] = null;
						}
					} else if (action == 1) {
						String msg = packet.getInput().readUTF();
						CraftPanel.instance80.statusText = msg;
						short id = packet.getInput().readShort();
						byte type = packet.getInput().readByte();
						short count = packet.getInput().readShort();
						Item item = Item.findByTypeAndId(type, id,
								PlayerUnit.allEntities);
						if (item != null) {
							byte variant = item.variant;
							if (type != 3)
								variant = 5;
							Item provider = new Item(item.type, item.id,
									item.templateId, count, variant, item.level);
							UpgradePanel2.slotItems[1] = provider;
							UpgradePanel2.slotItems[1].isUsable = true;
							CraftPanel.instance80.state = 1;
						}
					} else if (action == 3) {
						CraftPanel.instance80 = new CraftPanel((byte) 0);
						CraftPanel.instance80.open(GameState2.gameState);
					} else if (action == 2) {
						String msg = packet.getInput().readUTF();
						GameState2.ShowMessage(msg);
					}
				} catch (Exception e) {
				}
			} else if (task == 1) {
				try {
					byte action = packet.getInput().readByte();
					// The array is sized by a byte, so a negative size throws and is caught; each
					// element starts as an empty Item and is replaced only for type-7 ids found in
					// the cache.
					if (action == 0) {
						String text = packet.getInput().readUTF();
						byte size = packet.getInput().readByte();
						Item[] items = new Item[size];
						for (int i = 0; i < size; i++) {
							items[i] = new Item();
							short id = packet.getInput().readShort();
							byte type = packet.getInput().readByte();
							short count = packet.getInput().readShort();
							Item vendor = null;
							if (type == 7)
								vendor = (Spell) Item.largeIconCache.lookup(String
										.valueOf(id));
							if (vendor != null) {
								byte variant = vendor.variant;
								// Only type-7 entries reach this point, so the variant used here
								// is 5.
								if (type != 3)
									variant = 5;
								Item item = new Item(type, vendor.id,
										vendor.templateId, count, variant,
										vendor.level);
								items[i] = item;
							}
						}
						// The menu is created once and reused, then filled with the text and items
						// before it is shown.
						if (ChoiceMenu.instance == null)
							ChoiceMenu.instance = new ChoiceMenu();
						ChoiceMenu.instance.open(text, items);
						ChoiceMenu.instance.show(GameState2.gameState);
					} else if (action == 1) {
						// Closes open dialogs first, then discards the leading string; shardFlag
						// is 1 only for type 7 with id 8.
						GameState2.closeAllDialogs();
						byte shardFlag = 0;
						packet.getInput().readUTF();
						short id = packet.getInput().readShort();
						byte type = packet.getInput().readByte();
						if (type == 7 && id == 8)
							shardFlag = 1;
						short count = packet.getInput().readShort();
						Item vendor = null;
						Item provider = null;
						if (type == 7)
							vendor = (Spell) Item.largeIconCache.lookup(String
									.valueOf(id));
						if (vendor != null) {
							byte variant = vendor.variant;
							if (type != 3)
								variant = 5;
							provider = new Item(type, vendor.id,
									vendor.templateId, count, variant,
									vendor.level);
						}
						if (ChoiceMenu.instance == null)
							ChoiceMenu.instance = new ChoiceMenu();
						// assignItem runs only when a cached entry produced an item; otherwise the
						// packet just closes dialogs.
						if (provider != null)
							ChoiceMenu.instance.assignItem(provider,
									shardFlag);
					} else if (action == 2) {
						String msg = packet.getInput().readUTF();
						GameState2.ShowMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
}
