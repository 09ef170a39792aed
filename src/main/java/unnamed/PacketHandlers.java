/*
 * Decodes server packets read through a PacketBuffer input and applies them to client-wide static
 * state: images go into ImageCache maps, character and unit updates go to Character objects found
 * by id, and server data tables are parsed into game tables. Each handler reads its fields in one
 * fixed order, so a handler and its sender must agree on the layout byte for byte. Many data-table
 * packets are parsed from a copy of the remaining bytes and then passed whole to ConfigSaver under
 * a fixed name. Errors are caught inside each handler, so a bad packet ends that handler and never
 * reaches the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Holds static handlers, plus one instance handler for server data, that turn packet payloads into
 * updates of static game state.
 */
public final class PacketHandlers
extends InterfaceRenderer {

	/**
	 * Running index shared between handleItemList and the entries it stores; it is reset to zero
	 * at the start of each item list.
	 */
	private static short cursorIndex;

	// Image ids are split into ranges, each range stored in its own cache.
	public static void handleChannelMessage(PacketBuffer c) {
		// Layout is a short image id followed by the encoded image, which takes every byte still
		// available in the input.
		try {
			short imageId = c.getInput().readShort();
			byte[] arr = new byte[c.getInput().available()];
			c.getInput().read(arr);
			// clearCache is called on every image packet, and it runs before the new image is
			// decoded and stored.
			ImageCache.clearCache();
			GameImage c1 = GameImage.fromBytes(arr);


			// Tests go from the highest bound down and each one returns, so an id lands in the
			// first range it reaches; 26500 goes here and not into a lower range.
			if (imageId >= 26000) {
				// This range is stored among portraits with 10000 added back to the offset, so
				// 26005 gives key "10005" and does not collide with the "5" stored from id 10005.
				ImageCache.portraitImages.put(String.valueOf(imageId - 26000+10000), new CachedImage(c1));
				return;
			}

			if (imageId >= 25000) {
				ImageCache.statusImages.put(String.valueOf((int)(imageId - 25000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 24000) {
				ImageCache.frameImages.put(String.valueOf((int)(imageId - 24000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 23000) {
				ImageCache.sceneImages.put(String.valueOf((int)(imageId - 23000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 22000) {
				ImageCache.bossImages.put(String.valueOf((int)(imageId - 22000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 21000) {
				// Unlike the other ranges, the full id is kept as the key, so 21003 is stored as
				// "21003"; the 4000 range also writes to effectImages, but with offsets such as
				// "3".
				ImageCache.effectImages.put(String.valueOf(imageId), new CachedImage(c1));
				return;
			}

			if (imageId >= 20000) {
				ImageCache.bannerImages.put(String.valueOf((int)(imageId - 20000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 10000) {
				ImageCache.portraitImages.put(String.valueOf((int)(imageId - 10000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 9000) {
				ImageCache.chatImages.put(String.valueOf((int)(imageId - 9000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 8000) {
				ImageCache.questImages.put(String.valueOf((int)(imageId - 8000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 7000) {
				ImageCache.petImages.put(String.valueOf((int)(imageId - 7000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 6500) {
				ImageCache.tileImages.put(String.valueOf((int)(imageId - 6500)), new CachedImage(c1));
				return;
			}

			if (imageId >= 6000) {
				ImageCache.mapImages.put(String.valueOf((int)(imageId - 6000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 5000) {
				ImageCache.skillImages.put(String.valueOf((int)(imageId - 5000)), new CachedImage(c1));
				return;
			}


			if (imageId >= 4500) {
				ImageCache.monsterImages.put(String.valueOf((int)(imageId - 4500)), new CachedImage(c1));
				return;
			}


			if (imageId >= 4000) {
				ImageCache.effectImages.put(String.valueOf((int)(imageId - 4000)), new CachedImage(c1));
				return;
			}


			if (imageId >= 3000) {
				ImageCache.npcImages.put(String.valueOf((int)(imageId - 3000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 2000) { 
				ImageCache.spriteImages.put(String.valueOf((int)(imageId - 2000)), new CachedImage(c1));
				return;
			}

			if (imageId >= 1000) { 
				ImageCache.itemImages.put(String.valueOf((int)(imageId - 1000)), new CachedImage(c1));
				return;
			}

			// Ids below 1000, including negative shorts, are kept unchanged as general images.
			ImageCache.generalImages.put(String.valueOf(imageId), new CachedImage(c1));
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public static void handleTypedMessage(PacketBuffer c) {
		try {
			// Layout is a type byte, a short image id, then the image bytes; the image is decoded
			// for every type.
			byte b = c.getInput().readByte();
			short imageId = c.getInput().readShort();
			byte[] arr = new byte[c.getInput().available()];
			c.getInput().read(arr);
			ImageCache.clearCache();
			GameImage c1 = GameImage.fromBytes(arr);

			switch (b) {

			// Only type 7 stores anything, using the raw id as the portrait key; for other types
			// the decoded image is dropped.
			case 7:
				ImageCache.portraitImages.put(String.valueOf((int)(imageId)), new CachedImage(c1));
				break;
			}
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Reads a full state update for one character found by id and team; when no character matches,
	 * the rest of the payload is left unread.
	 */
	public static void handleCharInfo2(PacketBuffer c) {
		try {
			short entityId = c.getInput().readShort();
			byte teamId = c.getInput().readByte();
			Character c1 = Character.findCharacter(entityId, teamId);
			
			if (c1 != null) {
				// These reads must stay in this order, because each field sits at a fixed position
				// in the payload; the category byte is read early but only assigned to playerType
				// after the name.
				byte subCategory = c.getInput().readByte();
				c1.subType = c.getInput().readByte();
				c1.rank = c.getInput().readByte();
				byte facing = c.getInput().readByte();
				c1.side = c.getInput().readByte();
				c1.name = c.getInput().readUTF();
				c1.playerType = subCategory;
				c1.level = c.getInput().readShort();
				c1.maxHp = c.getInput().readInt();
				
			StringBuffer ax = new StringBuffer(String.valueOf(GameWorld.localPlayer.name));
			ax.append("char info name=");
			ax.append(c1.name);
			ax.append(" maxhp=");
			ax.append(c1.maxHp);
			ax.append(" cat ");
			ax.append(teamId);
			ax.append(" typePlayer ");
			ax.append(c1.playerType);
				
				
				c1.hp = c.getInput().readInt();
				c1.attackPower = c.getInput().readShort();
				c1.exp = c.getInput().readInt();
				c1.gender = c.getInput().readByte();
				
			
				// Sets kindCode as follows: type 1 gets 4, type 2 gets 4, type 3 gets 2, and other
				// types keep their current value.
				if (c1.playerType == 1) {
					c1.kindCode = 4;
				}
				
				// A character with zero or negative hp loses its target and is marked dead;
				// otherwise its state is reset to 0.
				if (c1.hp <= 0) {
					c1.setTarget(null);
					c1.dead = true;
				} else {
					c1.state = 0;
				}
				
				if ((c1.playerType == 2 || c1.playerType == 3)) {
					
					// For types 2 and 3, a facing of 3 becomes -1 before it reaches handleCommand
					// below.
					if (facing == 3) {
						facing = -1;
					}
					
					c1.kindCode = 4;
					
					if (c1.playerType == 3) {
						c1.kindCode = 2;
					}
					
					// Only types 2 and 3 carry this block of target, effect, slot and skill; the
					// payload for other types goes on directly to the idle byte.
					c1.targetId = c.getInput().readShort();
					byte effectId = c.getInput().readByte();
					short skillSlot = c.getInput().readShort();
					byte skillId = c.getInput().readByte();
					
					c1.setAnim((byte)2, (byte)2);
					c1.subType = skillId;
					c1.sourceSlot = skillSlot;
					c1.setEffect(effectId);
					
					if (GameMap.pathMode == 4) {
						c1.mount = new PlayerSprite(c1.id, c1.posX, c1.posY, (byte)c1.facing);
						c1.animType = 4;
					}
					
				} else {
				
					if (GameMap.pathMode == 4) {
						c1.mount = new PlayerSprite(c1.id, c1.posX, c1.posY, (byte)c1.facing);
						c1.setAnim(4, (byte)3);
						c1.frameCount = 100;
						c1.animType = 4;
					} else {
						c1.mount = null;
						c1.setAnim(7, (byte)7);
						c1.frameCount = 26;
					}
					
					// Each value other types read here comes after the mount setup, which does not
					// read the stream, so moving these reads would only matter against the payload
					// order.
					c1.idleState = c.getInput().readByte();
					
					// One byte is read and discarded to keep the stream aligned.
					c.getInput().readByte();
					
					if (teamId == 2) {
						// Team 2 carries two extra strings; other teams must not read them.
						c1.npcName = c.getInput().readUTF();
						c1.chatText = c.getInput().readUTF();
						
						new StringBuffer("NPC name ").append(c1.npcName).append(" chat ").append(c1.chatText);
					}
					
					// The extra flag is optional, read only when bytes remain.
					if (c.getInput().available() > 0) {
						c1.extraFlag = c.getInput().readByte();
					}
					
					if (GameMap.pathMode == 3) {
						MessageSender.getInstance().sendRoomId(entityId);
						c1.readAttributes();
					}
					
					if (GameWorld.cutsceneMode == 1) {
						// Team slot numbers are rebuilt in cutscene mode 1 each time a character
						// update arrives.
						assignSlotIndices();
						if (GameWorld.cutsceneStarted && GameWorld.cutsceneTarget == null) {
							GameWorld.cutsceneTarget = c1;
						}
					}
				}
				
				
				c1.ready = true;
				c1.handleCommand(facing);
				c1.computeNameWidth();
				
				// Each of the four trailing shorts is optional: if the payload ends before one,
				// the read throws and -1 is passed instead, so older or shorter packets still
				// apply.
				short readShort;
				try {
				readShort = c.getInput().readShort();
				} catch (Exception e) {
					readShort = -1;
				}
				
				c1.handleMoveKey(readShort);
				
				short readShort1;
				try {
					readShort1 = c.getInput().readShort();
				} catch (Exception e) {
					readShort1 = -1;
				}
				c1.setStatB(readShort1);
				
				short readShort2;
				try {
					readShort2 = c.getInput().readShort();
				} catch (Exception e) {
					readShort2 = -1;
				}
				c1.setStatC(readShort2);
				
				short readShort3;
				try {
					readShort3 = c.getInput().readShort();
				} catch (Exception e) {
					readShort3 = -1;
				}
				c1.setStatD(readShort3);
				
				
				StringBuffer xb = new StringBuffer();
				
				xb.append("char_info name = ");
				xb.append(c1.name);
				xb.append(" bay : ");
				xb.append(readShort);
				xb.append(" ");
				xb.append(readShort1);
				xb.append(" ");
				xb.append(readShort2);
				xb.append(" ");
				xb.append(readShort3);
			}
			
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Numbers the players on each side in list order, starting from 0 per side; for sides 1,2,1
	 * the indices come out 0,0,1. Players on any other side keep their old teamIndex.
	 */
	private static void assignSlotIndices() {
		byte leftSlot = 0;
		byte rightSlot = 0;
		Character unit;
		for (int i = 0; i < GameWorld.players.size(); i++) {
			unit = (Character)GameWorld.players.get(i);
			if (unit.side == 1) {
				unit.teamIndex = (byte)leftSlot;
				leftSlot = (byte)(leftSlot + 1);
			} else if (unit.side == 2) {
				unit.teamIndex = (byte)rightSlot;
				rightSlot = (byte)(rightSlot + 1);
			}
		}
	}

	public static void handleUnitAction(PacketBuffer c) {
		try {
			Character playerUnit, uI;
			// A packet that holds only the unit id is ignored, and updates about the local player
			// are ignored too.
			short unitId = c.getInput().readShort();
			if (c.getInput().available() == 0) {
				return;
			}
			byte status = c.getInput().readByte();
			if (unitId == GameWorld.localPlayer.id) {
				return;
			}
			if ((playerUnit = Character.findCharacter(unitId, (byte)0)) == null) {
				return;
			}
			// leftScreen is set before any effect is applied, so later action packets for the same
			// unit return here and each unit reacts only once.
			if (playerUnit.leftScreen == true) {
				return;
			}
			playerUnit.leftScreen = true;
			// With low graphics, only the unit's sound is removed, and no visual effect is shown.
			if (MainCanvas.lowGraphic) {
				GameWorld.removeSound(unitId);
				return;
			}
			switch (status) {
			case 1: 
				playerUnit.effectTimer = 8;
				if (GameWorld.showHints) {
					GameWorld.addFloatText((short)31, 0, playerUnit.posX, playerUnit.posY, (byte)playerUnit.facing, null);
				}
				return;
			case 2: 
				// A unit within 100 pixels of either edge is sent to that edge. For example, with
				// panelWidth 240, posX 150 is above 140, so targetX becomes 240; any other
				// position gets the floating text.
				if (playerUnit.posX < 100) {
					playerUnit.effectTimer = 10;
					playerUnit.targetX = 0;
					return;
				}
				if (playerUnit.posX > MainCanvas.questPanel.panelWidth - 100) {
					playerUnit.effectTimer = 10;
					playerUnit.targetX = MainCanvas.questPanel.panelWidth;
					return;
				}
				GameWorld.addFloatText((short)80, 0, playerUnit.posX, playerUnit.posY - playerUnit.bodyHeight / 2, (byte)playerUnit.facing, null);
				return;
			case 3: 
				// Types 2 and 3 only get the long timer; other units look for their own scene
				// sprite and a matching extraTiles row.
				if ((playerUnit.playerType == 2 || playerUnit.playerType == 3)) {
					playerUnit.effectTimer = 80;
					return;
				}
				for (int i = 0; i < GameWorld.sceneObjects.size(); i++) {
					uI = (PlayerSprite)GameWorld.sceneObjects.get(i);
					if (uI.id != playerUnit.id) continue;
					// The first extraTiles row whose column 0 equals the current panel mode
					// supplies the effect id as column 2 minus 1 and the y position from column 4;
					// when no row matches, the loop leaves the search and the floating text is
					// shown.
					for (int j = 0; j < GameMap.extraTiles.length; j++) {
						if (GameMap.extraTiles[j][0] != MainCanvas.questPanel.panelMode) continue;
						playerUnit.effectTimer = 80;
						playerUnit.addEffectAt((byte)(GameMap.extraTiles[j][2] - 1), uI.posX, GameMap.extraTiles[j][4]);
						return;
					}
					break;
				}
				GameWorld.addFloatText((short)80, 0, playerUnit.posX, playerUnit.posY - playerUnit.bodyHeight / 2, (byte)playerUnit.facing, null);
				return;
			}
			// Status values other than 1, 2 and 3 show the same floating text as the fallbacks
			// above.
			GameWorld.addFloatText((short)80, 0, playerUnit.posX, playerUnit.posY - playerUnit.bodyHeight / 2, (byte)playerUnit.facing, null);
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	public final void handleServerData(PacketBuffer c) {
		try {
			// The first byte selects the data type; types that are not listed fall through and
			// nothing happens.
			byte dataType = c.getInput().readByte();
			switch (dataType) {
			case 2:
				try {
					// Each blob case parses a copy of the remaining bytes and then saves those
					// same bytes under a name; when parsing throws, the save is skipped.
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					Item.loadItemTypes(new DataInputStream(bais), true);
					ConfigSaver.save(arr, "dataAttri");
					return;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			case 3: {
				handleItemList(c);
				return;
			}
			case 4: {
				int n1;
				// The count is a signed byte, so at most 127 entries fit; a negative count throws
				// when the array is made, and the outer catch drops the packet.
				int n = n1 = c.getInput().readByte();
				GameMap.levelParams = new byte[n1];
				for (int i = 0; i < n; ++i) {
					GameMap.levelParams[i] = c.getInput().readByte();
				}
				return;
			}
			case 5: {
				handleCharPartData(c);
				return;
			}
			case 6: {
				try {
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					GameMap.loadNames(new DataInputStream(bais), true);
					ConfigSaver.save(arr, "dataNameMap");
					return;
				}
				catch (Exception ex) {
					return;
				}
			}
			case 7: {
				try {
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					MenuEntry2.loadNames(new DataInputStream(bais), true);
					ConfigSaver.save(arr, "dataNamePotionquest");
					return;
				}
				catch (Exception ex) {
					return;
				}
			}
			case 8: {
				ShopPanel.unitPrice = c.getInput().readShort();
				ShopPanel.maxPrice = c.getInput().readShort();
				ShopPanel.priceMultiplier = c.getInput().readShort();
				return;
			}
			case 9: {
				try {
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					GameMap.loadItemDefs(new DataInputStream(bais));
					ConfigSaver.save(arr, "dataItemMap");
					return;
				}
				catch (Exception ex) {
					return;
				}
			}
			case 10: {
				int n2;
				int n = n2 = c.getInput().readByte();
				GameMap.solidIds = new short[n2];
				for (int i = 0; i < n; ++i) {
					GameMap.solidIds[i] = c.getInput().readShort();
				}
				return;
			}
			case 11: {
				byte b = c.getInput().readByte();
				for (int i = 0; i < b; ++i) {
					Item c3 = new Consumable(c.getInput().readByte(), c.getInput().readUTF(), c.getInput().readByte(), c.getInput().readByte(), c.getInput().readInt(), c.getInput().readShort(), c.getInput().readByte());
					Item.cacheB.put(new StringBuffer().append(c3.itemId).toString(), c3);
				}
				// The consumables are keyed by the decimal string of their item id, so a repeated
				// id replaces the earlier entry.
				MessageSender.busyFlag = true;
				return;
			}
			case 12: {
				try {
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					LevelLoader.readLevels(new DataInputStream(bais), true);
					ConfigSaver.save(arr, "dataUpgradeSave");
					return;
				}
				catch (Exception ex) {
					return;
				}
			}
			case 13: {
				int n3;
				int n = n3 = c.getInput().readByte();
				GameMap.extraTiles = new short[n3][];
				for (int i = 0; i < n; ++i) {
					// Each row holds exactly six shorts; handleUnitAction reads columns 0, 2 and 4
					// of these rows.
					GameMap.extraTiles[i] = new short[6];
					for (int j = 0; j < GameMap.extraTiles[i].length; ++j) {
						GameMap.extraTiles[i][j] = c.getInput().readShort();
					}
				}
				return;
			}
			case 15: {
				try {
					byte[] arr = new byte[c.getInput().available()];
					c.getInput().read(arr);
					ByteArrayInputStream bais = new ByteArrayInputStream(arr);
					ItemDefinition2.readItemDefinitions(new DataInputStream(bais), true);
					ConfigSaver.save(arr, "dataMon");
					return;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			}
			case 17: {
				// Stores the server's long value minus the client's last frame time, which gives
				// the offset between the two clocks.
				MainCanvas.lastTimeSample = c.getInput().readLong() - MainCanvas.lastFrameTime;
				return;
			}
			case 18: {
				handlePotionData(c, (byte)8);
				return;
			}
			case 19: {
				int n4;
				int n = n4 = c.getInput().readByte();
				// Two tables follow one after the other, and each has its own byte count.
				UpgradeScreen.bonusTable = new short[n4];
				for (int i = 0; i < n; ++i) {
					UpgradeScreen.bonusTable[i] = c.getInput().readShort();
				}
				n4 = c.getInput().readByte();
				UpgradeScreen.effectTable = new short[n4];
				for (int i = 0; i < n4; ++i) {
					UpgradeScreen.effectTable[i] = c.getInput().readShort();
				}
				return;
			}
			case 21: {
				// A zero byte sets ambient mode 0 and any other value sets 12; the header is laid
				// out again in both cases, and then the trade layout is too.
				if (c.getInput().readByte() == 0) {
					GameWorld.ambientMode = 0;
					GameScreen.layoutHeader();
				} else {
					GameWorld.ambientMode = 12;
					GameScreen.layoutHeader();
				}
				GameScreen.layoutTrade();
				return;
			}
			case 22: {
				byte b = c.getInput().readByte();
				// Each value only turns a flag one way: 1 enables autoFight, 0 disables showHints,
				// 2 enables autoLoot, and other values change nothing.
				if (b == 1) {
					GameWorld.autoFight = true;
					return;
				}
				if (b == 0) {
					GameWorld.showHints = false;
					return;
				}
				if (b != 2) break;
				GameWorld.autoLoot = true;
				return;
			}
			case 23: {
				handleCharPartData(c);
				return;
			}
			case 25: {
				handlePotionData(c, (byte)4);
				return;
			}
			case 26: {
				MessageSender.waitingFlag = true;
				byte b = c.getInput().readByte();
				for (int i = 0; i < b; ++i) {
					String s = c.getInput().readUTF();
					// Names are keyed by their position in the packet, as "0", "1" and so on, so
					// each list overwrites the keys of earlier lists.
					Item.nameCache.put(String.valueOf(i),s);
				}
				return;
			}
			case 27: {
				if (c.getInput().readByte() == 1) {
					GameWorld.hideNames = true;
					return;
				}
				GameWorld.hideNames = false;
				break;
			}
			case 28: {
				handleDefaultPotionData(c);
				break;
			}
			case 29: {
				handleDefaultPotionData(c);
				break;
			}
			case 30: {
				byte b = c.getInput().readByte();
				TextResources.arrayStatusEffects = new String[b];
				for (int i = 0; i < b; i++) {
					TextResources.arrayStatusEffects[i] = c.getInput().readUTF();
				}
				return;
			}
			}
			return;
		}
		catch (Exception ex) {
			return;
		}
	}

	/**
	 * Shared by data types 5 and 23; the raw bytes are saved only when parsing succeeds.
	 */
	private static void handleCharPartData(PacketBuffer c) {
		try {
			byte[] arr = new byte[c.getInput().available()];
			c.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			VersionDataLoader.loadVersionData(new DataInputStream(bais));
			ConfigSaver.save(arr, "dataCharPart");
			return;
		}
		catch (Exception ex) {
			return;
		}
	}

	/**
	 * The byte both selects the item kind for readItems and picks the save name: 4 goes to
	 * "dataPotion" and 8 to "dataPotionClan", while other values are parsed but not saved.
	 */
	private static void handlePotionData(PacketBuffer c, byte b) {
		try {
			byte[] arr = new byte[c.getInput().available()];
			c.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			ItemDefinition.readItems(new DataInputStream(bais), true, b);
			if (b == 4) {
				ConfigSaver.save(arr, "dataPotion");
			}
			if (b != 8) return;
			ConfigSaver.save(arr, "dataPotionClan");
			return;
		}
		catch (Exception ex) {
			return;
		}
	}

	/**
	 * Shared by data types 28 and 29; it behaves like handlePotionData with kind 4.
	 */
	private static void handleDefaultPotionData(PacketBuffer c) {
		try {
			byte[] arr = new byte[c.getInput().available()];
			c.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			ItemDefinition.readItems(new DataInputStream(bais), true, (byte)4);
			ConfigSaver.save(arr, "dataPotion");
			return;
		}
		catch (Exception ex) {
			return;
		}
	}

	private static void handleItemList(PacketBuffer c) {
		try {
			Equipment slotItem;
			// Entries that fail to read are skipped without using an index, so the stored items
			// get levels 0, 1, 2 and so on with no gaps.
			cursorIndex = 0;
			Hero.shopList.clear();
			byte b = c.getInput().readByte();
			for (int i = 0; i < b; ++i) {
				slotItem = readEntry(c);
				if (slotItem == null) continue;
				slotItem.level = (short)cursorIndex;
				Hero.shopList.add(slotItem);
				cursorIndex = (short)(cursorIndex + 1);
			}
			// The list built here is replaced by the result of buildList before the quick slots
			// are refreshed.
			Hero.shopList = Item.buildList(Hero.shopList);
			MessageSender.getInstance().sendTypedText((byte)0, (byte)0, null);
			Hero.gameOver = false;
			// gameOver turns true at the first item whose maxDurability is -1, unless that item is
			// type 3 or 6 and readyCount has reached wakeLevel; an empty list leaves it false.
			for (int i = 0; i < Hero.shopList.size(); ++i) {
				slotItem = (Equipment)Hero.shopList.get(i);
				if (slotItem.maxDurability != -1 || (slotItem.type == 3 || slotItem.type == 6) && ItemListScreen.readyCount >= Hero.wakeLevel) continue;
				Hero.gameOver = true;
				break;
			}
			Hero.refreshQuickSlots();
			return;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Reads one item in its fixed field order. If the constructor read throws, the result is null;
	 * if a later read throws, the item is returned partly filled.
	 */
	private static Equipment readEntry(PacketBuffer c) {
		Equipment slotItem = null;
		try {
			slotItem = new Equipment(c.getInput().readShort(), c.getInput().readShort(), c.getInput().readShort(), c.getInput().readByte(), c.getInput().readByte(), c.getInput().readUTF(), c.getInput().readShort(), c.getInput().readShort());
			byte minLevel = c.getInput().readByte();
			short maxLevel = c.getInput().readShort();
			int duration = c.getInput().readInt();
			short power = c.getInput().readShort();
			int current = c.getInput().readInt();
			// A byte between current and the name string is read and discarded.
			c.getInput().readByte();
			slotItem.setStats(minLevel, maxLevel, duration, power, current, c.getInput().readUTF(), c.getInput().readByte(), c.getInput().readShort(), c.getInput().readByte());
			// Effects are cleared before the counted list of (byte, short) tags is added, so the
			// item keeps only the tags from this packet.
			slotItem.effects.clear();
			byte effectCount = c.getInput().readByte();
			for (int i = 0; i < effectCount; ++i) {
				Tag c2 = new Tag(c.getInput().readByte(), c.getInput().readShort());
				slotItem.effects.add(c2);
			}
			slotItem.flag = c.getInput().readByte();
			// A positive flag is followed by two shorts that are read only to skip them.
			if (slotItem.flag > 0) {
				c.getInput().readShort();
				c.getInput().readShort();
			}
			slotItem.subCategory = c.getInput().readByte();
			slotItem.tier = c.getInput().readByte();
			return slotItem;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return slotItem;
		}
	}
}
