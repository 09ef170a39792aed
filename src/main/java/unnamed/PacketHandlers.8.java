/*
 * Decodes server packets for trading, crafting, login and account storage, dialog panels, sprites,
 * tags and stats, and writes the results into shared static state such as TradeScreen.instance,
 * CraftPanel.instance, DialogPanel.instance, GameWorld and Hero. A few methods also send short
 * requests through MessageSender. Each handler reads fields from packet.getInput() in a fixed
 * order, and that order is the wire format: skipping or adding a read shifts every later field.
 * Most handlers catch Exception, so a short or malformed packet stops the handler partway and
 * keeps whatever state it changed before the failing read.
 */
package unnamed;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * All members are static, so handlers pass data through static fields here and in other classes
 * rather than through an instance.
 */
public final class PacketHandlers extends InterfaceRenderer {

	/** Y position of the last sprite read by handleSpawnObjects. */
	public static int avatarTick;

	/** Handles trade window updates; the second byte selects the own (0) or the other (1) side. */
	public static void handleSideUpdate(PacketBuffer packet) {
		try {
			// The action byte and the side byte are both read before any branch, so every
			// sub-packet carries a side byte. Actions 0, 5 and 6 ignore it.
			byte sub = packet.getInput().readByte();
			byte side = packet.getInput().readByte();
			// Every action other than opening needs an instance, so one is created on demand.
			// Action 0 below replaces it in all cases and drops any earlier offers.
			if (sub != 0 && TradeScreen.instance == null) {
				TradeScreen.instance = new TradeScreen();
			}
			if (sub == 0) { // Open window
				String peerName = packet.getInput().readUTF();
				TradeScreen.instance = new TradeScreen();
				TradeScreen.instance.counterOffer.name = peerName;
				TradeScreen.instance.stage = 0;
				// slotIndex 0 leads to building the button menu in the next check, while -1 skips
				// it. The chat panel is attached in both cases.
				if (MainCanvas.isTouchUiReady()) {
					TradeScreen.instance.slotIndex = 0;
				} else {
					TradeScreen.instance.slotIndex = -1;
				}
				if (TradeScreen.instance.slotIndex >= 0) {
					TradeScreen.instance.setAttachments(TradeScreen.instance.buildButtonMenu());
				}
				TradeScreen.instance.setAttachments(MainCanvas.chatPanel);
			} else if (sub == 1) { // Offer amount or item change
				byte itemType = packet.getInput().readByte();
				// Type 6 carries an int amount instead of an item. Any other type is an item
				// category followed by an added or removed flag.
				if (itemType == 6) { // Offer amount
					int zeny = packet.getInput().readInt();
					if (side == 0) {
						TradeScreen.instance.offer.offerAmount = zeny;
					} else if (side == 1) {
						TradeScreen.instance.counterOffer.offerAmount = zeny;
					}
				} else { // Item added (1) or removed (0)
					byte isNew = packet.getInput().readByte();
					Item item = null;
					// Additions are decoded only for categories 3, 7 and 4, each with its own
					// reader. Any other category leaves item null, so the packet changes nothing;
					// for example, category 5 with isNew 1 reads no further bytes.
					if (isNew == 1) {
						if (itemType == 3) item = readDetailedItem(packet);
						if (itemType == 7) item = readCompactItem(packet, false);
						if (itemType == 4) item = readItem(packet, false, itemType);
					} else if (isNew == 0) {
						short itemId = packet.getInput().readShort();
						// A removal carries only the id, so a placeholder Item is built only for
						// the id and category comparison below.
						item = new Item(itemType, itemId, (short)0, (short)1, (byte)0, (byte)0);
					}
					if (item != null) {
						TradeScreen screen = TradeScreen.instance;
						Character trader;
						// Here any side other than 0 counts as the counter-offer, whereas the
						// amount branch ignores sides other than 0 and 1.
						if (side == 0) {
							trader = screen.offer;
						} else {
							trader = screen.counterOffer;
						}
						if (isNew == 0) {
							// Every entry with the same id and category is removed. i-- steps back
							// so the element that shifts down after a removal is still checked.
							for (int i = 0; i < trader.tradeItems.size(); i++) {
								Item existing = (Item) trader.tradeItems.get(i);
								if (existing.itemId == item.itemId && existing.category2 == item.category2) {
									trader.tradeItems.remove(existing);
									i--;
								}
							}
						} else if (isNew == 1) {
							trader.tradeItems.add(item);
						}
						// Only the own side calls refreshItems. Counter-offer changes are stored
						// without a refresh here.
						if (side == 0) {
							screen.refreshItems();
						}
					}
				}
			} else if (sub == 3) {
				// Action 3 sets buttonMode 1 and action 4 sets buttonMode 2 on the given side.
				// Only the own side also switches its visible buttons.
				if (side == 0) {
					TradeScreen.instance.offer.buttonMode = 1;
					TradeScreen.instance.resetToMainButtons();
				} else if (side == 1) {
					TradeScreen.instance.counterOffer.buttonMode = 1;
				}
			} else if (sub == 4) {
				if (side == 0) {
					TradeScreen.instance.offer.buttonMode = 2;
					TradeScreen.instance.showAcceptOnly();
				} else if (side == 1) {
					TradeScreen.instance.counterOffer.buttonMode = 2;
				}
			} else if (sub == 2) { // Side title
				String charName = packet.getInput().readUTF();
				if (side == 0) {
					TradeScreen.instance.offer.title = charName;
				} else if (side == 1) {
					TradeScreen.instance.counterOffer.title = charName;
				}
			} else if (sub == 5) { // Show message
				String alertMsg = packet.getInput().readUTF();
				MainCanvas.chatPanel.initResources();
				MainCanvas.showMessage(alertMsg);
			} else if (sub == 6) { // Add a message entry
				// Reads a short id and a name, then adds an entry of kind 4 using the trade-invite
				// text.
				short senderId = packet.getInput().readShort();
				String inviterName = packet.getInput().readUTF();
				MessageEntry.addEntry(
					senderId, (byte)4, inviterName,
					TextResources.textTradeInvite, 0, 0
				);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Shows a login result message; code 0 also keeps a pending item. */
	public static void handleLoginResult(PacketBuffer packet) {
		try {
			// The message follows the code in all three cases, so it is read before branching.
			// Only code 0 carries an extra trailing short.
			byte sub = packet.getInput().readByte();
			String msg = packet.getInput().readUTF();
			if (sub == 0) {
				MainCanvas.showMessage(msg);
				short scrollId = packet.getInput().readShort();
				// The pending item is built with category 4, id -1 and the scroll id.
				// pendingSelect is set only when subMenuA is the current main screen.
				ItemGridPanel2.pendingItem = new Item((byte) 4, (short) -1, scrollId);
				if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
					ItemGridPanel2.pendingSelect = true;
				}
			} else if (sub == 1) {
				if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
					MainCanvas.chatPanel.initResources();
				}
				MainCanvas.showMessage(msg);
			} else if (sub == 2) {
				MainCanvas.showMessage(msg);
			}
		} catch (Exception ex) {
		}
	}

	/** Toggles demo mode. */
	public static void handleEnterResult(PacketBuffer packet) {
		try {
			byte flag = packet.getInput().readByte();
			// A flag of zero or less leaves demo mode and spawns effect 84 at the player's x and
			// 70 above its y, using the player's direction. A positive flag enters demo mode.
			if (flag <= 0) {
				Hero.demoMode = false;
				GameWorld.spawnEffect((short) 84, 0, GameWorld.localPlayer.posX,
						GameWorld.localPlayer.posY - 70, (byte) GameWorld.localPlayer.direction, GameWorld.localPlayer);
				ImageCache.inputBox.setText("999");
			} else {
				ImageCache.inputBox.setText("999");
				// Entering demo mode stops movement and clears Hero.packetQueue before the hint
				// bubble and the input box appear, so anything queued before the switch is
				// dropped.
				GameWorld.localPlayer.stopMoving();
				Hero.demoMode = true;
				Hero.packetQueue.clear();
				SpeechBubble bubble = new SpeechBubble(TextResources.msgSkillCastHint, (byte) 0);
				bubble.chooseFont(InterfaceRenderer.fontForStyle(0));
				GameScreen.addNotice(bubble);
				ImageCache.showInputBox((short) 999, ImageCache.inputBox, (short) 9000);
			}
		} catch (Exception ex) {
		}
	}

	/** Adds the sprites read from the packet to the world. */
	public static void handleSpawnObjects(PacketBuffer packet) {
		try {
			// The count is a signed byte, so a packet holds at most 127 sprites, and a negative
			// value skips the loop.
			byte count = packet.getInput().readByte();
			for (int i = 0; i < count; i++) {
				// Each sprite record is three shorts, then a part-count byte, then that many
				// shorts. A part count of zero or less leaves layerParts as the constructor set
				// it.
				PlayerSprite sprite = new PlayerSprite(packet.getInput().readShort(),
						packet.getInput().readShort(), packet.getInput().readShort(), (byte) 2);
				avatarTick = sprite.posY;
				byte partCount;
				if ((partCount = packet.getInput().readByte()) > 0) {
					short[] parts = new short[partCount];
					for (int j = 0; j < parts.length; j++) {
						parts[j] = packet.getInput().readShort();
					}
					sprite.layerParts = parts;
				}
				GameWorld.addSprite(sprite, false);
			}
			// After all sprites are added, the first scene object whose id equals the local
			// player's mount id is passed again to the one-argument addSprite.
			if (GameWorld.localPlayer.mount != null) {
				for (int i = 0; i < GameWorld.sceneObjects.size(); i++) {
					PlayerSprite sprite = (PlayerSprite) GameWorld.sceneObjects.get(i);
					if (sprite.id == GameWorld.localPlayer.mount.id) {
						GameWorld.addSprite(sprite);
						break;
					}
				}
			}
			// Layer 3 is sorted last so the order includes every sprite added above.
			MathUtil.sortNodes(GameMap.layers[3]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Sends request code 30 when the local player is idle. */
	public static void sendRequest() {
		try {
			// Nothing is sent while auto-move is active or the local player's state is non-zero.
			// No body is written between allocate and send.
			if (Hero.autoMoveMode > 0 || GameWorld.localPlayer.state != 0) {
				return;
			}
			StreamHolder sender = MessageSender.getInstance();
			sender.allocate((byte) 30);
			sender.send();
		} catch (Exception ex) {
		}
	}

	/** Bytes kept by readRemainingBytes. */
	private static byte[] avatarFrame;

	/** Keeps the remaining packet bytes. */
	public static void readRemainingBytes(PacketBuffer packet) {
		try {
			// available() sizes the array to what is left in the stream. Each call replaces the
			// previously kept array.
			avatarFrame = new byte[packet.getInput().available()];
			packet.getInput().read(avatarFrame);
		} catch (Exception ex) {
		}
	}

	/** Stores the first-login data and clears the saved account. */
	public static void saveLoginCredentials(PacketBuffer packet) {
		try {
			// The file holds the login string in DataOutputStream's length-prefixed modified UTF-8
			// form, followed by the server index cut to one byte.
			String loginData = packet.getInput().readUTF();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(loginData);
			dos.writeByte((byte) MainCanvas.serverIndex);
			MathUtil.writeFile("MAIN_frist_login", baos.toByteArray());
			dos.close();
			// The saved password pref, both form fields, the last-user pref and
			// ConfigSaver.lastUser are then cleared, so the next login starts blank.
			Application.removePref("MAIN_user_pass");
			MainCanvas.friendsPanel.accountField.setText("");
			MainCanvas.friendsPanel.passwordField.setText("");
			Application.removePref("MAIN_user_last");
			ConfigSaver.lastUser = "";
		} catch (Exception ex) {
		}
	}

	/** Opens an option dialog built from the packet. */
	public static void handleServerList(PacketBuffer packet) {
		try {
			short sessionId = packet.getInput().readShort();
			String serverName = packet.getInput().readUTF();
			// The option count is a signed byte. A negative count makes the array allocation
			// throw, which is caught and leaves popupDialog unchanged.
			String[] names = new String[packet.getInput().readByte()];
			for (int i = 0; i < names.length; i++) {
				names[i] = packet.getInput().readUTF();
			}
			MainCanvas.popupDialog = MainCanvas.createOptionBox(names, serverName, sessionId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Saves and shows the registered account and password. */
	public static void handleLoginSuccess(PacketBuffer packet) {
		try {
			String username = packet.getInput().readUTF();
			String password = packet.getInput().readUTF();
			// The credentials are saved before the MAIN_frist_login pref is removed. The message
			// shows the account and password on their own lines under the success text.
			ConfigSaver.save(username, password);
			Application.removePref("MAIN_frist_login");
			MainCanvas.showMessage(
				(new StringBuffer(String.valueOf(TextResources.msgRegisterSuccess)))
					.append("\n").append(TextResources.textAccount).append(": ").append(username)
					.append("\n").append(TextResources.textPassword).append(": ").append(password)
					.toString()
			);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Forwards an item update to the open menu entries. */
	public static void handleItemUpdate4(PacketBuffer packet) {
		try {
			short itemId = packet.getInput().readShort();
			byte itemClass = packet.getInput().readByte();
			// Entries are told about the update only while subMenuA is the current main screen.
			// Otherwise both fields are read and dropped.
			if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
				for (int i = 0; i < MainCanvas.subMenuA.entries.size(); i++) {
					((MenuPanel)MainCanvas.subMenuA.entries.get(i)).onCommand(itemId, itemClass);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Updates one of four menu values. */
	public static void handleStatUpdate(PacketBuffer packet) {
		try {
			byte sub = packet.getInput().readByte();
			int value = packet.getInput().readInt();
			// Codes 1 and 2 map to bitmapC and bitmapB, not in letter order. Any other code reads
			// the int and changes nothing.
			if (sub == 0) { MenuPanel.bitmapA.setValue(value); }
			if (sub == 1) { MenuPanel.bitmapC.setValue(value); }
			if (sub == 2) { MenuPanel.bitmapB.setValue(value); }
			if (sub == 3) { MenuPanel.bitmapD.setValue(value); }
		} catch (Exception ex) {
		}
	}

	/** Updates the part ids of a character. */
	public static void handleCellUpdate(PacketBuffer packet) {
		try {
			// The short id is widened to int and looked up together with the type byte. For an
			// unknown target the method returns before the part list is read.
			int targetId = packet.getInput().readShort();
			byte argType = packet.getInput().readByte();
			Character target = Character.findById(targetId, argType);
			if (target == null) return;
			short[] parts = new short[packet.getInput().readByte()];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = packet.getInput().readShort();
			}
			// The character and its mount share the same array. The mount gets it, with the
			// character's partFlags, only when the mount's id equals the character's own id.
			target.partIds = parts;
			if (target.mount != null && target.mount.id == target.id) {
				target.mount.setParts(parts, target.partFlags);
			}
			// While subMenuA is the current main screen, every entry gets onFocusLost so it can
			// react to the new parts.
			if (MainCanvas.mainScreen == MainCanvas.subMenuA) {
				for (int i = 0; i < MainCanvas.subMenuA.entries.size(); i++) {
					((MenuPanel)MainCanvas.subMenuA.entries.get(i)).onFocusLost();
				}
			}
		} catch (Exception ex) {
		}
	}

	/** Sends code 3 while an entry is selected and clears the popup close flag. */
	public static void updateStatusFlags() {
		// Code 3 is sent only when lastSelected is 0 or more, and forceClose is reset either way.
		// Unlike the handlers, this method catches no exception.
		if (BattleScreen.lastSelected >= 0) {
			MessageSender.getInstance().sendByteCode((byte) 3);
		}
		PopupWindow.forceClose = false;
	}

	/** Updates the dialog panel state. */
	public static void handleStateChange(PacketBuffer packet) {
		try {
			byte state = packet.getInput().readByte();
			// The panel is created on demand so that every state can write to it.
			if (DialogPanel.instance == null) {
				DialogPanel.instance = new DialogPanel();
			}
			// State 3 replaces the panel's player with a RemotePlayer named from the packet, then
			// sets its frame fields from the type byte. Types outside 1 to 5 keep the
			// constructor's frame values.
			if (state == 3) {
				String playerName = packet.getInput().readUTF();
				byte playerType = packet.getInput().readByte();
				DialogPanel.instance.player = new RemotePlayer((short) 0, (byte) 0, playerName, 0, 0);
				DialogPanel.instance.player.type = playerType;
				// All five types follow one pattern: frameOn at N, frameTop at N+2, frameBottom at
				// N+3 and frameOff -1. For example, type 2 gives 24, 26 and 27, and type 1 gives
				// 1, 3 and 4. frameSize is set per type.
				switch (DialogPanel.instance.player.type) {
				case 1:
					DialogPanel.instance.player.anchor = 0;
					DialogPanel.instance.player.frameOn = 1;
					DialogPanel.instance.player.frameOff = -1;
					DialogPanel.instance.player.frameTop = 3;
					DialogPanel.instance.player.frameBottom = 4;
					DialogPanel.instance.player.frameSize = -1;
					break;
				case 2:
					DialogPanel.instance.player.anchor = 0;
					DialogPanel.instance.player.frameOn = 24;
					DialogPanel.instance.player.frameOff = -1;
					DialogPanel.instance.player.frameTop = 26;
					DialogPanel.instance.player.frameBottom = 27;
					DialogPanel.instance.player.frameSize = 5;
					break;
				case 3:
					DialogPanel.instance.player.anchor = 0;
					DialogPanel.instance.player.frameOn = 28;
					DialogPanel.instance.player.frameOff = -1;
					DialogPanel.instance.player.frameTop = 30;
					DialogPanel.instance.player.frameBottom = 31;
					DialogPanel.instance.player.frameSize = 180;
					break;
				case 4:
					DialogPanel.instance.player.anchor = 0;
					DialogPanel.instance.player.frameOn = 32;
					DialogPanel.instance.player.frameOff = -1;
					DialogPanel.instance.player.frameTop = 34;
					DialogPanel.instance.player.frameBottom = 35;
					DialogPanel.instance.player.frameSize = 6;
					break;
				case 5:
					DialogPanel.instance.player.anchor = 0;
					DialogPanel.instance.player.frameOn = 36;
					DialogPanel.instance.player.frameOff = -1;
					DialogPanel.instance.player.frameTop = 38;
					DialogPanel.instance.player.frameBottom = 39;
					DialogPanel.instance.player.frameSize = 7;
					break;
				}
			} else if (state == 4) {
				byte direction = packet.getInput().readByte();
				// Direction 0 sets the left option and any other value sets the right option. This
				// handler only sets these flags and does not clear them.
				if (direction == 0) {
					DialogPanel.instance.hasLeftOption = true;
				} else {
					DialogPanel.instance.hasRightOption = true;
				}
			} else if (state == 6) {
				String counterText = packet.getInput().readUTF();
				DialogPanel.instance.setText(counterText);
			} else if (state == 0) {
				DialogPanel.instance.level = packet.getInput().readShort();
			}
			// setState runs after the fields for that state are in place, including for states
			// that carry no extra fields.
			DialogPanel.instance.setState(state);
		} catch (Exception ex) {
		}
	}

	/** Sets the speech text of a character. */
	public static void handleNameUpdate(PacketBuffer packet) {
		try {
			int targetId = packet.getInput().readShort();
			// The lookup uses type 2 only. If no character is found, the text is left unread.
			Character target = Character.findById(targetId, (byte) 2);
			if (target == null) return;
			target.speech = packet.getInput().readUTF();
		} catch (Exception ex) {
		}
	}

	/** Shows a floating message. */
	public static void handleMessage2(PacketBuffer packet) {
		try {
			String message = packet.getInput().readUTF();
			PopupWindow.addEffect(new FloatingLabel(message, 0, 0, 7));
		} catch (Exception ex) {
		}
	}

	/** Rebuilds the local player's tag list. */
	public static void handleBuffList(PacketBuffer packet) {
		try {
			// armorBase and the tag list are reset first, so a count of zero leaves no tags and
			// armorBase 0. updateArmor runs once, after all tags are read.
			Hero.armorBase = 0;
			GameWorld.localPlayer.tags.clear();
			byte count = packet.getInput().readByte();
			for (int i = 0; i < count; i++) {
				Tag tag = new Tag(packet.getInput().readByte(),
						packet.getInput().readShort());
				GameWorld.localPlayer.tags.add(tag);
				// A tag of kind 25 sets armorBase from its count, and with several such tags the
				// last one wins. For example, tags (25,10) and (25,12) leave armorBase 12.
				if (tag.kind == 25) {
					Hero.armorBase = (short) tag.count;
				}
			}
			Hero.updateArmor();
		} catch (Exception ex) {
		}
	}

	/** Updates the local player's energy and values. */
	public static void handleScoreUpdate(PacketBuffer packet) {
		try {
			// Three ints are read in order: energy, values[0], values[1]. A failure after the
			// first read keeps the fields already written.
			GameWorld.localPlayer.energy = packet.getInput().readInt();
			GameWorld.localPlayer.values[0] = packet.getInput().readInt();
			GameWorld.localPlayer.values[1] = packet.getInput().readInt();
		} catch (Exception ex) {
		}
	}

	/** Handles crafting panel updates. */
	public static void handleInventoryUpdate(PacketBuffer packet) {
		try {
			byte sub = packet.getInput().readByte();
			// Only action 0 may run without a panel. Any other action is dropped without further
			// reads while CraftPanel.instance is null.
			if (sub != 0 && CraftPanel.instance == null) return;
			if (sub == 0) { // Open panel
				byte boardType = packet.getInput().readByte();
				CraftPanel.instance = new CraftPanel(boardType);
				CraftPanel.instance.setAttachments(MainCanvas.chatPanel);
			} else if (sub == 1) { // Put an item into a slot
				// Craft types 1, 10 and 11 send items whose category is not 3 to slot 1.
				// Everything else goes to slot 0.
				int slot = 0;
				short itemId = packet.getInput().readShort();
				byte itemType = packet.getInput().readByte();
				if ((CraftPanel.instance.craftType == 1 || CraftPanel.instance.craftType == 10
						|| CraftPanel.instance.craftType == 11) && itemType != 3) {
					slot = 1;
				}
				short count = packet.getInput().readShort();
				// Only items found in Hero.itemList are placed. The copy takes the packet's count,
				// and items outside category 3 get sellType 5 instead of the found item's.
				Item found = Item.findItem(itemType, itemId, Hero.itemList);
				if (found != null) {
					byte sellType = found.sellType;
					if (itemType != 3) {
						sellType = 5;
					}
					Item item = new Item(itemType, found.itemId, found.typeId, count, sellType, found.enhanceLevel);
					item.hasHeader = found.hasHeader;
					UpgradeScreen.slotItems[slot] = item;
				}
				// refreshIngredient runs even when no item was found.
				CraftPanel.instance.refreshIngredient();
			} else if (sub == 2) { // Remove the matching slot items
				short itemIdx = packet.getInput().readShort();
				byte itemType = packet.getInput().readByte();
				// Every slot matching both id and category is cleared, not just the first.
				for (int i = 0; i < UpgradeScreen.slotItems.length; i++) {
					if (UpgradeScreen.slotItems[i] != null
							&& UpgradeScreen.slotItems[i].itemId == itemIdx && UpgradeScreen.slotItems[i].category2 == itemType) {
						UpgradeScreen.slotItems[i] = null;
					}
				}
			} else if (sub == 3) {
				MainCanvas.showMessage(packet.getInput().readUTF());
			} else if (sub == 4) {
				// Text-result actions all read a message, call reset, then store the message and a
				// state. The state is 1 for actions 4, 6, 7, 20, 22, 25, 27 and 31, and 3 for 21,
				// 23, 30 and 32.
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 5) { // Result item
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				// The first short after the text is read and discarded. The result goes to slot 1
				// only if it is in Hero.itemList and its count is above 0.
				packet.getInput().readShort();
				short itemIdx = packet.getInput().readShort();
				short count = packet.getInput().readShort();
				byte itemType = packet.getInput().readByte();
				Item item = Item.findItem(itemType, itemIdx, Hero.itemList);
				if (item != null && count > 0) {
					item = new Item(itemType, item.itemId, item.typeId, count, item.sellType, item.enhanceLevel);
					item.isStackable = true;
					UpgradeScreen.slotItems[1] = item;
				}
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 6) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 7) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 20 || sub == 21 || sub == 22 || sub == 23) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				if (sub == 20 || sub == 22) {
					CraftPanel.instance.state = 1;
				} else {
					CraftPanel.instance.state = 3;
				}
			} else if (sub == 25) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 28 || sub == 29) { // Slot item and success rate
				// Action 28 fills slot 0 and action 29 fills slot 1. Unlike action 1, the craft
				// type does not pick the slot.
				int slot = 0;
				if (sub == 29) {
					slot = 1;
				}
				short itemIdx = packet.getInput().readShort();
				byte itemType = packet.getInput().readByte();
				short count = packet.getInput().readShort();
				byte canCraft = packet.getInput().readByte();
				Item found = Item.findItem(itemType, itemIdx, Hero.itemList);
				if (found != null) {
					byte sellType = found.sellType;
					if (itemType != 3) {
						sellType = 5;
					}
					Item item = new Item(itemType, found.itemId, found.typeId, count, sellType, found.enhanceLevel);
					UpgradeScreen.slotItems[slot] = item;
				}
				// successRate is set from the last byte even when no matching item is found.
				CraftPanel.instance.successRate = canCraft;
			} else if (sub == 25) { // Never reached: 25 is handled above
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 27 || sub == 30) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				if (sub == 30) {
					CraftPanel.instance.state = 3;
				} else {
					CraftPanel.instance.state = 1;
				}
			} else if (sub == 31) {
				String text = packet.getInput().readUTF();
				// Action 31 reads a short into selectedId before reset, then stores the text with
				// state 1.
				CraftPanel.instance.selectedId = packet.getInput().readShort();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 1;
			} else if (sub == 32) {
				String text = packet.getInput().readUTF();
				CraftPanel.instance.reset();
				CraftPanel.instance.message = text;
				CraftPanel.instance.state = 3;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Shows a message in a list dialog. */
	public static void handleSystemMessage(PacketBuffer packet) {
		try {
			String text = packet.getInput().readUTF();
			MainCanvas.showListDialog(text, true, packet.getInput().readShort(), null);
		} catch (Exception ex) {
		}
	}

	/** Reads two map flags. */
	public static void handleSettingsUpdate(PacketBuffer packet) {
		try {
			GameMap.flagA = packet.getInput().readByte();
			GameMap.flagB = packet.getInput().readByte();
		} catch (Exception ex) {
		}
	}

	/** Records a hit amount and its time on a character. */
	public static void handleUnitUpdate(PacketBuffer packet) {
		try {
			// Only a leading byte of 1 is processed. Any other value returns before the rest is
			// read.
			if (packet.getInput().readByte() != 1) return;
			short targetId = packet.getInput().readShort();
			byte argType = packet.getInput().readByte();
			int damage = packet.getInput().readInt();
			Character target = Character.findById((int)targetId, argType);
			if (target == null) return;
			// A hit on the local player while auto-move is 0 switches auto-move to 1. Other
			// auto-move values are left as they are.
			if (target == GameWorld.localPlayer && Hero.autoMoveMode == 0) {
				Hero.autoMoveMode = 1;
			}
			// The amount and MainCanvas.lastFrameTime are stored together on the target.
			target.hitAmount = damage;
			target.hitTime = MainCanvas.lastFrameTime;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
