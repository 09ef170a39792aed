/*
 * Decodes server packets into shared static client state: the team setup screen, scene sprites,
 * hero stats and skills, crafting slots, the game-over panel and stored login records. Each
 * handler reads fields from the packet's data input in a fixed wire order, usually dispatching on
 * a leading phase, mode or type byte, so each read must keep its place or every later field
 * shifts. Every handler catches all exceptions and returns, so a short packet keeps whatever was
 * written before the failing read. Two methods, sendKeepAlive and requestRefresh, go the other way
 * and send through OutgoingPackets.
 */
package game18;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandlers extends PanelRenderer {
	/**
	 * Overwritten with the spawnTick of each sprite built in handleObjectUpdates, so after a batch
	 * it holds the last sprite's value; an empty batch leaves it unchanged.
	 */
	public static int lastSpawnX;
	/**
	 * Replaced as a whole by each storeRawData call.
	 */
	private static byte[] cachedData;

	/**
	 * Reads phase and side first; side 0 addresses team1, side 1 team2, and any other side value
	 * is read and then ignored.
	 */
	public static void handleSceneUpdate(Packet packet) {
		try {
			byte phase = packet.getDataInput().readByte();
			byte side = packet.getDataInput().readByte();
			// Any phase but 0 dereferences TeamSetupScreen.instance, so one is made here when an
			// update arrives before phase 0.
			if (phase != 0 && TeamSetupScreen.instance == null) {
				TeamSetupScreen.instance = new TeamSetupScreen();
			}
			// Phase 0 always replaces the instance, dropping any earlier team state, and stores
			// the title as team2's name.
			if (phase == 0) {
				String title = packet.getDataInput().readUTF();
				TeamSetupScreen setup = new TeamSetupScreen();
				TeamSetupScreen.instance = setup;
				TeamSetupScreen screen = setup;
				GameActor secondTeam = screen.team2;
				secondTeam.name = title;
				screen.statusCode = 0;
				// With a keyboard, cursor 0 enables navigation and the child entries are built;
				// otherwise cursor -1 leaves the screen without entries.
				if (MainCanvas.keyboardAvailable()) {
					screen.cursor = 0;
				} else {
					screen.cursor = -1;
				}
				if (screen.cursor >= 0) {
					screen.setChildren(screen.buildEntries());
				}
				TeamSetupScreen.instance.setGameState(MainCanvas.gameState);
				return;
			}
			// Phase 1 wire order is an entity type byte, then either an int score for type 6, or a
			// mode byte followed by a full item for mode 1 or a bare short id for mode 0.
			if (phase == 1) {
				byte entityType = packet.getDataInput().readByte();
				if (entityType == 6) {
					int value = packet.getDataInput().readInt();
					if (side == 0) {
						TeamSetupScreen.instance.team1.score = value;
						return;
					} else if (side == 1) {
						TeamSetupScreen.instance.team2.score = value;
						return;
					} else {
						return;
					}
				}
				byte mode = packet.getDataInput().readByte();
				InventoryItem entry = null;
				// Only types 3, 7 and 4 have readers; any other type leaves entry null and the
				// packet changes nothing.
				if (mode == 1) {
					if (entityType == 3) {
						entry = readItemTemplate(packet);
					}
					if (entityType == 7) {
						entry = readPetSlot(packet, false);
					}
					if (entityType == 4) {
						entry = readItemSlot(packet, false, entityType);
					}
				} else if (mode == 0) {
					// Builds a lookup item from the type and id for the removal loop below.
					short id = packet.getDataInput().readShort();
					entry = new InventoryItem(entityType, id, (short) 0, (short) 1, (byte) 0, (byte) 0);
				}
				if (entry != null) {
					TeamSetupScreen current = TeamSetupScreen.instance;
					InventoryItem item = entry;
					byte action = mode;
					byte pos = side;
					TeamSetupScreen owner = current;
					GameActor team;
					if (pos == 0) {
						GameActor first = owner.team1;
						team = first;
					} else {
						GameActor second = owner.team2;
						team = second;
					}
					// action 0 removes every matching piece, action 1 adds the item
					if (action == 0) {
						// After a removal i is stepped back so the element that slid into slot i
						// is checked too; for pieces [A, A, B], removing at i=0 resets i to 0, the
						// second A is removed the same way, then B is checked.
						for (int i = 0; i < team.pieces.size(); i++) {
							InventoryItem existing;
							if ((existing = (InventoryItem) team.pieces.get(i)).code == item.code
									&& existing.category == item.category) {
								team.pieces.remove(existing);
								i -= 1;
							}
						}
					} else if (action == 1) {
						team.pieces.add(item);
					}
					// Only a change to team1 makes the screen consume pending inputs.
					if (pos == 0) {
						owner.consumeInputs();
					}
					return;
				}
				return;
			}
			// Phase 3 sets readyState 1 and phase 4 sets 2; only team1 changes the button set
			// shown.
			if (phase == 3) {
				if (side == 0) {
					TeamSetupScreen.instance.team1.readyState = 1;
					TeamSetupScreen.instance.showStartButtons();
					return;
				} else if (side == 1) {
					TeamSetupScreen.instance.team2.readyState = 1;
					return;
				} else {
					return;
				}
			}
			if (phase == 4) {
				if (side == 0) {
					TeamSetupScreen.instance.team1.readyState = 2;
					TeamSetupScreen.instance.showCancelButton();
					return;
				} else if (side == 1) {
					TeamSetupScreen.instance.team2.readyState = 2;
					return;
				} else {
					return;
				}
			}
			// Phase 2 carries a label for the chosen side.
			if (phase == 2) {
				String label = packet.getDataInput().readUTF();
				if (side == 0) {
					TeamSetupScreen.instance.team1.label = label;
					return;
				} else if (side == 1) {
					TeamSetupScreen.instance.team2.label = label;
					return;
				} else {
					return;
				}
			}
			// Phase 5 returns to the game state before showing the message;
			// TeamSetupScreen.instance is not cleared here.
			if (phase == 5) {
				String cancelMessage = packet.getDataInput().readUTF();
				MainCanvas.gameState.activate();
				MainCanvas.showMessage(cancelMessage);
				return;
			}
			// Phase 6 carries an inviter id and name and becomes a notification; phases above 6
			// are ignored.
			if (phase != 6) {
				return;
			}
			short inviterId = packet.getDataInput().readShort();
			String inviterName = packet.getDataInput().readUTF();
			Notifications.addNotification(inviterId, (byte) 4, inviterName, UiText.tradeInviteLabel, 0, 0);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Type 0 shows the text and then reads an item code, type 1 also leaves the info screen, type
	 * 2 only shows the text, and other types show nothing; all exceptions are swallowed without a
	 * trace.
	 */
	public static void handleServerMessage2(Packet packet) {
		try {
			byte type = packet.getDataInput().readByte();
			String text = packet.getDataInput().readUTF();
			if (type == 0) {
				MainCanvas.showMessage(text);
				// The code is read after the message is shown, so a packet cut short here still
				// shows it.
				short itemCode = packet.getDataInput().readShort();
				ItemGridMenu.savedItem = new InventoryItem((byte) 4, (short) -1, itemCode);
				// restoreSelection is flagged only while the info screen is current; savedItem is
				// stored either way.
				if (MainCanvas.currentScreen == MainCanvas.infoScreen) {
					ItemGridMenu.restoreSelection = true;
					return;
				}
				return;
			} else if (type == 1) {
				if (MainCanvas.currentScreen == MainCanvas.infoScreen) {
					MainCanvas.gameState.activate();
				}
				MainCanvas.showMessage(text);
				return;
			} else if (type != 2) {
				return;
			}
			MainCanvas.showMessage(text);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * A value of 0 or below ends the cutscene and plays an effect at the player; a positive value
	 * starts the cutscene, clears wards and posts a notice. Both paths reset the timer label to
	 * "999".
	 */
	public static void handleReconnect(Packet packet) {
		try {
			byte isDead = packet.getDataInput().readByte();
			if (isDead <= 0) {
				HeroUnit.inCutscene = false;
				// The effect is placed 70 units above the player's y, uses the player's facing and
				// is tied to the player.
				GameScene.spawnEffectAt((short) 84, 0, GameScene.localPlayer.x, GameScene.localPlayer.y - 70,
						(byte) GameScene.localPlayer.facing, GameScene.localPlayer);
				SpriteCache.timerLabel.setText("999");
				return;
			}
			SpriteCache.timerLabel.setText("999");
			GameScene.localPlayer.resetAnim();
			HeroUnit.inCutscene = true;
			HeroUnit.wards.clear();
			Message2 message = new Message2(UiText.awakenSkillMessage, (byte) 0);
			message.setFont(PanelRenderer.fontForStyle(0));
			Hud.addNotice(message);
			// Starts the timer display on the label whose text was set just above.
			SpriteCache.showTimer((short) 999, SpriteCache.timerLabel, (short) 9000);
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleObjectUpdates(Packet packet) {
		try {
			// The count is a signed byte, so a value above 127 reads as negative and the loop runs
			// zero times.
			byte counts = packet.getDataInput().readByte();
			for (int i = 0; i < counts; i++) {
				MapSprite sprite;
				// Each record starts with three shorts for the sprite, then a frame count and that
				// many shorts.
				lastSpawnX = (sprite = new MapSprite(packet.getDataInput().readShort(),
						packet.getDataInput().readShort(), packet.getDataInput().readShort(), (byte) 2)).spawnTick;
				byte totalNum;
				// A zero or negative count leaves frames3 as the constructor set it.
				if ((totalNum = packet.getDataInput().readByte()) > 0) {
					short[] data = new short[totalNum];
					for (int j = 0; j < data.length; j++) {
						data[j] = packet.getDataInput().readShort();
					}
					sprite.frames3 = data;
				}
				GameScene.addUiElement(sprite, false);
			}
			// drop the scene element that duplicates the local player's mount
			if (GameScene.localPlayer.mount != null) {
				// break stops at the first match, so at most one element is removed per packet.
				for (int i = 0; i < GameScene.uiElements.size(); i++) {
					MapSprite element;
					if ((element = (MapSprite) GameScene.uiElements.get(i)).id == GameScene.localPlayer.mount.id) {
						GameScene.removeUiElement(element);
						break;
					}
				}
			}
			// Layer 3 is re-sorted after the additions and possible removal so draw order follows
			// depth again.
			Trig.sortByDepth(TileMap.layers[3]);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Sends only while moveMode is 0 or below and the player's state is 0; handleObjectProperty
	 * can raise moveMode to 1, which suppresses these sends.
	 */
	public static void sendKeepAlive() {
		try {
			if (HeroUnit.moveMode > 0 || GameScene.localPlayer.state != 0) {
				return;
			}
			StreamHolder outgoing;
			(outgoing = OutgoingPackets.getInstance()).createBuffer((byte) 30);
			outgoing.flush();
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void storeRawData(Packet packet) {
		try {
			// The buffer is sized to the bytes still unread in the packet.
			cachedData = new byte[packet.getDataInput().available()];
			packet.getDataInput().read(cachedData);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Stores the username and current server index under "MAIN_frist_login", then clears the
	 * stored account and last-user records, blanks both login fields and empties
	 * Credentials.password.
	 */
	public static void saveLoginCredentials(Packet packet) {
		try {
			String username = packet.getDataInput().readUTF();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataOut;
			(dataOut = new DataOutputStream(outputStream)).writeUTF(username);
			dataOut.writeByte((byte) MainCanvas.serverIndex);
			Trig.writeFile("MAIN_frist_login", outputStream.toByteArray());
			dataOut.close();
			Screens.clearStored("MAIN_user_pass");
			MainCanvas.chatScreen.accountField.setText("");
			MainCanvas.chatScreen.passwordField.setText("");
			Screens.clearStored("MAIN_user_last");
			Credentials.password = "";
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * A dialog id, a title, a choice count byte and that many strings; a negative count throws and
	 * is caught, so no dialog is shown.
	 */
	public static void handleDialogOptions(Packet packet) {
		try {
			short dialogId = packet.getDataInput().readShort();
			String title = packet.getDataInput().readUTF();
			String[] choices = new String[packet.getDataInput().readByte()];
			for (int i = 0; i < choices.length; i++) {
				choices[i] = packet.getDataInput().readUTF();
			}
			MainCanvas.dialog = MainCanvas.showChoiceDialog(choices, title, dialogId);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Saves the name and password through Credentials and removes the "MAIN_frist_login" record
	 * that saveLoginCredentials writes, then shows both values in one message.
	 */
	public static void handleAccountInfo(Packet packet) {
		try {
			String accountName = packet.getDataInput().readUTF();
			String accountPassword = packet.getDataInput().readUTF();
			Credentials.saveCredentials(accountName, accountPassword);
			Screens.clearStored("MAIN_frist_login");
			MainCanvas.showMessage(
					new StringBuffer(String.valueOf(UiText.registrationSuccessMessage)).append("\n")
							.append(UiText.accountLabel).append(": ").append(accountName).append("\n")
							.append(UiText.passwordLabel).append(": ").append(accountPassword)
							.toString());
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Forwards the widget id and state to every InfoPanel on the info screen; while another screen
	 * is current the event is dropped.
	 */
	public static void handleWidgetEvent(Packet packet) {
		try {
			short widget = packet.getDataInput().readShort();
			byte widgetState = packet.getDataInput().readByte();
			if (MainCanvas.currentScreen == MainCanvas.infoScreen) {
				for (int i = 0; i < MainCanvas.infoScreen.slot.size(); i++) {
					((InfoPanel) MainCanvas.infoScreen.slot.get(i)).onSelect(widget, widgetState);
				}
				return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Types 0 to 3 pick which palette takes the value; other types still read the int and then
	 * change nothing.
	 */
	public static void handleStatUpdate(Packet packet) {
		try {
			byte type = packet.getDataInput().readByte();
			int costValue = packet.getDataInput().readInt();
			if (type == 0) {
				InfoPanel.normalPalette.setValue(costValue);
			}
			if (type == 1) {
				InfoPanel.disabledPalette.setValue(costValue);
			}
			if (type == 2) {
				InfoPanel.activePalette.setValue(costValue);
			}
			if (type != 3) {
				return;
			}
			InfoPanel.highlightPalette.setValue(costValue);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * The actor is looked up by id and kind; if none is found, the slot list stays unread and
	 * nothing changes.
	 */
	public static void handleItemUpdate(Packet packet) {
		try {
			GameActor target;
			if ((target = GameActor.findActorAt((int) packet.getDataInput().readShort(),
					packet.getDataInput().readByte())) != null) {
				short[] slots = new short[packet.getDataInput().readByte()];
				for (int i = 0; i < slots.length; i++) {
					slots[i] = packet.getDataInput().readShort();
				}
				target.wearing = slots;
				// The slots are copied to the mount only when its id equals the actor's id.
				if (target.mount != null && target.mount.id == target.id) {
					target.mount.setWearingFor(slots, target.wearFlag);
				}
				if (MainCanvas.currentScreen == MainCanvas.infoScreen) {
					for (int i = 0; i < MainCanvas.infoScreen.slot.size(); i++) {
						((InfoPanel) MainCanvas.infoScreen.slot.get(i)).onRefresh();
					}
					return;
				}
				return;
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Sends opcode 3 only when a battle selection exists, that is lastSelected 0 or above;
	 * transitioning is cleared either way.
	 */
	public static void requestRefresh() {
		if (BattleScreen.lastSelected >= 0) {
			OutgoingPackets.getInstance().sendByte((byte) 3);
		}
		DialogPanel.transitioning = false;
	}

	/**
	 * The panel is created lazily. Phase 3 builds the opponent, 4 marks a side occupied, 6 sets a
	 * message and 0 sets the level; every phase, unknown ones included, ends with setPhase.
	 */
	public static void handleQuestUpdate2(Packet packet) {
		try {
			byte phase = packet.getDataInput().readByte();
			if (GameOverPanel.instance == null) {
				GameOverPanel.instance = new GameOverPanel();
			}
			if (phase == 3) {
				String playerName = packet.getDataInput().readUTF();
				byte race = packet.getDataInput().readByte();
				RemotePlayer opponent;
				(opponent = new RemotePlayer((short) 0, (byte) 0, playerName, 0, 0)).race = race;
				GameOverPanel gameOver;
				(gameOver = GameOverPanel.instance).opponent = opponent;
				byte opponentRace = gameOver.opponent.race;
				GameOverPanel panel = gameOver;
				// default equipment per race
				switch (opponentRace) {
				case 1:
					panel.opponent.headItem = 0;
					panel.opponent.weaponItem = 1;
					panel.opponent.shieldItem = -1;
					panel.opponent.bodyItem = 3;
					panel.opponent.legsItem = 4;
					panel.opponent.hatItem = -1;
					break;
				case 2:
					panel.opponent.headItem = 0;
					panel.opponent.weaponItem = 24;
					panel.opponent.shieldItem = -1;
					panel.opponent.bodyItem = 26;
					panel.opponent.legsItem = 27;
					panel.opponent.hatItem = 5;
					break;
				case 3:
					panel.opponent.headItem = 0;
					panel.opponent.weaponItem = 28;
					panel.opponent.shieldItem = -1;
					panel.opponent.bodyItem = 30;
					panel.opponent.legsItem = 31;
					panel.opponent.hatItem = 180;
					break;
				case 4:
					panel.opponent.headItem = 0;
					panel.opponent.weaponItem = 32;
					panel.opponent.shieldItem = -1;
					panel.opponent.bodyItem = 34;
					panel.opponent.legsItem = 35;
					panel.opponent.hatItem = 6;
					break;
				case 5:
					panel.opponent.headItem = 0;
					panel.opponent.weaponItem = 36;
					panel.opponent.shieldItem = -1;
					panel.opponent.bodyItem = 38;
					panel.opponent.legsItem = 39;
					panel.opponent.hatItem = 7;
				}
			} else if (phase == 4) {
				// A 0 byte marks the left side, any other value the right.
				if (packet.getDataInput().readByte() == 0) {
					GameOverPanel.instance.leftOccupied = true;
				} else {
					GameOverPanel.instance.rightOccupied = true;
				}
			} else if (phase == 6) {
				String text = packet.getDataInput().readUTF();
				GameOverPanel.instance.setMessage(text);
			} else if (phase == 0) {
				GameOverPanel.instance.levelNumber = packet.getDataInput().readShort();
			}
			GameOverPanel.instance.setPhase(phase);
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleNameUpdate(Packet packet) {
		try {
			GameActor target;
			// The kind is always 2 here; the packet carries only the id and the new name.
			if ((target = GameActor.findActorAt(packet.getDataInput().readShort(),
					(byte) 2)) == null) {
				return;
			}
			target.displayName = packet.getDataInput().readUTF();
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleChatMessage2(Packet packet) {
		try {
			String text = packet.getDataInput().readUTF();
			// The text becomes a floating label at 0, 0 with style 7.
			DialogPanel.addLabel(new FloatingLabel(text, 0, 0, 7));
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * goldBase and the skill list are reset first so the packet replaces them; a kind 25 entry
	 * sets goldBase from its rawSize, truncated to a short, and if several appear the last one
	 * wins.
	 */
	public static void handleSkillList(Packet packet) {
		try {
			HeroUnit.goldBase = 0;
			GameScene.localPlayer.skills.clear();
			byte nums = packet.getDataInput().readByte();
			for (int i = 0; i < nums; i++) {
				ConfigEntry skill;
				GameScene.localPlayer.skills
						.add(skill = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readShort()));
				if (skill.kind == 25) {
					HeroUnit.goldBase = (short) skill.rawSize;
				}
			}
			// Combo damage is recomputed once, after the whole list is loaded.
			HeroUnit.updateComboDamage();
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleCoordinates(Packet packet) {
		try {
			// Three ints, in order: extraValue, then extraStats[0] and extraStats[1].
			GameScene.localPlayer.extraValue = packet.getDataInput().readInt();
			GameScene.localPlayer.extraStats[0] = packet.getDataInput().readInt();
			GameScene.localPlayer.extraStats[1] = packet.getDataInput().readInt();
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleShopUpdate(Packet packet) {
		try {
			byte mode;
			// Mode 0 opens a screen; every other mode needs an existing instance and is dropped,
			// unread, if there is none.
			if ((mode = packet.getDataInput().readByte()) != 0 && SlotScreen.instance == null) {
				return;
			}
			if (mode == 0) {
				byte menuId = packet.getDataInput().readByte();
				(SlotScreen.instance = new SlotScreen(menuId)).attachTo(MainCanvas.gameState);
				return;
			}
			if (mode == 1) {
				int slotIndex = 0;
				short itemCode = packet.getDataInput().readShort();
				byte itemCategory = packet.getDataInput().readByte();
				// Slot 1 is used when the screen kind is 1, 10 or 11 and the category is not 3;
				// for kind 10 and category 2 the item lands in slot 1, and for category 3 it stays
				// in slot 0.
				if ((SlotScreen.instance.kind == 1 || SlotScreen.instance.kind == 10
						|| SlotScreen.instance.kind == 11)
						&& itemCategory != 3) {
					slotIndex = 1;
				}
				short quantity = packet.getDataInput().readShort();
				InventoryItem slotItem;
				// The held copy is built from the player's own item with the packet's quantity; if
				// the player has no such item, the slot is left unchanged.
				if ((slotItem = InventoryItem.findByCategoryAndCode(itemCategory, itemCode,
						HeroUnit.playerUnits)) != null) {
					byte slotType = slotItem.variant;
					// Outside category 3 the copy's variant is forced to 5.
					if (itemCategory != 3) {
						slotType = 5;
					}
					InventoryItem placed;
					(placed = new InventoryItem(itemCategory, slotItem.code, slotItem.id, quantity, slotType,
							slotItem.enchant)).hasBadge = slotItem.hasBadge;
					CraftPanel.slots[slotIndex] = placed;
				}
				SlotScreen.instance.refreshHeld();
				return;
			}
			if (mode == 2) {
				short itemCode = packet.getDataInput().readShort();
				byte itemCategory = packet.getDataInput().readByte();
				// Clears every slot holding this code and category, not only the first.
				for (int i = 0; i < CraftPanel.slots.length; i++) {
					if (CraftPanel.slots[i] != null && CraftPanel.slots[i].code == itemCode
							&& CraftPanel.slots[i].category == itemCategory) {
						CraftPanel.slots[i] = null;
					}
				}
				return;
			}
			if (mode == 3) {
				MainCanvas.showMessage(packet.getDataInput().readUTF());
				return;
			}
			if (mode == 4) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			if (mode == 5) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				// leading short is not used
				packet.getDataInput().readShort();
				short itemCode = packet.getDataInput().readShort();
				short quantity = packet.getDataInput().readShort();
				byte itemCategory;
				InventoryItem source;
				// The result goes to slot 1, flagged dirty, only when the source item exists and
				// the quantity is positive.
				if ((source = InventoryItem.findByCategoryAndCode(itemCategory = packet.getDataInput().readByte(),
						itemCode, HeroUnit.playerUnits)) != null && quantity > 0) {
					InventoryItem result;
					(result = new InventoryItem(itemCategory, source.code, source.id, quantity, source.variant,
							source.enchant)).dirty = true;
					CraftPanel.slots[1] = result;
				}
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			if (mode == 6) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			if (mode == 7) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			// Modes 20 and 22 set state 1, while 21 and 23 set state 3; each stores the message as
			// soundName.
			if (mode == 20 || mode == 21 || mode == 22 || mode == 23) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				if (mode == 20 || mode == 22) {
					SlotScreen.instance.state = 1;
				} else {
					SlotScreen.instance.state = 3;
				}
				return;
			}
			if (mode == 25) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			if (mode == 28 || mode == 29) {
				int slotIndex = 0;
				// Mode 28 fills slot 0 and mode 29 slot 1, each also storing the success rate
				// byte.
				if (mode == 29) {
					slotIndex = 1;
				}
				short itemCode = packet.getDataInput().readShort();
				byte itemCategory = packet.getDataInput().readByte();
				short quantity = packet.getDataInput().readShort();
				byte rate = packet.getDataInput().readByte();
				InventoryItem slotItem;
				if ((slotItem = InventoryItem.findByCategoryAndCode(itemCategory, itemCode,
						HeroUnit.playerUnits)) != null) {
					byte slotType = slotItem.variant;
					if (itemCategory != 3) {
						slotType = 5;
					}
					InventoryItem placed = new InventoryItem(itemCategory, slotItem.code, slotItem.id, quantity, slotType,
							slotItem.enchant);
					CraftPanel.slots[slotIndex] = placed;
				}
				SlotScreen.instance.successRate = rate;
				return;
			}
			if (mode == 25) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			// Mode 30 sets state 3 and mode 27 state 1.
			if (mode == 27 || mode == 30) {
				String message = packet.getDataInput().readUTF();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				if (mode == 30) {
					SlotScreen.instance.state = 3;
				} else {
					SlotScreen.instance.state = 1;
				}
				return;
			}
			if (mode == 31) {
				String message = packet.getDataInput().readUTF();
				// Mode 31 also records the target item id before the message state is set.
				SlotScreen.instance.targetItemId = packet.getDataInput().readShort();
				SlotScreen.instance.consumeInputs();
				SlotScreen.instance.soundName = message;
				SlotScreen.instance.state = 1;
				return;
			}
			// Only mode 32 remains; any other mode is ignored.
			if (mode != 32) {
				return;
			}
			String message = packet.getDataInput().readUTF();
			SlotScreen.instance.consumeInputs();
			SlotScreen.instance.soundName = message;
			SlotScreen.instance.state = 3;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public static void handleSystemMessage(Packet packet) {
		try {
			// Java evaluates arguments left to right, so the string is read before the short,
			// matching the wire order.
			MainCanvas.showList(packet.getDataInput().readUTF(), true, packet.getDataInput().readShort(), null);
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleSettings(Packet packet) {
		try {
			// Two bytes are stored as they arrive, in this order.
			TileMap.spareByteA = packet.getDataInput().readByte();
			TileMap.spareByteB = packet.getDataInput().readByte();
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleObjectProperty(Packet packet) {
		try {
			// Only subtype 1 is handled; any other value leaves the rest of the packet unread.
			if (packet.getDataInput().readByte() != 1) {
				return;
			}
			short id = packet.getDataInput().readShort();
			byte kind = packet.getDataInput().readByte();
			int rate = packet.getDataInput().readInt();
			GameActor actor;
			if ((actor = GameActor.findActorAt((int) id, kind)) == null) {
				return;
			} else if (actor == GameScene.localPlayer && HeroUnit.moveMode == 0) {
				HeroUnit.moveMode = 1;
			}
			actor.safeTimer = rate;
			// The start is taken from the current tick, so the timer counts from when this packet
			// is handled.
			actor.safeStart = MainCanvas.lastTickMillis;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
