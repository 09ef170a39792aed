/*
 * Decodes server packets into client UI and game state. Most handlers read a leading mode or
 * action byte from the packet's input stream and pick a branch, and each branch must read fields
 * in the exact order and width the server wrote them. Results go into shared static state such as
 * CraftWindow.slotItems, the ActionSlot and ItemListScreen instances, Hero fields, GameMain panels
 * and PlayScreen values. Later craft, action and list-screen modes work on objects built by an
 * earlier opening mode, so the opening packet has to come first. Every handler catches its
 * exceptions, either printing or ignoring them, so a short packet can leave state partly updated.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Handlers for incoming server packets.
 */
public final class PacketHandlers
    extends UiRenderer {
	/**
	 * Set to 30 by handleScriptData each time a map region definition (kind 98) is loaded.
	 */
	public static int cachedIndex;

	/**
	 * Mode byte 20 opens a CraftWindow and 21 reports its result. Modes 13, 14, 15, 16, 17 and 19
	 * drive ActionSlot.instance65 and the shared slot array. Modes 8 through 12 drive
	 * ItemListScreen.instance67. Other modes are ignored.
	 */
	public static void handleInterfaceUpdate(PacketStream packet) {
		try {
			byte var_mode;
			// The mode is assigned inside the condition so the whole else-if chain can test it.
			if ((var_mode = packet.getInputStream().readByte()) == 20) {
				try {
					String var_title = packet.getInputStream().readUTF();
					byte var_recipeCount = packet.getInputStream().readByte();
					// One slot past the ingredient count is kept for the output item stored at the
					// last index. For example, a count of 3 gives length 4: ingredients go in 0 to
					// 2 and the output goes in 3.
					Item var_recipe[] = new Item[var_recipeCount + 1];
					for (int i = 0; i < var_recipe.length - 1; i++) {
						short var_recipeIdx = packet.getInputStream().readShort();
						short var_itemType = packet.getInputStream().readShort();
						byte var_category = packet.getInputStream().readByte();
						short var_quantity = packet.getInputStream().readShort();

						// The item type is stored in maxCount rather than passed to the
						// constructor.
						Item var_item = new Item(var_category, var_quantity, var_recipeIdx);
						var_item.maxCount = var_itemType;

						var_recipe[i] = var_item;
						// If the hero's inventoryA holds an item of the same category and id, the
						// shown quantity becomes the amount the hero owns. Otherwise the server's
						// quantity stays.
						Item var_existing = Item.findByKindAndId(var_category, var_recipeIdx, Hero.inventoryA);
						if (var_existing != null) {
							var_item.quantity = var_existing.quantity;
						}
					}
					// These trailing fields follow all the ingredient entries, so they can only be
					// read once the loop has consumed every entry.
					int var_materialMaxDmg = packet.getInputStream().readInt();
					short var_materialHp = packet.getInputStream().readShort();
					int var_fuelMaxDmg = packet.getInputStream().readInt();
					short var_fuelHp = packet.getInputStream().readShort();
					short var_catalystType = packet.getInputStream().readShort();
					byte var_craftCategory = packet.getInputStream().readByte();
					short var_craftItemType = packet.getInputStream().readShort();
					byte var_slotCount = packet.getInputStream().readByte();

					// The output item takes its constructor arguments and its quantity from the
					// fields as they were read.
					Item var_outputItem = new Item(var_craftCategory, var_craftItemType, var_fuelHp);
					var_outputItem.quantity = var_catalystType;

					var_recipe[var_recipe.length - 1] = var_outputItem;
					// A new window replaces any previous instance on every mode-20 packet.
					CraftWindow.instance =
					    new CraftWindow((byte) 20, var_recipeCount);
					CraftWindow.setStatBonuses(
					    var_slotCount, var_materialMaxDmg, var_materialHp, var_fuelMaxDmg);

					CraftWindow var_window = CraftWindow.instance;

					// This static array is the one that modes 14, 9, 15 and 10 later fill or
					// clear.
					CraftWindow.slotItems = var_recipe;
					var_window.nextSlot = 0;
					CraftWindow.instance.title = var_title;
					CraftWindow.instance.open(GameMain.hud);
				} catch (Exception var_e1) {
					var_e1.printStackTrace();
				}
			} else if (var_mode == 21) {
				// This depends on a CraftWindow opened by mode 20. A success byte of 1 sets phase
				// 1, and any other value sets phase 2.
				byte var_success = packet.getInputStream().readByte();
				String var_message = packet.getInputStream().readUTF();

				CraftWindow.instance.soundKey = var_message;
				if (var_success == 1) {
					CraftWindow.instance.phase = 1;
				} else {
					CraftWindow.instance.phase = 2;
				}
			} else if (var_mode == 13) {
				// A fresh ActionSlot replaces instance65. Modes 17 and 19 then update this object.
				ActionSlot.instance65 = new ActionSlot((byte) 8);
				ActionSlot.instance65.open(GameMain.hud);
			} else if (var_mode == 14) {
				// This copies a matching inventoryA item into the slot at the server's index,
				// using the server's quantity. If no item matches, the slot is left unchanged.
				byte var_idx = packet.getInputStream().readByte();
				short var_type = packet.getInputStream().readShort();
				byte var_cat = packet.getInputStream().readByte();
				short var_qty = packet.getInputStream().readShort();

				Item var_found = Item.findByKindAndId(var_cat, var_type, Hero.inventoryA);
				if (var_found != null) {
					// The found item's category is kept only when the packet category is 3, and
					// any other category becomes 5. For example, packet category 3 with an item
					// category of 7 keeps 7, while packet category 2 gives 5.
					byte var_bType = (var_found.category);
					if (var_cat != 3)
						var_bType = 5;
					var_found = new Item(var_cat, var_found.typeId, var_found.itemId, var_qty, var_bType,
					    var_found.enhanceLevel);

					CraftWindow.slotItems[var_idx] = var_found;
				}
			} else if (var_mode == 15) {
				// Mode 15 nulls each slot but keeps the array and its length.
				for (int i = 0; i < CraftWindow.slotItems.length; i++) {
					CraftWindow.slotItems[i] = null;
				}
			} else if (var_mode == 16) {
				GameMain.showMessage(packet.getInputStream().readUTF());
			} else if (var_mode == 17) {
				// Unlike mode 21, a failure here sets phase 3, not 2.
				byte var_success = packet.getInputStream().readByte();
				String soundKey = packet.getInputStream().readUTF();

				ActionSlot.instance65.soundKey = soundKey;
				if (var_success == 1) {
					ActionSlot.instance65.phase = 1;
				} else {
					ActionSlot.instance65.phase = 3;
				}
			} else if (var_mode == 19) {
				// The progress byte is stored unchanged.
				byte var_percent = packet.getInputStream().readByte();
				ActionSlot.instance65.percent = var_percent;
			} else if (var_mode == 8) {
				// initSlots runs before open, so the screen has slots when it is shown.
				ItemListScreen.instance67 = new ItemListScreen();
				ItemListScreen.instance67.initSlots();
				ItemListScreen.instance67.open(GameMain.hud);
			} else if (var_mode == 9) {
				// Mode 9 is the list-screen version of mode 14. Category 104 resolves through
				// Structure.findById, with category byte 0, instead of through the inventory.
				byte var_destIdx = packet.getInputStream().readByte();
				short var_itemId = packet.getInputStream().readShort();
				byte var_category = packet.getInputStream().readByte();
				short var_quantity = packet.getInputStream().readShort();

				if (var_category == 104) {
					Item var_structure = Structure.findById(var_itemId);
					Item var_sitem = new Item(var_category, var_structure.typeId, var_structure.itemId, var_quantity,
					    (byte) 0, var_structure.enhanceLevel);
					CraftWindow.slotItems[var_destIdx] = var_sitem;
				} else {
					Item var_item = Item.findByKindAndId(var_category, var_itemId, Hero.inventoryA);
					if (var_item != null) {
						byte var_bType = (var_item.category);
						if (var_category != 3)
							var_bType = 5;
						var_item = new Item(var_category, var_item.typeId, var_item.itemId, var_quantity, var_bType,
						    var_item.enhanceLevel);

						CraftWindow.slotItems[var_destIdx] = var_item;
					}
				}
			} else if (var_mode == 10) {
				// Mode 10 clears the slots the same way mode 15 does.
				for (int i = 0; i < CraftWindow.slotItems.length; i++) {
					CraftWindow.slotItems[i] = null;
				}
			} else if (var_mode == 11) {
				GameMain.showMessage(packet.getInputStream().readUTF());
			} else if (var_mode == 12) {
				// A code of 1 sets phase 1, and any other value sets phase 3.
				byte var_code = packet.getInputStream().readByte();
				String var_message = packet.getInputStream().readUTF();

				ItemListScreen.instance67.soundKey = var_message;
				if (var_code == 1) {
					ItemListScreen.instance67.phase = 1;
				} else {
					ItemListScreen.instance67.phase = 3;
				}
			}
		} catch (Exception var_e1) {
			var_e1.printStackTrace();
		}
	}

	/**
	 * Sub-command 2 loads values into a RewardBoard, 3 shows it, and 1 clears the screens.
	 * GameMain.gameWindow is created lazily and reused, and exceptions are silently dropped.
	 */
	public static void handleMusicUpdate(PacketStream packet) {
		try {
			byte variable = packet.getInputStream().readByte();
			if (variable == 2) {
				// In mode 2 layout runs only when the board is first created. Mode 3 lays it out
				// again before every show.
				if (GameMain.gameWindow == null) {
					GameMain.gameWindow = new RewardBoard();
					GameMain.gameWindow.layout();
				}
				// A one-byte length prefix is followed by that many value bytes.
				byte var_scoreBuffer[] = new byte[packet.getInputStream().readByte()];
				for (int i = 0; i < var_scoreBuffer.length; i++) {
					var_scoreBuffer[i] = packet.getInputStream().readByte();
				}

				GameMain.gameWindow.setValues(var_scoreBuffer);
			} else if (variable == 3) {
				if (GameMain.gameWindow == null) {
					GameMain.gameWindow = new RewardBoard();
				}
				GameMain.gameWindow.layout();
				GameMain.showPanel(GameMain.gameWindow);
			} else if (variable == 1) {
				GameMain.clearScreens();
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * The first byte goes to the BagPanel constructor only when the panel is first created. The
	 * second byte picks the action: 2 applies counts, 3 loads and shows slot rows, and 1 clears
	 * the screens.
	 */
	public static void handleSoundUpdate(PacketStream packet) {
		try {
			byte variable = packet.getInputStream().readByte();
			byte var_action = packet.getInputStream().readByte();
			if (var_action == 2) {
				if (GameMain.tooltip == null) {
					GameMain.tooltip = new BagPanel(variable);
					// Only mode 2 starts a newly created panel with setSlots(null).
					GameMain.tooltip.setSlots(null);
				}

				// These are parallel arrays that share an index, read as short/byte pairs. A count
				// of 2 reads short, byte, short, byte.
				short var_stateUpdate[] = new short[packet.getInputStream().readByte()];
				byte var_stateName[] = new byte[var_stateUpdate.length];

				for (int i = 0; i < var_stateUpdate.length; i++) {
					var_stateUpdate[i] = packet.getInputStream().readShort();
					var_stateName[i] = (byte) packet.getInputStream().readByte();
				}

				GameMain.tooltip.applyCounts(var_stateUpdate, var_stateName);
			} else if (var_action == 3) {
				if (GameMain.tooltip == null) {
					GameMain.tooltip = new BagPanel(variable);
				}
				// The row count is a short. Each row has its own short length followed by that
				// many shorts. For example, rows 2, then 1 [a], then 2 [b, c] give {{a}, {b, c}}.
				short var_entry[][] = new short[packet.getInputStream().readShort()][];
				for (int i = 0; i < var_entry.length; i++) {
					// This array is used only for its length.
					short var_slotEntry[] = new short[packet.getInputStream().readShort()];
					var_entry[i] = new short[var_slotEntry.length];
					for (int j = 0; j < var_entry[i].length; j++) {
						var_entry[i][j] = packet.getInputStream().readShort();
					}
				}

				GameMain.tooltip.setSlots(var_entry);
				GameMain.showPanel(GameMain.tooltip);
			} else if (var_action == 1) {
				GameMain.clearScreens();
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * The timer value and state are stored with the current millisecond time, so elapsed time can
	 * be measured from when the update arrived.
	 */
	public static void handleEffectTimer(PacketStream packet) {
		try {
			short var_actorId = packet.getInputStream().readShort();
			byte var_actorType = packet.getInputStream().readByte();

			Character var_character = Character.findActor((int) var_actorId, var_actorType);
			var_character.timeLeft = packet.getInputStream().readShort();
			var_character.timeState = packet.getInputStream().readByte();
			var_character.lastTimerTick = System.currentTimeMillis();

			new StringBuffer("id ").append(var_actorId).append(" cat ").append(var_actorType).append(" time ")
			    .append(var_character.timeLeft).append(" state").append(var_character.timeState);

		} catch (Exception var_e1) {
		}
	}

	/**
	 * After the kind byte, every remaining byte is copied into a separate stream, so each loader
	 * reads only this packet's payload. Unknown kinds are ignored.
	 */
	public static void handleScriptData(PacketStream packet) {
		try {
			byte var_kind = packet.getInputStream().readByte();
			byte var_data[] = new byte[packet.getInputStream().available()];
			packet.getInputStream().read(var_data);

			ByteArrayInputStream var_bais = new ByteArrayInputStream(var_data);
			DataInputStream var_dis = new DataInputStream(var_bais);
			if (var_kind == 4) {
				Item2.loadOne(var_dis);
				Item2.removeLoaded();
			} else if (var_kind == 1) {
				ItemDef.loadDefinition(var_dis);
			} else if (var_kind == 98) {
				MapRegion.loadDefinition(var_dis);
				cachedIndex = 30;
				// loadCount drops by one for each region definition received.
				MapRegion.loadCount--;
			} else if (var_kind == 97) {
				Effect.loadDefinitions(var_dis);
			} else if (var_kind == 96) {
				byte var_typeId = var_dis.readByte();
				String var_artRef = var_dis.readUTF();
				// The key is the decimal text of the signed byte, so 7 gives "7" and -3 gives
				// "-3".
				Item.iconCache.put(String.valueOf(var_typeId), var_artRef);
				TimedItem.pruneNamed();
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * The message is stored first. A reply with opcode -84 is sent only if the read succeeded.
	 */
	public static void handleLoginMessage(PacketStream packet) {
		try {
			GameMain.pendingMessage = packet.getInputStream().readUTF();

			MessageSender var_messageSender = PacketSender2.getInstance();
			var_messageSender.createMessage((byte) -84);
			var_messageSender.send();
		} catch (Exception var_e1) {
		}
	}

	/**
	 * The action byte and Hero.tickCount come first in every packet. Action 0 rebuilds Hero.buffs,
	 * action 1 updates matching entries, and action 2 opens ItemListPanel2.
	 */
	public static void handleFriendList(PacketStream packet) {
		try {
			byte var_action = packet.getInputStream().readByte();
			Hero.tickCount = packet.getInputStream().readShort();

			if (var_action == 0) {
				// The existing list is emptied before the new list replaces it.
				Hero.buffs.clear();
				ObjectList var_loadedBuffs = new ObjectList();

				byte var_count = packet.getInputStream().readByte();
				for (int i = 0; i < var_count; i++) {
					short var_loadedBuffId = packet.getInputStream().readShort();
					// The string is read and discarded so the following shorts line up.
					packet.getInputStream().readUTF();
					short var_ticksLeft = packet.getInputStream().readShort();
					var_loadedBuffs.add(
					    new Point3D(var_loadedBuffId, var_ticksLeft, packet.getInputStream().readShort()));
				}
				Hero.buffs = var_loadedBuffs;
			} else if (var_action == 1) {
				short var_buffType = packet.getInputStream().readShort();
				if (Hero.buffs != null) {
					for (int j = 0; j < Hero.buffs.size(); j++) {
						Point3D var_buff = (Point3D) Hero.buffs.get(j);
						if (var_buff.x == var_buffType) {
							// For each entry whose x matches the type, a new short is read into y.
							var_buff.y = packet.getInputStream().readShort();
						}
					}
				}
			} else if (var_action == 2) {
				ItemListPanel2.getInstance().resetScrollBar();
				ItemListPanel2.getInstance().open(GameMain.hud);
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * Action 4 sets the local player's weatherEffect. Any other action first makes sure
	 * CharacterSelectScreen exists. Action 5 then passes an int index to updateConfirmButton, and
	 * all other values go to setMode.
	 */
	public static void handleStatUpdate(PacketStream packet) {
		try {
			byte var_action = packet.getInputStream().readByte();
			if (var_action == 4) {
				GameView.localPlayer.weatherEffect = packet.getInputStream().readInt();
			} else {
				if (CharacterSelectScreen.instance == null) {
					CharacterSelectScreen.instance = new CharacterSelectScreen();
				}
				if (var_action == 5) {
					int var_index = packet.getInputStream().readInt();
					CharacterSelectScreen.instance.updateConfirmButton(var_index);
				} else {
					CharacterSelectScreen.instance.setMode(var_action);
				}
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * Action 0 stores a TimedItem in Hero.windows at the given index, and action 1 empties that
	 * index.
	 */
	public static void handleItemUpdate2(PacketStream packet) {
		try {
			byte var_action = packet.getInputStream().readByte();
			if (var_action == 0) {
				byte var_index = packet.getInputStream().readByte();
				short var_itemType = packet.getInputStream().readShort();
				short var_id = packet.getInputStream().readShort();
				byte var_category = packet.getInputStream().readByte();
				String var_desc = packet.getInputStream().readUTF();

				short var_duration = packet.getInputStream().readShort();
				short var_charges = packet.getInputStream().readShort();
				short var_remainingCharges = packet.getInputStream().readShort();

				// The order differs from the read order: charges comes before duration here, while
				// duration was read first.
				TimedItem var_timedItem = new TimedItem(var_category, var_itemType, var_id, var_desc, var_charges,
				    var_duration, var_remainingCharges);

				Hero.windows[var_index] = var_timedItem;
			}
			if (var_action == 1) {
				byte var_index = packet.getInputStream().readByte();
				Hero.windows[var_index] = null;
			}
		} catch (Exception var_e1) {
			var_e1.printStackTrace();
		}
	}

	/**
	 * The mode is set before enterFrom runs the transition from the main screen.
	 */
	public static void refreshPanel() {
		GameMain.loginScreen.setMode(1);
		GameMain.loginScreen.enterFrom(GameMain.mainScreen);
	}

	/**
	 * Sub-commands 0 to 4 update icon values, actor flags, a chat bubble, the four corner stats
	 * and flagState.
	 */
	public static void handleSettingsUpdate(PacketStream packet) {
		try {
			byte variable = packet.getInputStream().readByte();
			if (variable == 0) {
				byte var_category = packet.getInputStream().readByte();
				for (int i = 0; i < var_category; i++) {
					// A byte is read only for rows the table has. For example, a count of 5 with a
					// 3-row table reads 3 bytes.
					if (i < PlayScreen.iconTable.length) {
						PlayScreen.iconTable[i][1] = (short) packet.getInputStream().readByte();
					}
				}
			} else if (variable == 1) {
				byte var_count = packet.getInputStream().readByte();
				for (int i = 0; i < var_count; i++) {
					short var_index = packet.getInputStream().readShort();
					byte var_flags = packet.getInputStream().readByte();
					// Flags are applied only to type-1 actors that are found. Unknown ids are
					// still read and skipped.
					Character var_char = Character.findActor(var_index, (byte) 1);
					if (var_char != null) {
						var_char.flag = var_flags;
					}
				}
			} else if (variable == 2) {
				byte var_index = packet.getInputStream().readByte();
				byte var_category = packet.getInputStream().readByte();
				String var_name = packet.getInputStream().readUTF();

				// This builds "name: label", using the index into battleFormationLabels. The
				// bubble goes at the front of effectList.
				String var_msg =
				    new StringBuffer(String.valueOf(var_name)).append(": ").append(GameStrings.battleFormationLabels[var_index])
				        .toString();
				ChatBubble var_sound = new ChatBubble(var_msg, var_category);
				PlayScreen.effectList.addFirst(var_sound);
			} else if (variable == 3) {
				// The four corner values arrive in the order top-left, bottom-left, top-right,
				// bottom-right.
				PlayScreen.statTopLeft = packet.getInputStream().readShort();
				PlayScreen.statBottomLeft = packet.getInputStream().readShort();
				PlayScreen.statTopRight = packet.getInputStream().readShort();
				PlayScreen.statBottomRight = packet.getInputStream().readShort();
			} else if (variable == 4) {
				PlayScreen.flagState = packet.getInputStream().readByte();
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * Packets are dropped until the level is ready.
	 */
	public static void handleQueuedPacket(PacketStream packet) {
		try {
			if (!PlayState.levelReady)
				return;
			// On low graphics, when more than 20 packets are queued, the entry at index 1 is
			// removed before adding and index 0 stays. For example, 21 drops to 20, then the add
			// brings it back to 21.
			if (GameMain.lowGraphics && GameView.incomingPackets.size() > 20) {
				GameView.incomingPackets.removeAt(1);
			}
			GameView.incomingPackets.add(packet);
		} catch (Exception var_e1) {
			var_e1.printStackTrace();
		}
	}

	public static void setDisplayMode() {
		Hero.stateMachine = 6;
	}

	/**
	 * Unknown actors and out-of-range message indexes are ignored. The formatted message is stored
	 * on the actor, and only actors with type 0 also get an incoming chat line "name: message".
	 */
	public static void handleNotification(PacketStream packet) {
		try {
			short var_id = packet.getInputStream().readShort();
			byte var_category = packet.getInputStream().readByte();
			byte var_messageIdx = packet.getInputStream().readByte();
			Character var_char = Character.findActor((int) var_id, var_category);
			if (var_char == null)
				return;

			if (var_messageIdx >= 0 && var_messageIdx < GameStrings.guildRecruitMessages.length) {
				String var_message = TextUtil.formatText(GameStrings.guildRecruitMessages[var_messageIdx]);

				var_char.pendingMessage = var_message;
				if (var_char.type != 0)
					return;
				GameMain.loginScreen.addChatLine(GameStrings.incomingMessagesLabel, "",
				    new StringBuffer(String.valueOf(var_char.name)).append(": ").append(var_message).toString(), (byte) 1,
				    false);
			}
		} catch (Exception var_e1) {
		}
	}

	/**
	 * The label is stored under the id's decimal text before resolvePending runs, so the map
	 * already holds it when pending entries are resolved.
	 */
	public static void handleLabelUpdate(PacketStream packet) {
		try {
			short var_id = packet.getInputStream().readShort();
			String var_label = packet.getInputStream().readUTF();
			Item2.loader.put(String.valueOf(var_id), var_label);
			Item2.resolvePending(var_id, var_label);
		} catch (Exception var_e1) {
		}
	}

	/**
	 * Only type-0 actors are updated. If none is found, the handler returns before reading the
	 * action fields.
	 */
	public static void handleEntityUpdate(PacketStream packet) {
		try {
			short var_id = packet.getInputStream().readShort();
			Character var_char = Character.findActor(var_id, (byte) 0);
			if (var_char == null)
				return;
			var_char.actionCode = packet.getInputStream().readByte();
			var_char.actionX = packet.getInputStream().readShort();
			var_char.actionY = packet.getInputStream().readShort();
		} catch (Exception var_e1) {
			var_e1.printStackTrace();
		}
	}

	/**
	 * Cycles 0, 10, 20, 0 over successive hitsplash packets, raising each floating text a bit more
	 * so back-to-back texts sit at different heights.
	 */
	private int floatOffset = 0;

	public final void handleHitsplash(PacketStream packet) {
		try {
			short var_actorId = packet.getInputStream().readShort();
			byte var_actorType = packet.getInputStream().readByte();
			Character var_char = Character.findActor((int) var_actorId, var_actorType);
			// Unknown actors, and actors whose isActive() is true, end processing before any more
			// fields are read.
			if (var_char == null || var_char.isActive())
				return;

			byte var_state = packet.getInputStream().readByte();

			var_char.hpBarFrame = packet.getInputStream().readInt();
			int var_maxHp = packet.getInputStream().readInt();
			int var_damage = packet.getInputStream().readInt();

			// A zero value shows nothing and leaves maxHp unchanged. Positive values get a "+" and
			// negative values keep their minus sign, so 15 gives "+15" and -15 gives "-15".
			if (var_damage != 0) {
				String var_text = String.valueOf(var_damage);
				if (var_damage > 0) {
					var_text = "+".concat(String.valueOf(var_damage));
				}

				var_char.maxHp = var_maxHp;
				// State 1 draws a hit splat at the top of hitHeight. Otherwise text is drawn 12 px
				// left, at three quarters of hitHeight using integer division, minus floatOffset.
				// A hitHeight of 50 gives 50/4*3 = 36.
				if (var_state == 1)
					GameView.addHitSplat(var_damage, 0, var_char.x, var_char.y - var_char.hitHeight, (byte) 20);
				else
					GameView.addFloatingText(var_text, var_char.x - 12, var_char.y - var_char.hitHeight / 4 * 3 - floatOffset,
					    (byte) 3);
			}

			// reset15 runs only when the actor's state is 4 and its maxHp is positive.
			if (var_char.state == 4 && var_char.maxHp > 0) {
				var_char.reset15();
			}

			// Only the first Contact whose key matches gets the new range, and only for type-0
			// actors.
			for (int i = 0; i < Hero.queuedItems.size(); i++) {
				Contact var_square = (Contact) Hero.queuedItems.get(i);
				if (var_square.key == var_actorId && var_actorType == 0) {
					var_square.setRange(var_maxHp, var_char.hpBarFrame, var_char.levelNumber);
					break;
				}
			}

			// Type-1 packets end here. Other types carry three more ints, and hpRegen changes only
			// when the last of them is nonzero.
			if (var_actorType != 1) {
				var_char.hpValue = packet.getInputStream().readInt();
				int var_value3 = packet.getInputStream().readInt();
				int var_value4 = packet.getInputStream().readInt();

				if (var_value4 != 0) {
					String var_text = String.valueOf(var_value4);

					if (var_value4 > 0) {
						var_text = "+".concat(String.valueOf(var_value4));
					}
					var_char.hpRegen = var_value3;

					GameView.addFloatingText(var_text, var_char.x + 12, var_char.y - var_char.hitHeight / 4 * 3 - floatOffset,
					    (byte) 4);
				}
			}

			// The offset advances even when no text was drawn.
			floatOffset += 10;
			if (floatOffset > 20) {
				floatOffset = 0;
			}
		} catch (Exception var_e) {
		}
	}

	/**
	 * The target fields, a skipped byte and an amount are read first, then the source fields. The
	 * target gets effect 143 unless the option is 11. The switch then acts on the option, and
	 * options not listed do nothing more.
	 */
	public static void handleSpellEffects(PacketStream packet) {
		try {
			byte var_optionIdx = packet.getInputStream().readByte();
			short var_delayFrames = packet.getInputStream().readShort();
			short var_targetId = packet.getInputStream().readShort();
			byte var_targetType = packet.getInputStream().readByte();
			packet.getInputStream().readByte();
			int var_amount = packet.getInputStream().readInt();
			Character var_target = Character.findActor((int) var_targetId, var_targetType);
			if (var_target != null && var_optionIdx != 11) {
				GameView.spawnEffect((short) 143, var_optionIdx, var_target.x, var_target.y - 50, (byte) 0, var_target);

				if (var_target == GameView.localPlayer) {
					// The event id is the option plus 400, so option 5 gives 405. The delay is
					// multiplied by 1000, so 3 becomes 3000.
					Portal var_pvp = new Portal((short) (var_optionIdx + 400), var_optionIdx, 1500);
					PlayScreen.addPvpEvent(var_pvp);
					Hero.setCooldown(var_pvp.cooldown, var_delayFrames * 1000, true, (byte) 0);
				}
			}

			// The source fields are read before the switch, so every branch leaves the stream
			// fully consumed.
			short var_sourceId = packet.getInputStream().readShort();
			byte var_sourceType = packet.getInputStream().readByte();
			byte var_buffIdx = packet.getInputStream().readByte();
			int var_seed = packet.getInputStream().readInt();
			Character var_source = Character.findActor((int) var_sourceId, var_sourceType);

			switch (var_optionIdx) {
				case 8 :
				case 9 :
					if (var_target != null && var_target == GameView.localPlayer) {
						Enumeration var_keys = Hero.cooldownTable.keys();
						while (var_keys.hasMoreElements()) {
							String var_key = (String) var_keys.nextElement();
							Cooldown var_entry = (Cooldown) Hero.cooldownTable.get(var_key);
							// Only cooldowns of type 1 are zeroed, and only when the target is the
							// local player.
							if (var_entry.type == 1) {
								var_entry.value = 0;
							}
						}
					}
					return;

				case 0 :
					if (var_target != null) {
						// Option 0 adds status effect 11 with the amount, and option 5 adds 12.
						Effect2 var_info = new Effect2(var_target, (short) 11, (short) var_amount);

						var_target.statusEffects.add(var_info);
					}
					return;

				case 1 :
					if (var_target != null) {
						GameView.addHitSplat(var_amount, 0, var_target.x, var_target.y - var_target.hitHeight, (byte) 21);
					}
					return;

				case 5 :
					if (var_target != null) {
						Effect2 var_info = new Effect2(var_target, (short) 12, (short) var_amount);

						var_target.statusEffects.add(var_info);
					}
					return;

				case 6 :
					if (var_target != null) {
						GameView.addHitSplat(var_amount, 0, var_target.x, var_target.y - var_target.hitHeight, (byte) 21);
					}
					return;

				case 11 :
					if (var_target != null) {
						GameView.addHitSplat(var_amount, 0, var_target.x, var_target.y - var_target.hitHeight, (byte) 21);
					}
					return;

				case 2 :
				case 10 :
					if (var_source != null) {
						var_source.addStatusEffect(var_buffIdx, (short) var_seed);
					}
					return;

				case 4 :
					if (var_source != null) {
						// The seed is negated for display, so 40 shows as -40. Option 4 uses style
						// 21 and option 3 uses style 22.
						GameView.addHitSplat(-var_seed, 0, var_source.x, var_source.y - var_source.hitHeight, (byte) 21);
					}
					return;

				case 3 :
					if (var_source != null) {
						GameView.addHitSplat(-var_seed, 0, var_source.x, var_source.y - var_source.hitHeight, (byte) 22);
					}
					return;

			}
		} catch (Exception var_e1) {
			var_e1.printStackTrace();
		}
	}
}
