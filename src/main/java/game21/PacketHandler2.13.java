/*
 * Decodes server packets and applies them to shared client state: the upgrade, craft and item-list
 * panels, popup dialogs, characters, player lists and screen settings. Each handler reads fields
 * from the packet's input stream in a fixed order, and most first read an op byte that picks the
 * branch. Many branches write into static fields another branch filled earlier, such as
 * UpgradePanel2.slotItems, which op 20 of handleSceneUpdate sets. Every handler catches its own
 * exceptions, so a bad packet ends only that handler; some print the stack trace and others drop
 * it silently. handleHitSplat is the one instance method, and it reads and advances classId.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

public final class PacketHandler2 extends PanelRenderer {
	/**
	 * Set to 30 each time handleStreamPacket loads a map item definition (op 98).
	 */
	public static int cooldown;
	// Vertical offset that staggers consecutive floating hit texts
	private int classId = 0;

	/**
	 * Handles ops 20 and 21 for the upgrade panel, 13, 17 and 19 for the craft panel, 8 and 12 for
	 * the item-list screen, 9, 10, 14 and 15 for slot contents, and 11 and 16 for plain messages;
	 * any other op reads only its op byte.
	 */
	public static void handleSceneUpdate(Packet pkt) {
		try {
			byte op = pkt.getInput().readByte();
			if (op == 20) {
				try {
					String message = pkt.getInput().readUTF();
					byte slotCount = pkt.getInput().readByte();
					// One extra element holds the result item, so slotCount 3 gives length 4, with
					// inputs in indices 0 to 2 and the result in 3; a negative count makes the
					// result store throw, which the inner catch handles.
					Item[] items = new Item[slotCount + 1];
					for (int i = 0; i < slotCount; i++) {
						short templateId = pkt.getInput().readShort();
						short maxCount = pkt.getInput().readShort();
						byte var = pkt.getInput().readByte();
						short level = pkt.getInput().readShort();
						// The constructor takes (var, level, templateId), which is not the order
						// the fields arrive in.
						Item item = new Item(var, level, templateId);
						item.maxCount = maxCount;
						items[i] = item;
						// The held count comes from a matching item in PlayerUnit.allEntities,
						// while maxCount comes from the wire; with no match the count stays as the
						// constructor left it.
						Item mergedItem = Item.findByTypeAndId(var, templateId,
								PlayerUnit.allEntities);
						if (mergedItem != null) {
							item.count = mergedItem.count;
						}
					}
					// These eight fields follow the slot records in exactly this order, so the
					// read sequence must not change.
					int successRate = pkt.getInput().readInt();
					short reqLevel = pkt.getInput().readShort();
					int cost = pkt.getInput().readInt();
					short resultTemplateId = pkt.getInput().readShort();
					short resultCount = pkt.getInput().readShort();
					byte resultVar = pkt.getInput().readByte();
					short resultLevel = pkt.getInput().readShort();
					byte weaponId = pkt.getInput().readByte();
					// The last slot holds the result item
					Item resultItem = new Item(resultVar, resultLevel,
							resultTemplateId);
					resultItem.count = resultCount;
					items[(items.length - 1)] = resultItem;
					// Each op 20 replaces the previous panel; applyStats and the static slotItems
					// are set after the new instance exists, and setGameState runs last, once
					// every field is filled.
					UpgradePanel2.instance = new UpgradePanel2((byte) 20,
							slotCount);
					UpgradePanel2.applyStats(weaponId, successRate, reqLevel, cost);
					UpgradePanel2.slotItems = items;
					UpgradePanel2.instance.nextSlot = 0;
					UpgradePanel2.instance.title = message;
					UpgradePanel2.instance.setGameState(MainCanvas.gameState);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (op == 21) {
				byte x = pkt.getInput().readByte();
				String text = pkt.getInput().readUTF();
				// Assumes op 20 has already created the panel; if instance is null this throws and
				// the outer catch skips the rest. A result of 1 gives state 1, and anything else
				// gives 2.
				UpgradePanel2.instance.statusText = text;
				if (x == 1) {
					UpgradePanel2.instance.state = 1;
				} else {
					UpgradePanel2.instance.state = 2;
				}
			} else if (op == 13) {
				CraftPanel.instance80 = new CraftPanel((byte) 8);
				CraftPanel.instance80.setGameState(MainCanvas.gameState);
			} else if (op == 14) {
				byte slot = pkt.getInput().readByte();
				short templateId = pkt.getInput().readShort();
				byte var = pkt.getInput().readByte();
				short amount = pkt.getInput().readShort();
				Item mergedItem = Item.findByTypeAndId(var, templateId,
						PlayerUnit.allEntities);
				if (mergedItem != null) {
					byte variant = mergedItem.variant;
					// The matched item's variant is kept only for type 3; every other type is
					// forced to variant 5. With no match in allEntities the slot is left as it
					// was.
					if (var != 3) {
						variant = 5;
					}
					Item newItem = new Item(var, mergedItem.id, mergedItem.templateId, amount,
							variant, mergedItem.level);
					// The slot index is not range-checked; an out-of-range index throws and is
					// caught, so no slot changes.
					UpgradePanel2.slotItems[slot] = newItem;
				}
			} else if (op == 15) {
				// Clears every slot, including the result slot at the last index.
				for (int i = 0; i < (UpgradePanel2.slotItems.length); i++) {
					UpgradePanel2.slotItems[i] = null;
				}
			} else if (op == 16) {
				String text = pkt.getInput().readUTF();
				MainCanvas.showMessage(text);
			} else if (op == 17) {
				byte result = pkt.getInput().readByte();
				String text = pkt.getInput().readUTF();
				CraftPanel.instance80.statusText = text;
				// Success gives state 1 and failure gives state 3, unlike the upgrade panel's 2.
				if (result == 1)
					CraftPanel.instance80.state = 1;
				else
					CraftPanel.instance80.state = 3;
			} else if (op == 19) {
				byte value = pkt.getInput().readByte();
				CraftPanel.instance80.percent = value;
			} else if (op == 8) {
				ItemListScreen.instance82 = new ItemListScreen();
				ItemListScreen.instance82.initRows();
				ItemListScreen.instance82.setGameState(MainCanvas.gameState);
			} else if (op == 9) {
				byte slot = pkt.getInput().readByte();
				short templateId = pkt.getInput().readShort();
				byte var = pkt.getInput().readByte();
				short amount = pkt.getInput().readShort();
				Item newItem;
				// Type 104 is resolved through Equipment by templateId and always gets variant 0;
				// the other types go through the same allEntities lookup as op 14.
				if (var == 104) {
					Item equip = Equipment.findById(templateId);
					newItem = new Item(var, equip.id, equip.templateId, amount,
							(byte) 0, equip.level);
					UpgradePanel2.slotItems[slot] = newItem;
				} else {
					Item mergedItem = Item.findByTypeAndId(var, templateId,
							PlayerUnit.allEntities);
					if (mergedItem != null) {
						byte variant = mergedItem.variant;
						if (var != 3) {
							variant = 5;
						}
						newItem = new Item(var, mergedItem.id, mergedItem.templateId, amount,
								variant, mergedItem.level);
						UpgradePanel2.slotItems[slot] = newItem;
					}
				}
			} else if (op == 10) {
				for (int i = 0; i < UpgradePanel2.slotItems.length; i++) {
					UpgradePanel2.slotItems[i] = null;
				}
			} else if (op == 11) {
				MainCanvas.showMessage(pkt.getInput().readUTF());
			} else if (op == 12) {
				byte result = pkt.getInput().readByte();
				String text = pkt.getInput().readUTF();
				ItemListScreen.instance82.statusText = text;
				if (result == 1)
					ItemListScreen.instance82.state = 1;
				else
					ItemListScreen.instance82.state = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Op 2 fills the intro panel with bytes, op 3 lays it out and shows it as the sub-dialog, and
	 * op 1 closes all dialogs; errors are swallowed.
	 */
	public static void handleBufferUpdate(Packet pkt) {
		try {
			byte op = pkt.getInput().readByte();
			if (op == 2) {
				if (MainCanvas.popupMenu == null) {
					MainCanvas.popupMenu = new IntroPanel();
					MainCanvas.popupMenu.initLayout();
				}
				// The length is one signed byte, so at most 127 bytes follow; a negative length
				// throws and is ignored.
				byte[] data = new byte[pkt.getInput().readByte()];
				for (int i = 0; i < data.length; i++) {
					data[i] = pkt.getInput().readByte();
				}
				MainCanvas.popupMenu.setData(data);
			} else if (op == 3) {
				if (MainCanvas.popupMenu == null) {
					MainCanvas.popupMenu = new IntroPanel();
				}
				// Unlike op 2, op 3 re-runs initLayout even when the panel already exists.
				MainCanvas.popupMenu.initLayout();
				MainCanvas.setSubDialog(MainCanvas.popupMenu);
			} else if (op == 1) {
				MainCanvas.closeAllDialogs();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * The type byte always comes before the op, but it is used only when chatPanel is null and has
	 * to be created.
	 */
	public static void handleShortTableUpdate(Packet pkt) {
		try {
			byte type = pkt.getInput().readByte();
			byte op = pkt.getInput().readByte();
			if (op == 2) {
				if (MainCanvas.chatPanel == null) {
					MainCanvas.chatPanel = new ParticleBoardScreen(type);
					MainCanvas.chatPanel.setSlots((short[][]) null);
				}
				// Each entry is a short slot followed by a byte count, and the number of pairs
				// comes from one leading byte.
				short[] slots = new short[pkt.getInput().readByte()];
				byte[] counts = new byte[slots.length];
				for (int i = 0; i < slots.length; i++) {
					slots[i] = pkt.getInput().readShort();
					counts[i] = pkt.getInput().readByte();
				}

				MainCanvas.chatPanel.setCounts(slots, counts);
			} else if (op == 3) {
				if (MainCanvas.chatPanel == null) {
					MainCanvas.chatPanel = new ParticleBoardScreen(type);
				}
				// This is a jagged table: a short row count, then for each row a short length and
				// that many shorts. For example, rows {5} and {7,8} arrive as 2, 1, 5, 2, 7, 8,
				// all as shorts.
				short length = pkt.getInput().readShort();
				short[][] slots = new short[length][];
				for (int i = 0; i < slots.length; i++) {
					slots[i] = new short[pkt.getInput().readShort()];
					for (int j = 0; j < slots[i].length; j++) {
						slots[i][j] = pkt.getInput().readShort();
					}
				}
				MainCanvas.chatPanel.setSlots(slots);
				MainCanvas.setSubDialog(MainCanvas.chatPanel);
			} else if (op == 1) {
				MainCanvas.closeAllDialogs();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * If findCharacter returns null, the timer write throws and is silently ignored. timestamp
	 * records the local time the packet arrived.
	 */
	public static void handleTimerUpdate(Packet pkt) {
		try {
			short id = pkt.getInput().readShort();
			byte category = pkt.getInput().readByte();
			Character character = Character.findCharacter((int) id, category);
			character.timer = pkt.getInput().readShort();
			character.timerState = pkt.getInput().readByte();
			character.timestamp = System.currentTimeMillis();
			new StringBuffer("id ").append(id).append(" cat ").append(category).append(" time ")
					.append(character.timer).append(" state").append(character.timerState);
		} catch (Exception e) {
		}
	}

	public static void handleStreamPacket(Packet pkt) {
		try {
			byte op = pkt.getInput().readByte();
			// The remaining bytes are copied into a separate stream, so each loader below reads
			// from its own DataInputStream.
			byte[] data = new byte[pkt.getInput().available()];
			pkt.getInput().read(data);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(byteIn);
			if (op == 4) {
				Item2.loadOne(input);
				Item2.removeLoaded();
			} else if (op == 1) {
				ItemDefinition.readDefinition(input);
			} else if (op == 98) {
				MapRegion.loadItemDef(input);
				// Each loaded map item definition sets cooldown to 30 and lowers
				// MapRegion.loadCount by one.
				cooldown = 30;
				MapRegion.loadCount -= 1;
			} else if (op == 97) {
				Controller.load(input);
			} else if (op == 96) {
				byte id = input.readByte();
				String text = input.readUTF();
				// The byte id is stored as a string key, so id 7 becomes "7".
				Item.textCache.put(String.valueOf(id), text);
				Activity.removeCompleted();
			}
		} catch (Exception e) {
		}
	}

	public static void handleTextPacket(Packet pkt) {
		try {
			// The text is stored for MainCanvas, then the shared sound is loaded with code -84 and
			// played.
			MainCanvas.pendingMessage = pkt.getInput().readUTF();
			SoundHolder newSound = MessageSender.getInstance();
			newSound.load((byte) -84);
			newSound.play();
		} catch (Exception e) {
		}
	}

	public static void handleListUpdate(Packet pkt) {
		try {
			byte op = pkt.getInput().readByte();
			// This short is read before the op check, so every op consumes it.
			PlayerUnit.unusedCounter = pkt.getInput().readShort();
			if (op == 0) {
				PlayerUnit.dropList.clear();
				ObjectList list = new ObjectList();
				int count = pkt.getInput().readByte();
				for (int i = 0; i < count; i++) {
					short id = pkt.getInput().readShort();
					// The name is read and thrown away to keep the stream aligned with the next
					// two shorts.
					pkt.getInput().readUTF();
					// Java evaluates arguments left to right, so the two shorts fill the Point3D
					// in the order they were read.
					list.add(new Point3D(id, pkt.getInput().readShort(),
							pkt.getInput().readShort()));
				}
				PlayerUnit.dropList = list;
				return;
			}

			if (op == 1) {
				short id = pkt.getInput().readShort();
				if (PlayerUnit.dropList != null) {
					for (int i = 0; i < PlayerUnit.dropList.size(); i++) {
						Point3D entry = (Point3D) PlayerUnit.dropList
								.get(i);
						// posX holds the id; a short is read only for each matching entry, so no
						// match reads nothing and two matches read two values.
						if (entry.posX == id) {
							entry.posY = pkt.getInput().readShort();
						}
					}
				}
				return;
			}
			if (op == 2) {
				ShopPanel3.getInstance().updateLayout();
				ShopPanel3.getInstance().setGameState(
						MainCanvas.gameState);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sub-id 4 sets the local player's projectile layer. Any other sub-id lazily creates
	 * ModeScreen; 5 reads an int for updateButton, and all others go to setMode as the mode.
	 */
	public static void handleCounterUpdate(Packet pkt) {
		try {
			byte subid = pkt.getInput().readByte();
			if (subid == 4) {
				BattleScreen.localPlayer.projectileLayer = (pkt.getInput().readInt());
			} else {
				if (ModeScreen.instance == null)
					ModeScreen.instance = new ModeScreen();
				if (subid == 5) {
					int invValue = pkt.getInput().readInt();
					ModeScreen.instance.updateButton(invValue);
				} else {
					ModeScreen.instance.setMode(subid);
				}
			}

		} catch (Exception e) {
		}
	}

	public static void handleItemUpdate(Packet pkt) {
		try {
			byte type = pkt.getInput().readByte();
			if (type == 0) {
				byte slot = pkt.getInput().readByte();
				short NX = pkt.getInput().readShort();
				short NY = pkt.getInput().readShort();
				byte spawnCount = pkt.getInput().readByte();
				String message = pkt.getInput().readUTF();
				short recipeId = pkt.getInput().readShort();
				short displayValue0 = pkt.getInput().readShort();
				short displayValue1 = pkt.getInput().readShort();
				// The constructor takes displayValue0 before recipeId, which differs from the
				// order they were read in.
				Activity newEntry = new Activity(spawnCount,
						NX, NY, message, displayValue0, recipeId,
						displayValue1);
				// The slot byte is not range-checked; type 1 below clears the same array entry.
				PlayerUnit.spawnPoints[slot] = newEntry;
			}
			if (type == 1) {
				byte slot = pkt.getInput().readByte();
				PlayerUnit.spawnPoints[slot] = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resetPanels() {
		MainCanvas.chatBox.setTab(1);
		MainCanvas.chatBox.setScreen(MainCanvas.baseScreen);
	}

	public static void handleConfigUpdate(Packet pkt) {
		try {
			byte t = pkt.getInput().readByte();
			if (t == 0) {
				// Each byte goes into column 1 of the matching statTable row; the loop writes only
				// rows that exist in the table.
				int length = pkt.getInput().readByte();
				for (int j = 0; j < length; j++) {
					if (j < MainGameScreen.statTable.length)
						MainGameScreen.statTable[j][1] = (short) (pkt
								.getInput().readByte());
				}
				return;
			}
			if (t == 1) {
				int length = pkt.getInput().readByte();
				for (int i = 0; i < length; i++) {
					short id = pkt.getInput().readShort();
					byte stance = pkt.getInput().readByte();
					// Stances apply only to category-1 characters, and ids with no character found
					// are skipped.
					Character character = Character.findCharacter(id,
							(byte) 1);
					if (character != null) {
						character.stance = stance;
					}
				}
				return;
			}
			if (t == 2) {
				byte skill = pkt.getInput().readByte();
				byte time = pkt.getInput().readByte();
				String ownerName = pkt.getInput().readUTF();
				// The bubble text is the owner name, a colon and space, then the skill name at
				// index skill.
				ownerName = new StringBuffer(String.valueOf(ownerName))
						.append(": ")
						.append(TextResources.DefenseSkillNames[skill])
						.toString();
				final SpeechBubble newMessage = new SpeechBubble(
						ownerName, time);
				// addFirst puts the new bubble ahead of the effects already queued.
				MainGameScreen.effectQueue.addFirst(newMessage);
			}
			if (t == 3) {
				MainGameScreen.panX = pkt.getInput().readShort();
				MainGameScreen.panY = pkt.getInput().readShort();
				MainGameScreen.panW = pkt.getInput().readShort();
				MainGameScreen.panH = pkt.getInput().readShort();
			}
			if (t == 4) {
				MainGameScreen.viewMode = pkt.getInput().readByte();
			}

		} catch (Exception e) {
		}
	}

	public static void handleQueuedPacket(Packet pkt) {
		try {
			// Packets that arrive before PlayState.ready are dropped, not queued.
			if (!PlayState.ready)
				return;
			if (MainCanvas.lowGraphic) {
				// In low-graphics mode, a queue holding more than 20 entries loses the entry at
				// index 1 before the append, so 21 entries become 20 and then 21 again.
				if (BattleScreen.incomingPackets.size() > 20) {
					BattleScreen.incomingPackets.removeAt(1);
				}
			}
			BattleScreen.incomingPackets.add(pkt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setDefaultMode() {
		PlayerUnit.stage = 6;
	}

	public static void handleMessageUpdate(Packet pkt) {
		try {
			short id = pkt.getInput().readShort();
			byte category = pkt.getInput().readByte();
			byte index = pkt.getInput().readByte();
			Character obj = Character.findCharacter((int) id, category);
			// A negative or too-large index, or an unknown character, changes nothing.
			if (obj == null || index < 0 || index >= TextResources.CrewRecruitMessages.length) {
				return;
			}
			String text = TextUtil.formatText(TextResources.CrewRecruitMessages[index]);
			obj.label = text;
			// Every found character gets the label, but only type 0 characters also get a line in
			// the chat box.
			if (obj.type != 0)
				return;
			MainCanvas.chatBox.addMessage(TextResources.IncomingMessagesLabel, "", new StringBuffer(String.valueOf(obj.name))
					.append(": ").append(text).toString(), (byte) 1, false);
		} catch (Exception e) {
		}
	}

	public static void handleNamedValue(Packet pkt) {
		try {
			short id = pkt.getInput().readShort();
			String title = pkt.getInput().readUTF();
			// The title is cached under the id as a string before the items are updated through
			// updateTitle.
			Item2.registry.put(String.valueOf(id), title);
			Item2.updateTitle(id, title);
		} catch (Exception e) {

		}
	}

	public static void handleStatUpdate(Packet pkt) {
		try {
			short id = pkt.getInput().readShort();
			// Stats apply only to category-0 characters; an unknown id ends the handler before any
			// stat is read.
			Character character = Character.findCharacter(id, (byte) 0);
			if (character == null)
				return;
			character.hitType = pkt.getInput().readByte();
			character.hpValue = pkt.getInput().readShort();
			character.mpValue = pkt.getInput().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The packet has a first block of three ints, and a second block of three ints only when flags
	 * is not 1. A nonzero amount shows text with a plus sign for gains. With var 1, the raw number
	 * appears above the head; otherwise the text appears 12 left of posX, at three quarters of the
	 * height minus classId. For example, height 40 gives 40/4*3 = 30.
	 */
	public final void handleHitSplat(Packet p) {
		try {
			short id = p.getInput().readShort();
			byte flags = p.getInput().readByte();
			Character c = Character.findCharacter((int) id,
					flags);
			if (c == null)
				return;
			if (c.isAlive())
				return;
			byte var = p.getInput().readByte();
			c.hitA = (p.getInput().readInt());
			int hitTimer = p.getInput().readInt();
			int hitA = p.getInput().readInt();
			if (hitA != 0) {
				String hpText = String.valueOf(hitA);
				if (hitA > 0)
					hpText = new StringBuffer("+").append(hpText).toString();
				c.lastHit = hitTimer;
				if (var == 1)
					BattleScreen.addFloatingNumber(hitA, 0,
							c.posX, c.posY - c.height, (byte) 20);
				else
					BattleScreen.addFloatingString(hpText, c.posX
							- 12, c.posY - c.height / 4 * 3 - classId,
							(byte) 3);
			}
			// A character in state 4 with a positive lastHit is reset.
			if (c.state == 4 && c.lastHit > 0) {
				c.reset();
			}

			// Only category-0 characters are matched against bonusList, and the loop stops at the
			// first entry with that uid.
			for (int i = 0; i < PlayerUnit.bonusList.size(); i++) {
				SocialEntry pInfo = (SocialEntry) PlayerUnit.bonusList.get(i);
				if (pInfo.uid == id && flags == 0) {
					pInfo.setPosition(hitTimer, c.hitA, c.lastHitIndex);
					break;
				}
			}

			if (flags != 1) {
				c.hitB = p.getInput().readInt();
				int hitTimerB = p.getInput().readInt();
				int hitB = p.getInput().readInt();
				if (hitB != 0) {
					String mpText = String.valueOf(hitB);
					if (hitB > 0)
						mpText = new StringBuffer("+").append(mpText).toString();
					c.lastHitB = hitTimerB;
					// The second amount is drawn 12 right of posX at the same height as the first,
					// with style 4.
					BattleScreen.addFloatingString(mpText, c.posX
							+ 12, c.posY - c.height / 4 * 3 - classId,
							(byte) 4);
				}
			}

			// The offset goes 0, 10, 20 and then back to 0, because 30 is over 20, so three hits
			// in a row stack at different heights.
			classId += 10;
			if (classId > 20)
				classId = 0;

		} catch (Exception e) {
		}
	}

	/**
	 * A first record names the target and a second names the caster, and both are always read. The
	 * effect type in the first byte chooses, in the switch, which of them gets a condition, buff
	 * or floating number.
	 */
	public static void handleCombatEvent(Packet p) {
		try {
			Character target;
			byte venusType = p.getInput().readByte();
			short buffSource = p.getInput().readShort();
			short targetId = p.getInput().readShort();
			byte type = p.getInput().readByte();
			// This byte is read only to skip it.
			p.getInput().readByte();
			int targetData = p.getInput().readInt();
			target = Character.findCharacter((int) targetId, type);
			// Type 11 skips effect 143 but still shows its number in case 11 below.
			if (target != null && venusType != 11) {
				BattleScreen.addEffect((short) 143, venusType,
						target.posX, target.posY - 50, (byte) 0, target);
				if (target == BattleScreen.localPlayer) {
					final ItemSprite newHit = new ItemSprite(
							(short) (venusType + 400), venusType, 1500);
					MainGameScreen.queueEffect(newHit);
					PlayerUnit.addScore(newHit.points, buffSource * 1000, true,
							(byte) 0);
				}
			}

			short targetId2 = p.getInput().readShort();
			byte targetType = p.getInput().readByte();
			byte extra = p.getInput().readByte();
			int targetAmount = p.getInput().readInt();
			Character caster = Character.findCharacter((int) targetId2, targetType);
			switch (venusType) {
			case 0: {
				if (target != null) {
					Condition newBuff = new Condition(target,
							(short) 11, (short) targetData);
					target.buffs.add(newBuff);
				}
				break;
			}
			case 1: {
				if (target != null) {
					BattleScreen.addFloatingNumber(targetData, 0,
							target.posX, target.posY - target.height,
							(byte) 21);
				}
				break;
			}
			case 2:
			case 10: {
				if (caster != null) {
					caster.addBuff(extra, (short) targetAmount);
				}
				break;
			}
			case 3: {
				if (caster != null) {
					// Cases 3 and 4 negate the amount and differ only in the display style, 22 or
					// 21.
					BattleScreen.addFloatingNumber(-targetAmount, 0,
							caster.posX, caster.posY - caster.height,
							(byte) 22);
				}
				break;
			}
			case 4: {
				if (caster != null) {
					BattleScreen.addFloatingNumber(-targetAmount, 0,
							caster.posX, caster.posY - caster.height,
							(byte) 21);
				}
				break;
			}
			case 5: {
				if (target != null) {
					Condition newBuff = new Condition(target,
							(short) 12, (short) targetData);
					target.buffs.add(newBuff);
				}
				break;
			}
			case 6: {
				if (target != null) {
					BattleScreen.addFloatingNumber(targetData, 0,
							target.posX, target.posY - target.height,
							(byte) 21);
				}
				break;
			}
			case 8:
			case 9: {
				// For the local player only, every type-1 entry in floatingTexts has its remaining
				// value set to 0.
				if (target != null && target == BattleScreen.localPlayer) {
					Enumeration keys;
					keys = PlayerUnit.floatingTexts.keys();
					while (keys.hasMoreElements()) {
						String key = (String) keys.nextElement();
						TimedIcon icon = (TimedIcon) PlayerUnit.floatingTexts
								.get(key);
						if (icon.type == 1) {
							icon.remaining = 0;
						}
					}
				}
				break;
			}
			case 11: {
				if (target != null) {
					BattleScreen.addFloatingNumber(targetData, 0,
							target.posX, target.posY - target.height,
							(byte) 21);
				}
				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
