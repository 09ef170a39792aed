/*
 * Decodes server packets that change the player's item lists and counters, and applies them to
 * shared static state on Player, GameScreen and the menus. updateInventory, updateChest and
 * updateShop each pass their own list and a tag (100, 99 or 110) to applyItemAction, which reads
 * an action byte and a kind byte and then hands off to a per-kind reader that consumes the rest of
 * the entry. Every reader pulls fields from the same input stream in sequence, so the order of
 * reads must match the wire layout exactly. Other handlers attach a wanderer to a plant mob, flag
 * a mob for removal, or change an equipment count.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {

	public static void applyItemStatus(PacketBuffer packetBuffer) {
		try {
			// When modeFlag isn't 7 the method returns before any field is read from the packet.
			if (TileMap.modeFlag != 7) {
				return;
			}
			Mob mob = null;
			Wanderer foundWanderer = null;
			int plantId = packetBuffer.getInputStream().readShort();
			byte plantType = packetBuffer.getInputStream().readByte();
			byte resBubbleType = packetBuffer.getInputStream().readByte();
			// The cast throws ClassCastException if the found mob is not a PlantMob; the catch
			// below turns that into a silent return.
			mob = (PlantMob) Mob.findMob(plantId, plantType);
			if (mob == null || mob.isInactive() == true) {
				return;
			}
			// Linear scan in which the first bubble with a matching kind wins; for bubbles of
			// kinds [2, 5, 5] and a requested kind of 5, index 1 is taken.
			for (int i = 0; i < GameScreen.bubbles.size(); i++) {
				Wanderer candidate = (Wanderer) GameScreen.bubbles.get(i);
				if (candidate.kind == resBubbleType) {
					foundWanderer = candidate;
					break;
				}
			}

			// A match attaches that wanderer to the mob; with no match the mob is only marked
			// outOfBounds.
			if (foundWanderer != null) {
				mob.attachedWanderer = foundWanderer;
				return;
			}
			mob.outOfBounds = true;
		} catch (Exception exception) {
			return;
		}
	}

	public static void markItemDestroyed(PacketBuffer packetBuffer) {
		try {
			int id = packetBuffer.getInputStream().readShort();
			byte b = (byte) packetBuffer.getInputStream().readByte();
			Mob stuntDoubleMob = Mob.findMob(id, b);
			// The session's own mob is never marked for removal by this packet.
			if (stuntDoubleMob == GameScreen.session) {
				return;
			}
			// A mob already outOfBounds is left untouched, so removeState is set to 2 only on the
			// first such packet.
			if (stuntDoubleMob != null && !stuntDoubleMob.outOfBounds) {
				stuntDoubleMob.outOfBounds = true;
				stuntDoubleMob.removeState = 2;
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	/**
	 * The callers set chestType to 100 for the inventory, 99 for the chest and 110 for the shop.
	 * typeAction 0 replaces every item of one kind, 1 inserts or updates one item, 2 removes one
	 * by id, 3 updates the counters and 6 updates a capacity or tick value.
	 */
	private static void applyItemAction(PacketBuffer packetBuffer,
			ObjectList objectVector, byte chestType) {
		try {
			byte typeAction = packetBuffer.getInputStream().readByte();

			byte typeInven = packetBuffer.getInputStream().readByte();

			StringBuffer stringbuffer = new StringBuffer("typeAction=");
			stringbuffer.append(typeAction).append(" typeInven")
					.append(typeInven).append("  typechest=").append(chestType);

			if (typeAction == 0) {
				// All items of this kind are cleared first, so afterwards the list holds exactly
				// the entries that follow. The count is a signed byte, so zero or a negative value
				// leaves the kind empty.
				Item.removeKind(typeInven, objectVector);
				byte itemCount = packetBuffer.getInputStream().readByte();

				// Kinds 4 and 8 share readEquip, which looks up the template differently for each
				// kind.
				if (typeInven == 4 || typeInven == 8) {
					for (int i = 0; i < itemCount; i++) {
						ItemDefinition existingItem = readEquip(packetBuffer,
								false, typeInven);
						// Entries whose reader returned null are not added.
						if (existingItem != null) {
							objectVector.add(existingItem);
						}
					}

				} else if (typeInven == 3) {
					for (int i = 0; i < itemCount; i++) {
						Structure existingItem = readItemWearable(packetBuffer);
						if (existingItem != null) {
							objectVector.add(existingItem);
						}
					}

				} else if (typeInven == 5) {
					for (int i = 0; i < itemCount; i++) {
						MessageSprite existingItem = readItemMaterial(packetBuffer);
						if (existingItem != null) {
							objectVector.add(existingItem);
						}
					}

				} else if (typeInven == 7) {
					for (int i = 0; i < itemCount; i++) {
						ActorEntry existingItem = readPotion(packetBuffer, false);
						if (existingItem != null) {
							objectVector.add(existingItem);
						}
					}
				}
			} else if (typeAction == 1) {
				// Upsert: an item with the same kind and id is replaced at its own index, so list
				// order is kept. Otherwise the new item is appended.
				if (typeInven == 4 || typeInven == 8) {
					ItemDefinition item = readEquip(packetBuffer, false,
							typeInven);
					if (item == null) {
						// A null read returns at once, which skips needsReload here and the
						// pendingRefresh at the end.
						return;
					}

					Item existingItem = Item
							.findByKindAndId(typeInven, item.itemId, objectVector);
					if (existingItem == null) {
						objectVector.add(item);
					} else {
						objectVector.set(item, objectVector.indexOf(existingItem));
					}

				} else if (typeInven == 3) {
					Structure item = readItemWearable(packetBuffer);
					if (item == null) {
						return;
					}

					Item existingItem = Item.findByKindAndId(
							typeInven, item.itemId, objectVector);
					if (existingItem == null) {
						objectVector.add(item);
					} else {
						objectVector.set(item, objectVector.indexOf(existingItem));
					}

				} else if (typeInven == 5) {
					MessageSprite item = readItemMaterial(packetBuffer);
					if (item == null) {
						return;
					}

					Item existingItem = Item
							.findByKindAndId(typeInven, item.itemId, objectVector);
					if (existingItem == null) {
						objectVector.add(item);
					} else {
						objectVector.set(item, objectVector.indexOf(existingItem));
					}

				} else if (typeInven == 7) {
					ActorEntry item = readPotion(packetBuffer, false);
					if (item == null) {
						return;
					}

					Item existingItem = Item.findByKindAndId(
							typeInven, item.itemId, objectVector);
					if (existingItem == null) {
						objectVector.add(item);
					} else {
						objectVector.set(item, objectVector.indexOf(existingItem));
					}
				}

				// Set after every action-1 branch, including an unmatched kind, so the list gets
				// sorted once a suitable screen is showing.
				ItemMenu.needsReload = true;
			} else if (typeAction == 2) {
				short itemId = packetBuffer.getInputStream().readShort();

				Item item = Item.findByKindAndId(typeInven, itemId,
						objectVector);
				if (item != null) {
					// The found object is zeroed and flagged before it leaves the list.
					item.count = 0;
					item.isSelected = true;
					objectVector.remove(item);
				}
				// Only inventory equipment (kind 4) is checked against the Player.slots grid, and
				// every slot that holds this id is emptied.
				if (chestType == 100 && typeInven == 4) {
					for (int i = 0; i < Player.slots.length; i++) {
						for (int j = 0; j < Player.slots[i].length; j++) {
							TargetSlot itemSlot = Player.slots[i][j];
							if (itemSlot.item != null
									&& itemSlot.item.itemId == itemId) {
								itemSlot.item = null;
							}
						}
					}

				}
				if (GameMain.screenManager == GameMain.mainMenu) {
					GameMain.inventoryButton.clampSelection();
				}
			} else if (typeAction == 3) {
				// Gold and xp are read for every list. Hp, max hp, stance, mood, facing and speed
				// follow only for tag 100, while honor, stamina and points are read for every tag,
				// so the wire layout depends on the list.
				long goldAmount = packetBuffer.getInputStream().readLong();

				int xpAmount = (int) packetBuffer.getInputStream().readInt();
				if (chestType == 100) {
					boolean isHit = false;
					short hpAmount = packetBuffer.getInputStream().readShort();
					String s;
					// The text shows the change, not the new total: coins going from 500 to 430
					// give "-70", and from 430 to 500 give "+70".
					if (GameScreen.session.coins != goldAmount) {
						if (GameScreen.session.coins > goldAmount) {
							s = new StringBuffer("-").append(
									GameScreen.session.coins - goldAmount)
									.toString();
						} else {
							s = new StringBuffer("+").append(
									goldAmount - GameScreen.session.coins)
									.toString();
						}

						// Where the text appears depends on the current screen. The last argument
						// differs per counter (0 gold, 1 xp, 2 hp, 7 honor, 9 points).
						if (GameMain.screenManager == GameMain.mainMenu
								|| GameMain.screenManager == GameMain.dialogMenu) {
							ItemPicker.showFloatingText(
									s,
									HudPanel.rightX - 20,
									HudPanel.shadowSize + 10,
									InterfacePanel.icon80, 0);
						} else if (GameMain.screenManager == GameMain.chatPanel) {
							GameScreen.addOverlayWith(
									s,
									GameScreen.session.posX,
									GameScreen.session.posY
											- GameScreen.session.height,
									(byte) 10, InterfacePanel.icon80, 0);
						}
					}
					if (GameScreen.session.xp != xpAmount) {
						if (GameScreen.session.xp > xpAmount) {
							s = new StringBuffer("-").append(
									GameScreen.session.xp - xpAmount).toString();
						} else {
							s = new StringBuffer("+").append(
									xpAmount - GameScreen.session.xp).toString();
						}
						if (GameMain.screenManager == GameMain.mainMenu
								|| GameMain.screenManager == GameMain.dialogMenu) {
							ItemPicker.showFloatingText(
									s,
									HudPanel.rightX - 20,
									HudPanel.shadowSize + 23,
									InterfacePanel.icon80, 1);
						} else if (GameMain.screenManager == GameMain.chatPanel) {
							GameScreen.addOverlayWith(
									s,
									GameScreen.session.posX,
									GameScreen.session.posY
											- GameScreen.session.height,
									(byte) 10, InterfacePanel.icon80, 1);
							// An xp change on the chat panel sets the BattleScreen timer to 40
							// with reserveCounter 0.
							BattleScreen.slideDelayTimer = 40;
							BattleScreen.reserveCounter = 0;
						} else if (GameMain.screenManager == WheelScreen.instance108) {
							WheelScreen.instance108.showFloatingText(
									s,
									HudPanel.rightX - 10,
									HudPanel.shadowSize + 36, (byte) 10,
									InterfacePanel.icon80, 1);
						}
					}
					// Only a drop in hp is shown, and only on the chat panel; a gain shows no
					// text.
					if (Player.health > hpAmount
							&& GameMain.screenManager == GameMain.chatPanel) {
						s = new StringBuffer("-").append(
								Player.health - hpAmount).toString();
						GameScreen.addOverlayWith(
								s,
								GameScreen.session.posX,
								GameScreen.session.posY
										- GameScreen.session.height, (byte) 10,
								InterfacePanel.icon80, 2);
						BattleScreen.slideDelayTimer = 40;
						BattleScreen.reserveCounter = 1;
					}
					// The new values are stored only after every comparison above, because the
					// delta texts need the old values.
					GameScreen.session.coins = goldAmount;
					GameScreen.session.xp = xpAmount;
					Player.health = hpAmount;
					Player.maxHealth = packetBuffer.getInputStream().readShort();
					// A change in stance or facing sets isHit. Mood is read between the two, so
					// the reads stay in wire order.
					byte newStance = packetBuffer.getInputStream().readByte();
					if (newStance != Player.stance) {
						isHit = true;
					}
					Player.mood = packetBuffer.getInputStream().readByte();
					Player.stance = newStance;
					byte newFacing = packetBuffer.getInputStream().readByte();
					if (newFacing != Player.facing) {
						isHit = true;
					}
					Player.facing = newFacing;
					Player.speed = packetBuffer.getInputStream().readByte();
					if (isHit) {
						BattleScreen.slideDelayTimer = 40;
						BattleScreen.reserveCounter = 1;
					}
				}
				// The honor delta is shown only while the sub menu exists and is the current
				// screen, but the value is stored in every case.
				int yuanbao = packetBuffer.getInputStream().readInt();
				if (yuanbao != GameScreen.session.honor
						&& GameMain.subMenu != null
						&& GameMain.screenManager == GameMain.subMenu) {
					String s;
					if (GameScreen.session.honor > yuanbao) {
						s = new StringBuffer("-").append(
								GameScreen.session.honor - yuanbao).toString();
					} else {
						s = new StringBuffer("+").append(
								yuanbao - GameScreen.session.honor).toString();
					}

					ItemPicker.showFloatingText(s,
							HudPanel.rightX - 20,
							HudPanel.shadowSize + 36, InterfacePanel.icon80, 7);
				}
				GameScreen.session.honor = yuanbao;
				int stamina = packetBuffer.getInputStream().readInt();
				// Stamina and points deltas appear only on the auction screen, and both values are
				// stored either way.
				if (stamina != GameScreen.session.stamina
						&& GameMain.screenManager == AuctionScreen.instance) {
					String s;
					if (GameScreen.session.stamina > stamina) {
						s = new StringBuffer("-").append(
								GameScreen.session.stamina - stamina)
								.toString();
					} else {
						s = new StringBuffer("+").append(
								stamina - GameScreen.session.stamina).toString();
					}

					AuctionScreen.addTimedWidget(s, HudPanel.rightX - 10,
							HudPanel.shadowSize + 36, InterfacePanel.icon80);
				}
				GameScreen.session.stamina = stamina;
				int points = packetBuffer.getInputStream().readInt();
				if (points != GameScreen.session.points
						&& GameMain.screenManager == AuctionScreen.instance) {
					String s;
					if (GameScreen.session.points > points) {
						s = new StringBuffer("-").append(
								GameScreen.session.points - points).toString();
					} else {
						s = new StringBuffer("+").append(
								points - GameScreen.session.points).toString();
					}

					ItemPicker.showFloatingText(s,
							HudPanel.rightX - 20,
							HudPanel.shadowSize + 36, InterfacePanel.icon80, 9);
				}
				GameScreen.session.points = points;
			} else if (typeAction == 6) {
				// Tag 100 reads the bag capacity and passes it to the main menu's picker. Tag 99
				// reads a tick value and pushes it to every dialog button of kind 7, but only
				// while the dialog menu is showing. Tag 110 reads nothing for this action.
				if (chestType == 100) {
					Player.bagCapacity = packetBuffer.getInputStream().readShort();
					GameMain.mainMenu.itemPicker.onKeyAction(Player.bagCapacity);
				} else if (chestType == 99) {
					Player.tickValue = packetBuffer.getInputStream().readShort();
					if (GameMain.screenManager == GameMain.dialogMenu) {
						for (int i = 0; i < GameMain.dialogMenu.items.size(); i++) {
							HudPanel lowTapButton = (HudPanel) GameMain.dialogMenu.items.get(i);
							if (lowTapButton.kind == 7) {
								lowTapButton.tick = Player.tickValue;
							}
						}

					}
				}
			}
			// Runs for every action that finishes without an exception, unknown action codes
			// included.
			ItemPicker.pendingRefresh = true;
			// The inventory's gameOver flag clears once there is free space, for example 19 items
			// against a capacity of 20.
			if (chestType == 100 && Player.gameOver
					&& Player.inventory.size() < Player.bagCapacity) {
				Player.gameOver = false;
			}
			// When no menu screen is current, needsReload stays true, so the sort is done by a
			// later packet that arrives while one of those screens is showing.
			if (ItemMenu.needsReload
					&& (GameMain.screenManager == GameMain.mainMenu || GameMain.screenManager == GameMain.dialogMenu)) {
				Item.sortItems(objectVector);
				ItemMenu.needsReload = false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the id and count. Kind 4 takes its template from findDefinition, and kind 8 from
	 * spriteCache3 keyed by the id as a decimal string. A loaded template is copied into a new
	 * item; otherwise a placeholder with only kind, id, count and flag is built and registered in
	 * ItemDefinition.instances. The flag becomes hideCount.
	 */
	private static ItemDefinition readEquip(PacketBuffer packetBuffer,
			boolean flag, byte kind) {
		ItemDefinition item = null;
		try {
			short itemId = packetBuffer.getInputStream().readShort();
			short count = packetBuffer.getInputStream().readShort();
			ItemDefinition item2 = null;
			if (kind == 4) {
				item2 = ItemDefinition.findDefinition(itemId);
			}
			if (kind == 8) {
				item2 = (ItemDefinition) Item.spriteCache3.get(String.valueOf(itemId));
			}
			item = null;
			if (item2.loaded) {
				item = new ItemDefinition(kind, itemId, item2.subId,
						item2.baseName, item2.category);
				item.configure(item2.experience, item2.weight,
						item2.offset, item2.extraFlags,
						item2.spacing, item2.rarity, item2.description);
				item.count = count;
				item.hideCount = flag;
				if (kind == 8) {
					item.cachedText = item2.cachedText;
				}
				// When addTextId returns false, the item is queued in ItemDefinition.pending.
				if (!item.addTextId(item2.textId)) {
					ItemDefinition.pending.add(item);
				}
			} else {
				item = new ItemDefinition(kind, itemId, count, flag);
				ItemDefinition.instances.add(item);
			}
			// Ids 232 and 441 both mark the lucky wheel prize as dirty.
			if (itemId == 232) {
				LuckyWheel.prizeDirty = true;
			}
			if (itemId == 441) {
				LuckyWheel.prizeDirty = true;
			}
			// The new item, placeholder or copy, is passed to TargetSlot.replaceItem.
			TargetSlot.replaceItem(item);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// If an exception is thrown before an item is built, null is returned.
		return item;
	}

	/**
	 * Wire layout: kind byte, UTF name, flag byte, then two shorts. The second short goes to the
	 * constructor before the first.
	 */
	private static EffectSprite readItemCraft(PacketBuffer packetBuffer) {
		EffectSprite craft = null;
		try {
			byte kindId = packetBuffer.getInputStream().readByte();

			String name = packetBuffer.getInputStream().readUTF();

			byte flagByte = packetBuffer.getInputStream().readByte();

			short firstShort = packetBuffer.getInputStream().readShort();

			short secondShort = packetBuffer.getInputStream().readShort();
			craft = new EffectSprite(kindId, secondShort, firstShort, name, flagByte);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return craft;
	}

	private static StatusSprite readItemBuff(PacketBuffer packetBuffer, byte kind) {
		StatusSprite buff = null;
		try {
			byte kindId = packetBuffer.getInputStream().readByte();

			String name = packetBuffer.getInputStream().readUTF();

			// skipped byte
			packetBuffer.getInputStream().readByte();

			short value = packetBuffer.getInputStream().readShort();

			// skipped short
			packetBuffer.getInputStream().readShort();
			// The kind comes from the caller, not from the packet.
			buff = new StatusSprite(kindId, value, name, kind);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return buff;
	}

	/**
	 * Wire layout: kind byte, two UTF strings, a value short, then a byte count followed by that
	 * many shorts; a count of 2 is followed by four bytes. A negative count throws
	 * NegativeArraySizeException, which is caught, and null is returned.
	 */
	private static DecorObject readItemRecipe(PacketBuffer packetBuffer) {
		DecorObject recipe = null;
		try {
			byte kindId = packetBuffer.getInputStream().readByte();

			String name = packetBuffer.getInputStream().readUTF();

			String secondName = packetBuffer.getInputStream().readUTF();

			short value = packetBuffer.getInputStream().readShort();

			short ids[] = new short[packetBuffer.getInputStream()
					.readByte()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = packetBuffer.getInputStream().readShort();
			}

			recipe = new DecorObject(kindId, value, name, secondName, ids);
			recipe.hideCount = true;
			recipe.applyText(recipe.cachedText);
			return recipe;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return recipe;
	}

	/**
	 * Unlike the other readers, the potion id is one byte. Name, text, sub id, experience, weight
	 * and category are copied from the spriteCache2 template keyed by that id, and only the count
	 * comes from the packet.
	 */
	private static ActorEntry readPotion(PacketBuffer packetBuffer, boolean flag) {
		ActorEntry item = null;
		try {
			byte itemId = packetBuffer.getInputStream().readByte();

			short count = packetBuffer.getInputStream().readShort();
			Item item2 = (ActorEntry) Item.spriteCache2.get(String.valueOf(itemId));
			item = new ActorEntry(itemId, item2.baseName, item2.detailText,
					(byte) item2.subId, count, item2.experience,
					item2.weight, item2.category);
			item.hideCount = flag;
			item.applyText(item2.cachedText);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return item;
	}

	/**
	 * Reads a fixed header, then two token lists, a badge byte and a list of icon indices, in that
	 * order, and fills a Structure from them.
	 */
	private static Structure readItemWearable(PacketBuffer packetBuffer) {
		Structure item = null;
		try {
			short itemId = packetBuffer.getInputStream().readShort();

			String itemName = packetBuffer.getInputStream().readUTF();

			byte groupId = packetBuffer.getInputStream().readByte();

			byte requiredLevel = packetBuffer.getInputStream().readByte();

			short range = packetBuffer.getInputStream().readShort();

			short repairCost = packetBuffer.getInputStream().readShort();

			byte level = packetBuffer.getInputStream().readByte();
			byte slot = packetBuffer.getInputStream().readByte();
			byte agi = packetBuffer.getInputStream().readByte();

			byte isBound = packetBuffer.getInputStream().readByte();

			byte hasSubtitle = packetBuffer.getInputStream().readByte();
			int rank = packetBuffer.getInputStream().readInt();

			short durability = packetBuffer.getInputStream().readShort();
			byte visualType = packetBuffer.getInputStream().readByte();
			byte slotCount = packetBuffer.getInputStream().readByte();
			byte tokenCount = packetBuffer.getInputStream().readByte();
			// Base tokens are (byte type, short value) pairs, and each is stamped with
			// SkillInfo.id as its slot.
			Token tokens[] = new Token[tokenCount];
			for (int index = 0; index < tokenCount; index++) {
				byte name = packetBuffer.getInputStream().readByte();
				short value = packetBuffer.getInputStream().readShort();
				tokens[index] = new Token(name, value);
				tokens[index].slot = SkillInfo.id;
			}

			byte extraMetaCount = packetBuffer.getInputStream().readByte();
			// Base tokens are copied first and extra tokens fill the rest; with 2 base and 1 extra
			// token the array has length 3 and the extra token sits at index 2.
			int extraCount = tokenCount + extraMetaCount;
			Token allTokens[] = new Token[extraCount];
			for (int index = 0; index < tokenCount; index++) {
				allTokens[index] = new Token(tokens[index].type, tokens[index].value, tokens[index].slot);
			}

			for (int index = 0; index < extraMetaCount; index++) {
				byte itemPower = packetBuffer.getInputStream().readByte();
				short itemModifier = (short) packetBuffer.getInputStream().readShort();
				allTokens[index + tokenCount] = new Token(itemPower, itemModifier);
				// Extra tokens take their slot from the definition table, defaulting to 4
				if (Item.definitions[itemPower].power != 0) {
					allTokens[index + tokenCount].slot = Item.definitions[itemPower].power;
				} else {
					allTokens[index + tokenCount].slot = 4;
				}
			}
			byte hasBadgeByte = packetBuffer.getInputStream().readByte();

			byte gCount = packetBuffer.getInputStream().readByte();
			short iconIndices[] = new short[gCount];
			for (int index = 0; index < gCount; index++) {
				iconIndices[index] = (short) packetBuffer.getInputStream().readShort();
			}

			item = new Structure(itemId, range, itemName, agi);
			item.repairCost = repairCost;
			item.groupId = groupId;
			item.slot = slot;
			item.rank = rank;
			item.requiredLevel = requiredLevel;
			item.level = level;
			// A positive level is appended to the name, so a level of 3 gives "name +3"; at level
			// 0 or below the base name is used unchanged.
			if (item.level > 0) {
				item.displayName = new StringBuffer(String.valueOf(item.baseName)).append(" +").append(
						item.level).toString();
			} else {
				item.displayName = item.baseName;
			}
			item.hasBadge = hasBadgeByte;
			item.glyphCodes = iconIndices;
			item.durability = durability;
			item.visualType = visualType;
			item.slotCount = slotCount;
			// For sub id 242 with slot 0, the slot comes from the level divided by 10 (level 25
			// gives slot 2) and displayMode becomes 1.
			if (item.subId == 242 && item.slot == 0) {
				item.slot = (byte) (item.level / 10);
				item.displayMode = 1;
			}
			item.templateId = itemId;
			item.isBound = isBound;
			// A bound item (isBound 1) is forced into category 1.
			if (item.isBound == 1) {
				item.category = 1;
			}
			item.hasSubtitle = hasSubtitle;
			// The combined array goes in together with the number of base tokens, which marks
			// where the extra tokens begin.
			item.setTokens(allTokens, tokenCount);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return item;
	}

	/**
	 * Wire layout: short id, UTF name, short count, and each material gets the quest items label
	 * as its title. Exceptions are dropped without printing, and null is returned if reading
	 * fails.
	 */
	private static MessageSprite readItemMaterial(PacketBuffer packetBuffer) {
		MessageSprite item = null;
		try {
			short itemId = packetBuffer.getInputStream().readShort();

			String itemName = packetBuffer.getInputStream().readUTF();
			short count = packetBuffer.getInputStream().readShort();
			item = new MessageSprite(itemId, itemName);
			item.count = count;
			item.setTitle(GameText.questItemsLabel);
		} catch (Exception exception) {
		}
		return item;
	}

	/**
	 * Applies the packet to the player's inventory under tag 100, which enables the hp, stance and
	 * capacity fields and the slot clearing.
	 */
	public final void updateInventory(PacketBuffer packetBuffer) {
		applyItemAction(packetBuffer, Player.inventory, (byte) 100);
	}

	/**
	 * Applies the packet to the chest list under tag 99, which makes action 6 read the tick value.
	 */
	public final void updateChest(PacketBuffer packetBuffer) {
		applyItemAction(packetBuffer, Player.chestItems, (byte) 99);
		StringBuffer sb = new StringBuffer();
		sb.append("update_Chest size vec = ").append(Player.chestItems.size());
	}

	/**
	 * Applies the packet to the shop list under tag 110, for which action 3 reads no player stats
	 * and action 6 reads nothing.
	 */
	private void updateShop(PacketBuffer packetBuffer) {
		applyItemAction(packetBuffer, Player.shopItems, (byte) 110);
	}

	/**
	 * Looks up kind-4 equipment by id in the inventory. If it is missing, the method returns
	 * before the count is read.
	 */
	public static void removeItem(PacketBuffer packetBuffer) {
		try {
			short itemId = packetBuffer.getInputStream().readShort();

			Item item = Item.findByKindAndId((byte) 4, itemId, Player.inventory);
			if (item == null) {
				return;
			}
			short count = packetBuffer.getInputStream().readShort();

			item.count = count;
			// Items of rarity 1 or 2 are passed to BattleScreen.addItem on every count update, not
			// only when removed.
			if (item.rarity == 1 || item.rarity == 2) {
				BattleScreen.addItem(item);
			}
			// A count of zero or below removes the item and clears the session's pending chat and
			// target. It also frees a full bag and empties every slot that held the id.
			if (count <= 0) {
				GameScreen.session.pendingChat = null;
				GameScreen.session.pendingTarget = null;
				Player.inventory.remove(item);
				if (Player.gameOver
						&& Player.inventory.size() < Player.bagCapacity) {
					Player.gameOver = false;
				}
				for (int index = 0; index < Player.slots.length; index++) {
					for (int jdx = 0; jdx < Player.slots[index].length; jdx++) {
						TargetSlot slot = Player.slots[index][jdx];
						if (slot.item != null && slot.item.itemId == itemId) {
							slot.item = null;
						}
					}
				}
				if (GameMain.screenManager == GameMain.mainMenu) {
					GameMain.inventoryButton.clampSelection();
				}
			}
		} catch (Exception exception) {
			return;
		}
	}
}
