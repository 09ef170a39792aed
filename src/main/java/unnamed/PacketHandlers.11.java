/*
 * Decodes server packets for shop, upgrade, crafting, sound, event, trade, combat and text
 * updates, and applies them to shared static game state. Each handler reads its fields in a fixed
 * wire order from the packet's input stream, then branches on a leading kind or subtype byte. Most
 * handlers swallow any exception, so a short or malformed packet simply stops that update partway.
 * Screens such as UpgradeScreen, CraftPanel and ShopScreen are created by an opening kind, and
 * later kinds write into that existing instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Every handler is static except handleDamagePacket, which needs the per-instance floatOffset.
 */
public final class PacketHandlers extends InterfaceRenderer {
	/**
	 * Vertical shift for floating damage text; it steps 0, 10, 20 and then wraps to 0, so numbers
	 * from successive hits don't overlap.
	 */
	private int floatOffset = 0;
	/**
	 * Set to 30 each time a kind 98 stream packet loads map data.
	 */
	public static int cooldown;
	/**
	 * Handles the upgrade (kinds 14 to 21), crafting (13, 17, 19) and shop (8 to 12) flows; kinds
	 * 9 and 14 fill slots in UpgradeScreen.slotItems, so a screen must already be open.
	 */
	public static void handleInventoryPacket(PacketBuffer msg) {
		try {
			byte kind = msg.getInput().readByte();
			Item item;
			// Kind 20 has its own catch, so a failure while building the screen prints a trace
			// without reaching the outer handler.
			if (kind == 20) {
				try {
					String title = msg.getInput().readUTF();
					byte count = msg.getInput().readByte();
					// The array has one extra cell: cells 0 to count-1 hold the listed items and
					// the last cell holds the result item built below.
					Item[] items = new Item[count + 1];
					for (int i = 0; i < count; i++) {
						short index = msg.getInput().readShort();
						short maxCount = msg.getInput().readShort();
						byte group = msg.getInput().readByte();
						short id = msg.getInput().readShort();
						item = new Item(group, id, index);
						item.maxQuantity = maxCount;
						items[i] = item;
						// The index is passed where findInList is given an id in other handlers,
						// and the quantity is taken from the matching owned item when one exists.
						Item equipped = Item.findInList(group,
								index, Hero.itemList);
						if (equipped != null) {
							item.quantity = equipped.quantity;
						}
					}
					int cost1 = msg.getInput().readInt();
					short cost2 = msg.getInput().readShort();
					int reward1 = msg.getInput().readInt();
					short reward2 = msg.getInput().readShort();
					short reward3 = msg.getInput().readShort();
					byte resultGroup = msg.getInput().readByte();
					short resultId = msg.getInput().readShort();
					byte resultClass = msg.getInput().readByte();
					// reward2 takes the constructor position that receives the wire index in the
					// loop above.
					item = new Item(resultGroup, resultId, reward2);
					item.quantity = reward3;
					items[items.length - 1] = item;
					UpgradeScreen.instance = new UpgradeScreen(kind, count);
					UpgradeScreen.setStatValues(resultClass, cost1, cost2,
							reward1);
					UpgradeScreen.slotItems = items;
					UpgradeScreen.instance.nextSlot = 0;
					UpgradeScreen.instance.title = title;
					UpgradeScreen.instance.drawWidgets(MainCanvas.chatPanel);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (kind == 21) {
				byte flag = msg.getInput().readByte();
				String text = msg.getInput().readUTF();
				UpgradeScreen.instance.message = text;
				// Flag 1 gives state 1; any other value gives state 2 here, while the craft and
				// shop results below use 3.
				if (flag == 1) {
					UpgradeScreen.instance.state = 1;
				} else {
					UpgradeScreen.instance.state = 2;
				}
			} else if (kind == 13) {
				CraftPanel.instance = new CraftPanel((byte) 8);
				CraftPanel.instance.drawWidgets(MainCanvas.chatPanel);
			} else if (kind == 14) {
				byte index = msg.getInput().readByte();
				short id = msg.getInput().readShort();
				byte group = msg.getInput().readByte();
				short quantity = msg.getInput().readShort();
				item = Item.findInList(group, id, Hero.itemList);
				if (item != null) {
					byte type = item.slotType;
					// Only group 3 keeps the item's own slot type; every other group is shown with
					// slot type 5.
					if (group != 3) {
						type = 5;
					}
					Item copy = new Item(group, item.itemId, item.typeId,
							quantity, type, item.enhanceLevel);
					UpgradeScreen.slotItems[index] = copy;
				}
			} else if (kind == 15) {
				for (int i = 0; i < UpgradeScreen.slotItems.length; i++) {
					UpgradeScreen.slotItems[i] = null;
				}
			} else if (kind == 16) {
				String text = msg.getInput().readUTF();
				MainCanvas.showMessage(text);
			} else if (kind == 17) {
				byte flag = msg.getInput().readByte();
				String text = msg.getInput().readUTF();
				CraftPanel.instance.message = text;
				if (flag == 1) {
					CraftPanel.instance.state = 1;
				} else {
					CraftPanel.instance.state = 3;
				}
			} else if (kind == 19) {
				byte rate = msg.getInput().readByte();
				CraftPanel.instance.successRate = rate;
			} else if (kind == 8) {
				ShopScreen.instance = new ShopScreen();
				ShopScreen.instance.initSlots();
				ShopScreen.instance.drawWidgets(MainCanvas.chatPanel);
			} else if (kind == 9) {
				byte index = msg.getInput().readByte();
				short id = msg.getInput().readShort();
				byte group = msg.getInput().readByte();
				short quantity = msg.getInput().readShort();
				// Group 104 is looked up in Equipment rather than the hero's item list, and its
				// copy gets slot type 0.
				if (group == 104) {
					Item equip = Equipment.findById(id);
					Item copy = new Item(group, equip.itemId, equip.typeId,
							quantity, (byte) 0, equip.enhanceLevel);
					UpgradeScreen.slotItems[index] = copy;
				} else {
					item = Item.findInList(group, id, Hero.itemList);
					if (item != null) {
						byte slotType = item.slotType;
						if (group != 3) {
							slotType = 5;
						}
						Item copy = new Item(group, item.itemId, item.typeId,
								quantity, slotType, item.enhanceLevel);
						UpgradeScreen.slotItems[index] = copy;
					}
				}
			} else if (kind == 10) {
				for (int i = 0; i < UpgradeScreen.slotItems.length; i++) {
					UpgradeScreen.slotItems[i] = null;
				}
			} else if (kind == 11) {
				String text = msg.getInput().readUTF();
				MainCanvas.showMessage(text);
			} else if (kind == 12) {
				byte flag = msg.getInput().readByte();
				String text = msg.getInput().readUTF();
				ShopScreen.instance.message = text;
				if (flag == 1) {
					ShopScreen.instance.state = 1;
				} else {
					ShopScreen.instance.state = 3;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Kind 2 sets frame data and kind 3 shows the player; both create the SoundPlayer lazily so
	 * either may arrive first.
	 */
	public static void handleSoundPacket(PacketBuffer msg) {
		try {
			byte kind = msg.getInput().readByte();
			if (kind == 2) {
				if (MainCanvas.tabBar == null) {
					MainCanvas.tabBar = new SoundPlayer();
					// Layout runs only when the player is created here, whereas kind 3 lays it out
					// on every call before showing it.
					MainCanvas.tabBar.layout();
				}
				byte length = msg.getInput().readByte();
				// A negative length byte makes the array allocation throw, and the empty catch
				// drops the packet.
				byte[] data = new byte[length];
				for (int i = 0; i < length; i++) {
					data[i] = msg.getInput().readByte();
				}
				MainCanvas.tabBar.setFrameData(data);
			} else if (kind == 3) {
				if (MainCanvas.tabBar == null) {
					MainCanvas.tabBar = new SoundPlayer();
				}
				MainCanvas.tabBar.layout();
				MainCanvas.setPanel(MainCanvas.tabBar);
			} else if (kind == 1) {
				MainCanvas.closeDialogs();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The first byte is passed to the EventPanel constructor; the second selects the action.
	 */
	public static void handleModelPacket(PacketBuffer msg) {
		try {
			byte kind = msg.getInput().readByte();
			byte subKind = msg.getInput().readByte();
			if (subKind == 2) {
				if (MainCanvas.menuBar == null) {
					MainCanvas.menuBar = new EventPanel(kind);
					// A panel created by a counts update starts with no slot table until a subKind
					// 3 packet supplies one.
					MainCanvas.menuBar.setSlots((short[][]) null);
				}
				byte length = msg.getInput().readByte();
				// Each entry on the wire is a short index followed by a byte value, read as pairs.
				short[] indices = new short[length];
				byte[] values = new byte[length];
				for (int i = 0; i < length; i++) {
					indices[i] = msg.getInput().readShort();
					values[i] = msg.getInput().readByte();
				}
				MainCanvas.menuBar.setCounts(indices, values);
			} else if (subKind == 3) {
				if (MainCanvas.menuBar == null) {
					MainCanvas.menuBar = new EventPanel(kind);
				}
				short rows = msg.getInput().readShort();
				// Rows are jagged: each row carries its own column count before its values.
				short[][] entries = new short[rows][];
				for (int i = 0; i < rows; i++) {
					short cols = msg.getInput().readShort();
					entries[i] = new short[cols];
					for (int j = 0; j < cols; j++) {
						entries[i][j] = msg.getInput().readShort();
					}
				}
				MainCanvas.menuBar.setSlots(entries);
				MainCanvas.setPanel(MainCanvas.menuBar);
			} else if (subKind == 1) {
				MainCanvas.closeDialogs();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The timer start is stamped with the local clock on arrival, so elapsed time is measured from
	 * receipt.
	 */
	public static void handleTimerPacket(PacketBuffer msg) {
		try {
			short id = msg.getInput().readShort();
			byte type = msg.getInput().readByte();
			// If no character matches, the field write throws and the empty catch drops the
			// update.
			Character entity = Character.findCharacter((int) id, type);
			entity.timerValue = msg.getInput().readShort();
			entity.timerState = msg.getInput().readByte();
			entity.timerStart = System.currentTimeMillis();
			// debug text, built but never used
			new StringBuffer("id ").append(id).append(" cat ").append(type).append(" time ")
					.append(entity.timerValue).append(" state").append(entity.timerState);
		} catch (Exception ex) {
		}
	}

	public static void handleStreamPacket(PacketBuffer msg) {
		try {
			byte kind = msg.getInput().readByte();
			// The rest of the packet is copied into its own stream, so each loader reads only this
			// packet's remaining bytes.
			byte[] buffer = new byte[msg.getInput().available()];
			msg.getInput().read(buffer);
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);
			if (kind == 4) {
				ItemDefinition.readItem(dis);
				ItemDefinition.refreshItems();
			} else if (kind == 1) {
				ItemDefinition2.readItemDefinition(dis);
			} else if (kind == 98) {
				GameMap.loadItemDef(dis);
				cooldown = 30;
				// Decremented once per map data packet, counting down outstanding loads.
				GameMap.loadCounter--;
			} else if (kind == 97) {
				Dialog.load(dis);
			} else if (kind == 96) {
				byte key = dis.readByte();
				String value = dis.readUTF();
				// The cache key is the byte's decimal text, e.g. key 7 becomes "7".
				Item.nameCache.put(String.valueOf(key), value);
				RentalItem.purgeNamed();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Stores the text, then immediately sends a message built with code -84 through the shared
	 * sender.
	 */
	public static void handleTextPacket(PacketBuffer msg) {
		try {
			MainCanvas.pendingMessage = msg.getInput().readUTF();
			StreamHolder stream = MessageSender.getInstance();
			stream.allocate((byte) -84);
			stream.send();
		} catch (Exception ex) {
		}
	}

	public static void handleListPacket(PacketBuffer msg) {
		try {
			byte subtype = msg.getInput().readByte();
			// The kill count precedes the subtype, so it is updated for every subtype.
			Hero.killCount = msg.getInput().readShort();
			if (subtype == 0) {
				Hero.friendList.clear();
				// The new list is built aside and swapped in at the end; if reading fails midway,
				// the list stays cleared rather than partly filled.
				ObjectList temp = new ObjectList();
				byte entryCount = msg.getInput().readByte();
				for (int i = 0; i < entryCount; i++) {
					short id = msg.getInput().readShort();
					// the name is sent but not kept
					msg.getInput().readUTF();
					short value1 = msg.getInput().readShort();
					short value2 = msg.getInput().readShort();
					// Each entry keeps the id in x and the two values in y and z; the name read
					// above only advances the stream.
					temp.add(new Point3(id, value1, value2));
				}
				Hero.friendList = temp;
			} else if (subtype == 1) {
				short targetId = msg.getInput().readShort();
				if (Hero.friendList != null) {
					for (int i = 0; i < Hero.friendList.size(); i++) {
						Point3 entry = (Point3) Hero.friendList.get(i);
						// A new short is read for each matching entry, so the packet must carry
						// one value per match.
						if (entry.x == targetId) {
							entry.y = msg.getInput().readShort();
						}
					}
				}
			} else if (subtype == 2) {
				ItemListPanel.getInstance().updateLayout();
				ItemListPanel.getInstance().drawWidgets(MainCanvas.chatPanel);
			}
		} catch (Exception ex) {
		}
	}

	public static void handleCounterPacket(PacketBuffer msg) {
		try {
			byte counterId = msg.getInput().readByte();
			// Id 4 returns before the SlotPanel is touched, so it never creates the panel.
			if (counterId == 4) {
				GameWorld.localPlayer.weatherA = msg.getInput().readInt();
				return;
			}
			if (SlotPanel.instance == null) {
				SlotPanel.instance = new SlotPanel();
			}
			// Id 5 carries an int slot to select; every other id is passed to setMode as the mode
			// itself.
			if (counterId == 5) {
				int slotId = msg.getInput().readInt();
				SlotPanel.instance.selectButton(slotId);
			} else {
				SlotPanel.instance.setMode(counterId);
			}
		} catch (Exception ex) {
		}
	}

	public static void handleNpcPacket(PacketBuffer msg) {
		try {
			byte category = msg.getInput().readByte();
			RentalItem item;
			byte index;
			// Category 0 fills a trade slot and then returns at the check below; category 1 clears
			// one; other values do nothing.
			if (category == 0) {
				index = msg.getInput().readByte();
				short idA = msg.getInput().readShort();
				short idB = msg.getInput().readShort();
				byte typeId = msg.getInput().readByte();
				String name = msg.getInput().readUTF();
				short attrOne = msg.getInput().readShort();
				short attrTwo = msg.getInput().readShort();
				short attrThree = msg.getInput().readShort();
				// attrTwo is passed before attrOne, so the constructor order differs from the wire
				// order.
				item = new RentalItem(typeId, idA, idB, name,
						attrTwo, attrOne, attrThree);
				Hero.tradeSlots[index] = item;
			}
			if (category != 1) {
				return;
			}
			index = msg.getInput().readByte();
			Hero.tradeSlots[index] = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setDefaultMode() {
		Hero.phaseState = 6;
	}

	public static void resetPanels() {
		MainCanvas.registerScreen.selectButton(1);
		MainCanvas.registerScreen.drawWidgets(MainCanvas.mainScreen);
	}

	public static void handleConfigPacket(PacketBuffer message) {
		try {
			byte kind = message.getInput().readByte();
			if (kind == 0) {
				byte count = message.getInput().readByte();
				for (int i = 0; i < count; i++) {
					// The byte is read only for rows inside the table, and it is stored in column
					// 1 of that row.
					if (i < GameScreen.iconIndices.length) {
						GameScreen.iconIndices[i][1] = (short) message
								.getInput().readByte();
					}
				}
				return;
			}
			if (kind == 1) {
				byte count = message.getInput().readByte();
				for (int i = 0; i < count; i++) {
					short characterId = message.getInput().readShort();
					byte buffType = message.getInput().readByte();
					// Lookups always use type 1, so the buff level is applied only to characters
					// of that type.
					Character actor = Character.findCharacter(characterId,
							(byte) 1);
					if (actor != null) {
						actor.buffLevel = buffType;
					}
				}
				return;
			}
			if (kind == 2) {
				byte textIndex = message.getInput().readByte();
				byte color = message.getInput().readByte();
				String attackerName = message.getInput().readUTF();
				// The index selects a canned line, prefixed with the sender's name and ": ".
				SpeechBubble bubble = new SpeechBubble(String.valueOf(attackerName) + ": "
						+ TextResources.arrayDefenseSkills[textIndex], color);
				// addFirst puts the newest bubble at the front.
				GameScreen.speechBubbles.addFirst(bubble);
				return;
			}
			if (kind == 3) {
				GameScreen.attackStat = message.getInput().readShort();
				GameScreen.defenseStat = message.getInput().readShort();
				GameScreen.speedStat = message.getInput().readShort();
				GameScreen.luckStat = message.getInput().readShort();
				return;
			}
			if (kind == 4) {
				GameScreen.statusFlag = message.getInput().readByte();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Queues the whole packet for later processing while GameScene2 runs; otherwise it is dropped.
	 */
	public static void handleChatPacket(PacketBuffer message) {
		try {
			if (!GameScene2.running) {
				return;
			}
			if (MainCanvas.lowGraphic) {
				// In low graphics mode the queue is held near 20 by removing the entry at position
				// 1, which keeps the head in place.
				if (GameWorld.pendingUpdates.size() > 20) {
					GameWorld.pendingUpdates.removeAt(1);
				}
			}
			GameWorld.pendingUpdates.add(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void handleLabelPacket(PacketBuffer message) {
		try {
			short entityId = message.getInput().readShort();
			byte entityType = message.getInput().readByte();
			byte labelIndex = message.getInput().readByte();
			Character actor = Character.findCharacter((int) entityId,
					entityType);
			if (actor == null) {
				return;
			}
			// The index is bounds-checked before the announcement table is read, so an
			// out-of-range value leaves the label unchanged.
			if (labelIndex < 0
					|| labelIndex >= TextResources.arrayAnnouncements.length) {
				return;
			}
			String text = Application.format(TextResources.arrayAnnouncements[labelIndex]);
			// Kind 0 actors also log the text to the chat list, prefixed with their name.
			if (actor.kind == 0) {
				actor.speechText = text;
				MainCanvas.registerScreen.addLine(TextResources.textMessageTo, "",
						String.valueOf(actor.name) + ": " + text, (byte) 1, false);
			} else {
				actor.speechText = text;
			}
		} catch (Exception ex) {
		}
	}

	public static void handleNamePacket(PacketBuffer message) {
		try {
			short itemId = message.getInput().readShort();
			String text = message.getInput().readUTF();
			// The name is cached under the id's decimal text, e.g. id 12 becomes "12", and is then
			// pushed into the definition.
			ItemDefinition.loader.put(String.valueOf(itemId), text);
			ItemDefinition.updateName(itemId, text);
		} catch (Exception ex) {
		}
	}

	public static void handleStatPacket(PacketBuffer message) {
		try {
			short actorId = message.getInput().readShort();
			Character actor = Character.findCharacter(actorId,
					(byte) 0);
			if (actor == null) {
				return;
			}
			actor.statId = message.getInput().readByte();
			actor.statValue = message.getInput().readShort();
			actor.statBonus = message.getInput().readShort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Applies health changes only to a found character that is not active; otherwise the rest of
	 * the packet is left unread.
	 */
	public final void handleDamagePacket(PacketBuffer packet) {
		try {
			short entityId = packet.getInput().readShort();
			byte entityType = packet.getInput().readByte();
			Character entity = Character.findCharacter((int) entityId,
					entityType);
			if (entity != null && !entity.isActive()) {
				byte subtype = packet.getInput().readByte();
				entity.hpBefore = packet.getInput().readInt();
				int currentHp = packet.getInput().readInt();
				int hpDiff = packet.getInput().readInt();
				// A zero difference shows no text, and lastDamage is left unchanged as well.
				if (hpDiff != 0) {
					String damageText = String.valueOf(hpDiff);
					// Positive values get a "+" prefix; negative ones already carry "-" from
					// valueOf.
					if (hpDiff > 0) {
						damageText = "+" + hpDiff;
					}
					entity.lastDamage = currentHp;
					if (subtype == 1) {
						GameWorld.addFloatText(hpDiff, 0, entity.posX,
								entity.posY - entity.bodyHeight, (byte) 20);
					} else {
						// Example: posX 100, posY 200, bodyHeight 40, floatOffset 10 gives the
						// text at x 88 and y 200 - 30 - 10 = 160; integer division makes 40/4*3
						// equal 30.
						GameWorld.addChatMessage(damageText,
								entity.posX - 12,
								entity.posY - entity.bodyHeight / 4 * 3
										- floatOffset, (byte) 3);
					}
				}
				// A character in state 4 whose lastDamage is positive is reset.
				if (entity.state == 4 && entity.lastDamage > 0) {
					entity.reset();
				}
				for (int j = 0; j < Hero.equipList.size(); j++) {
					MessageEntry equip = (MessageEntry) Hero.equipList
							.get(j);
					// Only type 0 characters are matched in the equip list, and the loop stops at
					// the first entry with this id.
					if (equip.key == entityId && entityType == 0) {
						equip.setPosition(currentHp, entity.hpBefore,
								entity.hpMax);
						break;
					}
				}
				// Type 1 characters send no second block; every other type carries three more
				// ints.
				if (entityType != 1) {
					entity.hpAfter = packet.getInput().readInt();
					int healValue = packet.getInput().readInt();
					int weaponDiff = packet.getInput().readInt();
					if (weaponDiff != 0) {
						String hp2Text = String.valueOf(weaponDiff);
						if (weaponDiff > 0) {
							hp2Text = "+" + weaponDiff;
						}
						entity.lastHeal = healValue;
						// This value is drawn 12 pixels right of the entity, mirroring the -12
						// used for the first value.
						GameWorld.addChatMessage(hp2Text, entity.posX + 12,
								entity.posY - entity.bodyHeight / 4 * 3
										- floatOffset, (byte) 4);
					}
				}
				// Example: 0 becomes 10, then 20, then 30, which is over 20 and resets to 0.
				floatOffset += 10;
				if (floatOffset > 20) {
					floatOffset = 0;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads two target blocks in fixed order; actionType picks which target and parameter the
	 * switch below uses.
	 */
	public static void handleActionPacket(PacketBuffer msg) {
		try {
			byte actionType = msg.getInput().readByte();
			short actorId = msg.getInput().readShort();
			short targetId = msg.getInput().readShort();
			byte targetType = msg.getInput().readByte();
			// skipped byte
			msg.getInput().readByte();
			int paramB = msg.getInput().readInt();
			Character targetEntity = Character.findCharacter((int) targetId,
					targetType);
			// Every action except 11 plays effect 143 fifty pixels above the first target.
			if (targetEntity != null && actionType != 11) {
				GameWorld.playEffect((short) 143, actionType,
						targetEntity.posX, targetEntity.posY - 50, (byte) 0,
						targetEntity);
				if (targetEntity == GameWorld.localPlayer) {
					EffectSprite effect = new EffectSprite(
							(short) (actionType + 400), actionType, 1500);
					GameScreen.addEffect(effect);
					// The timer length is actorId times 1000, e.g. actorId 5 gives 5000.
					Hero.setTimer(effect.level, actorId * 1000, true,
							(byte) 0);
				}
			}
			// The second target block is read for every action, even those that use only the first
			// target.
			short targetId2 = msg.getInput().readShort();
			byte targetType2 = msg.getInput().readByte();
			byte paramC = msg.getInput().readByte();
			int paramD = msg.getInput().readInt();
			Character targetEntity2 = Character.findCharacter((int) targetId2,
					targetType2);
			switch (actionType) {
			case 0:
				if (targetEntity != null) {
					Effect effect = new Effect(targetEntity, (short) 11,
							(short) paramB);
					targetEntity.skills.add(effect);
				}
				break;
			case 1:
				if (targetEntity != null) {
					GameWorld.addFloatText(paramB, 0, targetEntity.posX,
							targetEntity.posY - targetEntity.bodyHeight,
							(byte) 21);
				}
				break;
			case 10:
			// Actions 2 and 10 share the same effect application on the second target.
			case 2:
				if (targetEntity2 != null) {
					targetEntity2.applyEffect(paramC, (short) paramD);
				}
				break;
			case 3:
				if (targetEntity2 != null) {
					// Actions 3 and 4 negate paramD before drawing it, so a positive wire value
					// shows as a loss.
					GameWorld.addFloatText(-paramD, 0, targetEntity2.posX,
							targetEntity2.posY - targetEntity2.bodyHeight,
							(byte) 22);
				}
				break;
			case 4:
				if (targetEntity2 != null) {
					GameWorld.addFloatText(-paramD, 0, targetEntity2.posX,
							targetEntity2.posY - targetEntity2.bodyHeight,
							(byte) 21);
				}
				break;
			case 5:
				if (targetEntity != null) {
					Effect effect2 = new Effect(targetEntity, (short) 12,
							(short) paramB);
					targetEntity.skills.add(effect2);
				}
				break;
			case 6:
				if (targetEntity != null) {
					GameWorld.addFloatText(paramB, 0, targetEntity.posX,
							targetEntity.posY - targetEntity.bodyHeight,
							(byte) 21);
				}
				break;
			case 11:
				if (targetEntity != null) {
					GameWorld.addFloatText(paramB, 0, targetEntity.posX,
							targetEntity.posY - targetEntity.bodyHeight,
							(byte) 21);
				}
				break;
			case 8:
			case 9:
				// Actions 8 and 9 zero the remaining time of every type 1 entry in the cooldown
				// table, but only when the local player is the target.
				if (targetEntity != null && targetEntity == GameWorld.localPlayer) {
					Enumeration e = Hero.cooldownTable.keys();
					while (e.hasMoreElements()) {
						String key = (String) e.nextElement();
						BuffIcon buff = (BuffIcon) Hero.cooldownTable
								.get(key);
						if (buff.type == 1) {
							buff.remaining = 0;
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
