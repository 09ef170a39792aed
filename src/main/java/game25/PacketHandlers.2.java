/*
 * Turns server packets into client state: image bytes become cached sprite frames filed by id
 * range, character info fills a looked-up Mob, mob events start overlays or effects, and tagged
 * data packets rebuild static tables and definitions. Each handler reads its packet's input stream
 * field by field in a fixed order, so reads must match the sender's layout exactly. All results
 * land in static fields of other classes such as ImageCache, GameScreen, TileMap, UpgradeMenu and
 * Player, which the rest of the client reads. Failures are caught inside each handler and printed
 * or ignored, so a malformed packet can leave a target only partly updated.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandlers extends PacketHandlerBase {

	/**
	 * Running number for readInventory: reset to 0 per inventory packet and incremented only for
	 * items that parse to non-null, so kept items are numbered 0, 1, 2... in arrival order.
	 */
	private static short lastCode;

	/**
	 * Reads a short image id, takes the rest of the packet as encoded image bytes, and files one
	 * SpriteFrame. Thresholds are tested from highest to lowest, so the first range the id reaches
	 * wins; most ranges store the id minus the range start as a string key.
	 */
	public static void handleImageCache(Packet c) {
		try {
			// readShort is signed, so ids run from -32768 to 32767; negative ids fall through
			// every test to the final else.
			int i = c.getInputStream().readShort();
			// The image is taken to fill every byte left after the id.
			byte[] byte_data = new byte[c.getInputStream().available()];
			c.getInputStream().read(byte_data);

			ImageCache.clear();
			GameImage canvasImage = GameImage.fromBytes(byte_data);
			// The id range selects the image set; the key is the id within that range
			if (i >= 26000) {
				// Offset by 10000 so these keys stay apart from the 10000-range keys in the same
				// map: 26005 becomes "10005", while 10005 becomes "5".
				ImageCache.imageSet13.put("" + (i - 26000 + 10000), new SpriteFrame(canvasImage));
			} else if (i >= 25000) {
				ImageCache.imageSet17.put("" + (i - 25000), new SpriteFrame(canvasImage));
			} else if (i >= 24000) {
				ImageCache.imageSet16.put("" + (i - 24000), new SpriteFrame(canvasImage));
			} else if (i >= 23000) {
				ImageCache.imageSet15.put("" + (i - 23000), new SpriteFrame(canvasImage));
			} else if (i >= 22000) {
				ImageCache.imageSet10.put("" + (i - 22000), new SpriteFrame(canvasImage));
			} else if (i >= 21000) {
				// Unlike the 4000 range, which also fills imageSet4 (4003 becomes "3"), this range
				// keeps the full id, so 21003 is stored as "21003".
				ImageCache.imageSet4.put(String.valueOf(i), new SpriteFrame(canvasImage));
			} else if (i >= 20000) {
				ImageCache.imageSet14.put("" + (i - 20000), new SpriteFrame(canvasImage));
			} else if (i >= 10000) {
				ImageCache.imageSet13.put("" + (i - 10000), new SpriteFrame(canvasImage));
			} else if (i >= 9000) {
				ImageCache.imageSet12.put("" + (i - 9000), new SpriteFrame(canvasImage));
			} else if (i >= 8000) {
				ImageCache.imageSet11.put("" + (i - 8000), new SpriteFrame(canvasImage));
			} else if (i >= 7000) {
				ImageCache.imageSet9.put("" + (i - 7000), new SpriteFrame(canvasImage));
			} else if (i >= 6500) {
				ImageCache.imageSet8.put("" + (i - 6500), new SpriteFrame(canvasImage));
			} else if (i >= 6000) {
				ImageCache.imageSet7.put("" + (i - 6000), new SpriteFrame(canvasImage));
			} else if (i >= 5000) {
				ImageCache.imageSet6.put("" + (i - 5000), new SpriteFrame(canvasImage));
			} else if (i >= 4500) {
				ImageCache.imageSet5.put("" + (i - 4500), new SpriteFrame(canvasImage));
			} else if (i >= 4000) {
				ImageCache.imageSet4.put("" + (i - 4000), new SpriteFrame(canvasImage));
			} else if (i >= 3000) {
				ImageCache.imageSet2.put("" + (i - 3000), new SpriteFrame(canvasImage));
			} else if (i >= 2000) {
				ImageCache.imageSet3.put("" + (i - 2000), new SpriteFrame(canvasImage));
			} else if (i >= 1000) {
				ImageCache.imageSet1.put("" + (i - 1000), new SpriteFrame(canvasImage));
			} else {
				ImageCache.imageSet0.put(String.valueOf(i), new SpriteFrame(canvasImage));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a selector byte, a short id and the image bytes; only selector 7 stores anything, into
	 * imageSet13 under the unshifted id, and other selectors decode the image and drop it.
	 */
	public static void handleImageUpdate(Packet c) {
		try {
			byte b = c.getInputStream().readByte();
			int i = c.getInputStream().readShort();
			byte[] byte_data = new byte[c.getInputStream().available()];
			c.getInputStream().read(byte_data);
			ImageCache.clear();
			GameImage canvasImage = GameImage.fromBytes(byte_data);
			switch (b) {
			case 7:
				ImageCache.imageSet13.put(String.valueOf(i), new SpriteFrame(canvasImage));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a Mob by short index and the packet's kind byte; if none matches, the rest of the
	 * packet is left unread. Otherwise it reads shared fields, then one of two field layouts
	 * chosen by entity.kind, then four optional trailing slot shorts.
	 */
	public static void handleCharInfo(Packet c) {
		try {
			short idx = c.getInputStream().readShort();
			byte kind = c.getInputStream().readByte();

			Mob entity = Mob.findMob(idx, kind);
			if (entity != null) {
				byte subType = c.getInputStream().readByte();
				entity.subType = c.getInputStream().readByte();
				entity.status = c.getInputStream().readByte();
				byte sheepGroup = c.getInputStream().readByte();
				entity.side = c.getInputStream().readByte();
				entity.name = c.getInputStream().readUTF();

				// entity.kind comes from the first byte after the lookup key, not from the lookup
				// byte; the branches below test this value, while the kind == 2 check further down
				// tests the lookup byte.
				entity.kind = subType;
				entity.level = c.getInputStream().readShort();
				entity.maxHp = c.getInputStream().readInt();
				String currentTime = GameScreen.session.name + "char info name=" + entity.name + " maxhp="
						+ entity.maxHp + " cat " + kind + " typePlayer " + entity.kind;

				entity.hp = c.getInputStream().readInt();
				entity.attack = c.getInputStream().readShort();
				entity.exp = c.getInputStream().readInt();
				entity.rank = c.getInputStream().readByte();
				// Kind 1 always gets move speed 4 here.
				if (entity.kind == 1) {
					entity.moveSpeed = 4;
				}
				// A non-positive hp runs the die routine and marks the mob dead; only a live mob
				// has its state reset to 0.
				if (entity.hp <= 0) {
					entity.die(null);
					entity.dead = true;
				} else {
					entity.state = 0;
				}

				// For kinds other than 2 and 3: modeFlag 4 links a new Unit at the mob's current
				// position and facing, any other mode unlinks it, and the two modes use different
				// animation settings and bar widths.
				if (entity.kind != 2 && entity.kind != 3) {
					if (TileMap.modeFlag == 4) {
						entity.linkedUnit = new Unit(entity.index, entity.posX, entity.posY,
								(byte) entity.facing);
						entity.resetAnimation(4, 3);
						entity.barWidth = 100;
						entity.animType = 4;
					} else {
						entity.linkedUnit = null;
						entity.resetAnimation(7, 7);
						entity.barWidth = 26;
					}
					// The byte after action is read and discarded so the fields that follow stay
					// aligned.
					entity.action = c.getInputStream().readByte();
					c.getInputStream().readByte();
					if (kind == 2) {
						entity.npcName = c.getInputStream().readUTF();
						entity.chatText = c.getInputStream().readUTF();
						String currentTime_npc = "NPC name " + entity.npcName + " chat " + entity.chatText;
					}
					// The extra byte is optional and read only when bytes remain, so a packet
					// without it still parses.
					if (c.getInputStream().available() > 0) {
						entity.extra = c.getInputStream().readByte();
					}
					// In modeFlag 3 the mob's index is sent back through PacketSender3 before its
					// state is refreshed.
					if (TileMap.modeFlag == 3) {
						PacketSender3.getInstance().sendShortE(idx);
						entity.refreshState();
					}
					// In viewMode 1 every entity's side index is renumbered, and with the camera
					// locked this mob becomes the focus only if none is set yet.
					if (GameScreen.viewMode == 1) {
						assignSideIndices();
						if (GameScreen.cameraLocked) {
							if (GameScreen.focusEntity == null) {
								GameScreen.focusEntity = entity;
							}
						}
					}
				} else {
					// Group 3 is mapped to -1 only in this branch; for other kinds the raw value
					// reaches setType.
					if (sheepGroup == 3) {
						sheepGroup = -1;
					}
					entity.moveSpeed = 4;
					if (entity.kind == 3) {
						entity.moveSpeed = 2;
					}

					// Wire order here is targetX, posture, targetY, then a subType byte that
					// replaces the one read earlier.
					entity.targetX = (short) c.getInputStream().readShort();

					byte posture = c.getInputStream().readByte();
					short targetY = c.getInputStream().readShort();
					byte newSubType = c.getInputStream().readByte();
					entity.resetAnimation(2, 2);

					entity.subType = newSubType;
					entity.targetY = targetY;
					entity.setPosture(posture);

					if (TileMap.modeFlag == 4) {
						entity.linkedUnit = new Unit(entity.index, entity.posX,
								entity.posY, (byte) entity.facing);
						entity.animType = 4;
					}
				}
				// Both branches end here: the mob is marked ready, its group type set, and
				// equipment refreshed before the slots are read.
				entity.ready = true;
				entity.setType(sheepGroup);
				entity.refreshEquip();
				// Each slot is read in its own try so a missing value stays -1; once the stream
				// runs out, every later slot also stays -1.
				short slot1 = -1;
				try {
					slot1 = (short) c.getInputStream().readShort();
				} catch (Exception ex) {
				}
				entity.setSlot1(slot1);
				short slot2 = -1;
				try {
					slot2 = (short) c.getInputStream().readShort();
				} catch (Exception ex) {
				}
				entity.setSlot2(slot2);
				short slot3 = -1;
				try {
					slot3 = (short) c.getInputStream().readShort();
				} catch (Exception ex) {
				}
				entity.setSlot3(slot3);
				short slot4 = -1;
				try {
					slot4 = (short) c.getInputStream().readShort();
				} catch (Exception ex) {
				}
				entity.setSlot4(slot4);
				String msg_info = "char_info name = " + entity.name + " bay : " + slot1 + " " + slot2 + " "
						+ slot3 + " " + slot4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks GameScreen.entities in list order and numbers side-1 and side-2 entities separately
	 * from 0; entities on other sides keep their index. Example: sides 1, 2, 1, 0, 2 give indices
	 * 0, 0, 1, unchanged, 1.
	 */
	private static void assignSideIndices() {
		byte firstSideCount = 0;
		byte secondSideCount = 0;
		for (int z = 0; z < GameScreen.entities.size(); z++) {
			Mob ent = (Mob) GameScreen.entities.get(z);
			if (ent.side == 1) {
				ent.sideIndex = firstSideCount;
				firstSideCount++;
			} else if (ent.side == 2) {
				ent.sideIndex = secondSideCount;
				secondSideCount++;
			}
		}
	}

	/**
	 * Reads a short entity id and, if any bytes remain, an event byte; events for the session's
	 * own index do nothing after that. The outOfBounds flag makes this one-shot: once set for a
	 * mob, later events for it return early.
	 */
	public static void handleMobEvent(Packet c) {
		try {
			short entityID = c.getInputStream().readShort();
			int bufferSize = c.getInputStream().available();
			if (bufferSize == 0) {
				return;
			}
			byte eventType = c.getInputStream().readByte();
			if (entityID == GameScreen.session.index) {
			} else {
				Mob entity = Mob.findMob(entityID, (byte) 0);
				if (entity == null) {
					return;
				}
				if (entity.outOfBounds) {
					return;
				}
				entity.outOfBounds = true;
				// In low-graphics mode the mob's effects are removed instead of any new ones being
				// shown.
				if (GameMain.lowGraphic) {
					GameScreen.removeAllEffects(entityID);
					return;
				}
				switch (eventType) {
				// Kinds 2 and 3 only get an 80-tick overlay. Other mobs need a matching renderable
				// Unit and a tileIds row whose column 0 equals the current map id; then columns 2
				// and 4 drive setWearingByte and the method returns without an effect. Without a
				// match, effect 80 is added at mid-height.
				case 3:
					if (entity.kind == 2 || entity.kind == 3) {
						entity.overlayTimer = 80;
					} else {
						for (int k = 0; k < GameScreen.renderables.size(); k++) {
							Unit unit = (Unit) GameScreen.renderables.get(k);
							if (unit.index == entity.index) {
								for (int i = 0; i < TileMap.tileIds.length; i++) {
									if (TileMap.tileIds[i][0] == GameMain.friendList.mapId) {
										entity.overlayTimer = 80;
										entity.setWearingByte((byte) (TileMap.tileIds[i][2] - 1), unit.posX,
												TileMap.tileIds[i][4]);
										return;
									}
								}
								break;
							}
						}
						GameScreen.addEffectAt((short) 80, 0, entity.posX,
								entity.posY - entity.height / 2, (byte) entity.facing, null);
					}
					break;
				// Shows a short 8-tick overlay, plus effect 31 at the mob's feet only while
				// trading is allowed.
				case 1:
					entity.overlayTimer = 8;
					if (GameScreen.allowTrade) {
						GameScreen.addEffectAt((short) 31, 0, entity.posX,
								entity.posY, (byte) entity.facing, null);
					}
					break;
				// Within 100 pixels of either map edge the overlay value is that edge: with
				// mapWidth 1000, posX 50 gives 0 and posX 950 gives 1000; elsewhere effect 80 is
				// shown.
				case 2:
					if (entity.posX < 100) {
						entity.overlayTimer = 10;
						entity.overlayValue = 0;
					} else if (entity.posX > GameMain.friendList.mapWidth - 100) {
						entity.overlayTimer = 10;
						entity.overlayValue = GameMain.friendList.mapWidth;
					} else {
						GameScreen.addEffectAt((short) 80, 0, entity.posX,
								entity.posY - entity.height / 2, (byte) entity.facing, null);
					}
					break;
				default:
					GameScreen.addEffectAt((short) 80, 0, entity.posX,
							entity.posY - entity.height / 2, (byte) entity.facing, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first byte picks the table to load. Tags that take the rest of the packet copy it into a
	 * fresh DataInputStream for the loader and also pass the bytes to Logger.log under a label.
	 * Tags 5 and 23, 28 and 29, and 25 with 18 share helpers; any exception outside the inner
	 * tries is swallowed silently.
	 */
	public final void handleDataPacket(Packet c) {
		try {
			int z;
			switch (c.getInputStream().readByte()) {
			case 19: {
				// Counts are signed bytes, so a table holds at most 127 entries; a negative count
				// throws when the array is created and ends the handler.
				byte len = c.getInputStream().readByte();
				UpgradeMenu.bonusTable = new short[len];
				for (z = 0; z < len; z++) {
					UpgradeMenu.bonusTable[z] = (short) c.getInputStream().readShort();
				}
				// The count variable is reused, so the two tables may differ in length.
				len = c.getInputStream().readByte();
				UpgradeMenu.costTable = new short[len];
				for (z = 0; z < len; z++) {
					UpgradeMenu.costTable[z] = (short) c.getInputStream().readShort();
				}
			}
				break;
			case 7: 
				try {

					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					LocationEntry.loadStrings(new DataInputStream(byteDataLoader), true);
					Logger.log(actorData, "dataNamePotionquest");
				} catch (Exception ex) {
				}
				break;
			case 9:
				try {
					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					TileMap.loadTileData(new DataInputStream(byteDataLoader));
					Logger.log(actorData, "dataItemMap");
				} catch (Exception ex) {
				}
				break;
			case 28:
				loadPotionDefinitions(c);
				break;
			case 15:
				try {
					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					ItemDefinition2.loadDefinitions(new DataInputStream(byteDataLoader), true);
					Logger.log(actorData, "dataMon");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 2:
				try {
					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					Item.load(new DataInputStream(byteDataLoader), true);
					Logger.log(actorData, "dataAttri");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 6:
				try {
					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					TileMap.loadNameTable(new DataInputStream(byteDataLoader), true);
					Logger.log(actorData, "dataNameMap");
				} catch (Exception ex) {
				}
				break;
			case 10: {
				byte len10 = c.getInputStream().readByte();
				TileMap.checkIds = new short[len10];
				for (z = 0; z < len10; z++) {
					TileMap.checkIds[z] = (short) c.getInputStream().readShort();
				}
			}
				break;
			case 11: {
				byte itemCount = c.getInputStream().readByte();
				for (z = 0; z < itemCount; z++) {
					// Java evaluates constructor arguments left to right, so the wire order is
					// byte, UTF, byte, byte, int, short, byte; entries are keyed by itemId as a
					// decimal string.
					ActorEntry newItem = new ActorEntry(c.getInputStream().readByte(),
							c.getInputStream().readUTF(), c.getInputStream().readByte(),
							c.getInputStream().readByte(), c.getInputStream().readInt(),
							c.getInputStream().readShort(), c.getInputStream().readByte());
					Item.spriteCache2.put(new StringBuffer().append(newItem.itemId).toString(), newItem);
				}
				PacketSender3.sendLocked = true;
			}
				break;
			case 27:
				// Only 1 hides the HUD; any other value shows it.
				if (c.getInputStream().readByte() == 1) {
					GameScreen.hideHud = true;
				} else {
					GameScreen.hideHud = false;
				}
				break;
			case 22: {
				// Each value sets a single flag: 1 allows follow, 2 allows duel, 0 disallows
				// trade; other values change nothing, and no flag is cleared here.
				byte wantTeam = c.getInputStream().readByte();
				if (wantTeam == 1) {
					GameScreen.allowFollow = true;
				} else if (wantTeam == 2) {
					GameScreen.allowDuel = true;
				} else if (wantTeam == 0) {
					GameScreen.allowTrade = false;
				}
			}
				break;
			case 21:
				// 0 gives panel offset 0 and any other value 12; menu offsets are relaid after
				// either choice and before the top panel.
				byte wantSub = c.getInputStream().readByte();
				if (wantSub == 0) {
					GameScreen.panelOffset = 0;
					BattleScreen.layoutMenuOffsets();
				} else {
					GameScreen.panelOffset = 12;
					BattleScreen.layoutMenuOffsets();
				}
				BattleScreen.layoutTopPanel();
				break;
			case 5:
				loadCharPartData(c);
				break;

			case 13: {
				byte len13 = c.getInputStream().readByte();
				// Every row is exactly six shorts; handleMobEvent reads columns 0, 2 and 4.
				TileMap.tileIds = new short[len13][];
				for (int i = 0; i < len13; i++) {
					TileMap.tileIds[i] = new short[6];
					for (int j = 0; j < TileMap.tileIds[i].length; j++) {
						TileMap.tileIds[i][j] = (short) c.getInputStream().readShort();
					}
				}
			}
				break;
			case 17:
				// Stores the gap between the sent time and GameMain.lastTimeMillis: a value of
				// 5000 against 4200 gives 800.
				long currentTime = c.getInputStream().readLong();
				GameMain.lastFrameTime = currentTime - GameMain.lastTimeMillis;
				break;
			case 25:
				loadItemDefinitions(c, (byte) 4);
				break;
			case 18:
				loadItemDefinitions(c, (byte) 8);
				break;
			case 26: {
				// Labels are keyed by position "0", "1", ...; keys beyond this packet's count stay
				// from any earlier load.
				PacketSender3.requestPending = true;
				byte len26 = c.getInputStream().readByte();
				for (z = 0; z < len26; z++) {
					String new26 = c.getInputStream().readUTF();
					Item.labelCache.put(String.valueOf(z), new26);
				}
			}
				break;
			case 12:
				try {
					byte[] actorData = new byte[c.getInputStream().available()];
					c.getInputStream().read(actorData);
					ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
					LevelData.load(new DataInputStream(byteDataLoader), true);
					Logger.log(actorData, "dataUpgradeSave");
				} catch (Exception ex) {
				}
				break;
			case 4:
				byte len4 = c.getInputStream().readByte();
				TileMap.thresholds = new byte[len4];
				for (int i = 0; i < len4; i++) {
					TileMap.thresholds[i] = (byte) c.getInputStream().readByte();
				}
				break;
			case 8:
				// Three shorts in order: unit cost, cap, factor.
				ShopPanel2.sellUnitCost = c.getInputStream().readShort();
				ShopPanel2.sellCostCap = c.getInputStream().readShort();
				ShopPanel2.sellCostFactor = c.getInputStream().readShort();
				break;
			case 23:
				loadCharPartData(c);
				break;
			case 30: {
				byte len30 = c.getInputStream().readByte();
				GameText.statusEffectNames = new String[len30];
				for (int i = 0; i < len30; i++) {
					GameText.statusEffectNames[i] = c.getInputStream().readUTF();
				}
			}
				break;
			case 3:
				readInventory(c);
				break;
			case 29:
				loadPotionDefinitions(c);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Hands the remaining bytes to DataCache.loadVerdata and logs them as character-part data;
	 * errors are ignored.
	 */
	private static void loadCharPartData(Packet c) {
		try {
			byte[] actorData = new byte[c.getInputStream().available()];
			c.getInputStream().read(actorData);
			ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
			DataCache.loadVerdata(new DataInputStream(byteDataLoader));
			Logger.log(actorData, "dataCharPart");
		} catch (Exception ex) {
		}
	}

	/**
	 * The count goes to the definition loader and also picks the log label: 4 and 8 have labels,
	 * any other value is loaded but not logged.
	 */
	private static void loadItemDefinitions(Packet c, byte count) {
		try {
			byte[] actorData = new byte[c.getInputStream().available()];
			c.getInputStream().read(actorData);
			ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
			ItemDefinition.loadDefinitions(new DataInputStream(byteDataLoader), true, count);
			switch (count) {
			case 4:
				Logger.log(actorData, "dataPotion");
				break;
			case 8:
				Logger.log(actorData, "dataPotionClan");
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Makes the same loader call and uses the same label as loadItemDefinitions with count 4.
	 */
	private static void loadPotionDefinitions(Packet c) {
		try {
			byte[] actorData = new byte[c.getInputStream().available()];
			c.getInputStream().read(actorData);
			ByteArrayInputStream byteDataLoader = new ByteArrayInputStream(actorData);
			ItemDefinition.loadDefinitions(new DataInputStream(byteDataLoader), true, (byte) 4);
			Logger.log(actorData, "dataPotion");
		} catch (Exception ex) {
		}
	}

	/**
	 * Rebuilds Player.inventory from scratch: clears it, reads a byte count of items, numbers and
	 * sorts them, sends a bytes message through PacketSender3, then sets needsRefresh before
	 * refreshInventory runs.
	 */
	private static void readInventory(Packet c) {
		try {
			lastCode = 0;
			Player.inventory.clear();

			byte len = c.getInputStream().readByte();
			for (int u = 0; u < len; u++) {
				InventoryItem item = readInventoryItem(c);
				if (item != null) {
					// The number is assigned before sorting, so it records arrival order, not
					// sorted position.
					item.value = lastCode;
					Player.inventory.add(item);
					lastCode += 1;
				}
			}
			Player.inventory = Item.sortItems(Player.inventory);
			PacketSender3.getInstance().sendBytes((byte) 0, (byte) 0, null);
			Player.needsRefresh = false;
			for (int i22 = 0; i22 < Player.inventory.size(); i22++) {
				InventoryItem it = (InventoryItem) Player.inventory.get(i22);
				// Refresh is needed if any item has slot -1 and is either not type 3 or 6, or
				// readyCount is still below readyLimit; with readyCount 2 and readyLimit 2, an
				// unslotted type-3 item alone does not trigger it.
				if ((it.slotIndex == -1)
						&& ((((it.type != 3) && (it.type != 6)))
								|| (InventoryState.readyCount < Player.readyLimit))) {
					Player.needsRefresh = true;
					break;
				}
			}
			Player.refreshInventory();
		} catch (Exception lastErrorMessage) {
			lastErrorMessage.printStackTrace();
		}
	}

	/**
	 * Reads one item in wire order; if a read fails, it returns null when the constructor's reads
	 * failed, or else the item with only the fields read so far.
	 */
	private static InventoryItem readInventoryItem(Packet c) {
		InventoryItem newTemp0 = null;
		try {
			newTemp0 = new InventoryItem(c.getInputStream().readShort(), c.getInputStream().readShort(),
					c.getInputStream().readShort(), c.getInputStream().readByte(),
					c.getInputStream().readByte(), c.getInputStream().readUTF(), c.getInputStream().readShort(),
					c.getInputStream().readShort());
			byte jewelSlots = c.getInputStream().readByte();
			short atk = c.getInputStream().readShort();
			int vit = c.getInputStream().readInt();
			short sell = c.getInputStream().readShort();
			int expValue = c.getInputStream().readInt();
			// This byte sits between expValue and the setStats fields and is discarded.
			c.getInputStream().readByte();

			// Four more reads follow as setStats arguments: UTF, byte, short, byte.
			newTemp0.setStats(jewelSlots, atk, vit, sell, expValue, c.getInputStream().readUTF(),
					c.getInputStream().readByte(), c.getInputStream().readShort(),
					c.getInputStream().readByte());
			// The action list is emptied, then filled with count-prefixed tokens of a byte and a
			// short each.
			newTemp0.actions.clear();
			byte len = c.getInputStream().readByte();
			for (int u = 0; u < len; u++) {
				Token t = new Token(c.getInputStream().readByte(),
						c.getInputStream().readShort());
				newTemp0.actions.add(t);
			}
			newTemp0.spare = c.getInputStream().readByte();
			// A positive spare value means two shorts follow; they are read only to keep the
			// stream aligned.
			if (newTemp0.spare > 0) {
				c.getInputStream().readShort();
				c.getInputStream().readShort();
			}
			// The grid position bytes come last in each item record.
			newTemp0.gridX = (byte) c.getInputStream().readByte();
			newTemp0.gridY = (byte) c.getInputStream().readByte();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return newTemp0;
	}
}
