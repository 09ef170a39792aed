/*
 * Turns incoming packets into client state, reading each field from packet.getInput() in a fixed
 * order, so the read order must match what the sender writes. Image packets are decoded into
 * frames and filed into keyed ImageLoader maps. Character-info and action packets update a
 * Character found by id. Data-update packets either fill static tables directly or parse a whole
 * payload and then persist the raw bytes through ConfigLoader.saveBytes. Item lists go through
 * loadItemList and readMonster, which share the static counter cachedAnswer; every handler catches
 * its own exceptions and either prints or drops them.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandlers extends PanelRenderer {
    /**
     * Reset to 0 by loadItemList and bumped once per non-null item, so items get cooldown values
     * 0..n-1 in packet order, before sorting.
     */
    private static short cachedAnswer;

	/**
	 * Reads a short code and treats all remaining bytes as one image; the code's range picks the
	 * target map and the key. The bands are tested from highest to lowest, so each test needs only
	 * a lower bound. For example, code 25042 fails the 26000 test, passes the 25000 test, and is
	 * stored in imageSet17 under "42".
	 */
	public static void routeMessage(Packet packet)
	{
		try
		{
			int code = packet.getInput().readShort();
			// available() sizes the buffer to whatever is left after the code, so the whole rest
			// of the packet is taken as image data.
			byte arr[] = new byte[packet.getInput().available()];
			packet.getInput().read(arr);
			ImageLoader.reset();
			Picture frame = Picture.fromBytes(arr);
			if(code >= 26000)
			{
				// Keys here start at 10000 (26005 gives "10005"), so they never collide with the
				// 10000 band's keys in the same map, which run 0..9999. Because a short tops out
				// at 32767, the highest key is "16767".
				ImageLoader.imageSet13.put(String.valueOf(10000 + (code - 26000)), new FrameRef(frame));
				return;
			}
			if(code >= 25000)
			{
				ImageLoader.imageSet17.put(String.valueOf(code - 25000), new FrameRef(frame));
				return;
			}
			if(code >= 24000)
			{
				ImageLoader.imageSet16.put(String.valueOf(code - 24000), new FrameRef(frame));
				return;
			}
			if(code >= 23000)
			{
				ImageLoader.imageSet15.put(String.valueOf(code - 23000), new FrameRef(frame));
				return;
			}
			if(code >= 22000)
			{
				ImageLoader.imageSet10.put(String.valueOf(code - 22000), new FrameRef(frame));
				return;
			}
			if(code >= 21000)
			{
				// Unlike the other bands, the full code is kept as the key, so entries from this
				// band ("21000" and up) cannot overlap the 4000 band's keys in imageSet4, which
				// run "0".."499".
				ImageLoader.imageSet4.put(String.valueOf(code), new FrameRef(frame));
				return;
			}
			if(code >= 20000)
			{
				ImageLoader.imageSet14.put(String.valueOf(code - 20000), new FrameRef(frame));
				return;
			}
			if(code >= 10000)
			{
				ImageLoader.imageSet13.put(String.valueOf(code - 10000), new FrameRef(frame));
				return;
			}
			if(code >= 9000)
			{
				ImageLoader.imageSet12.put(String.valueOf(code - 9000), new FrameRef(frame));
				return;
			}
			if(code >= 8000)
			{
				ImageLoader.imageSet11.put(String.valueOf(code - 8000), new FrameRef(frame));
				return;
			}
			if(code >= 7000)
			{
				ImageLoader.imageSet9.put(String.valueOf(code - 7000), new FrameRef(frame));
				return;
			}
			if(code >= 6500)
			{
				ImageLoader.imageSet8.put(String.valueOf(code - 6500), new FrameRef(frame));
				return;
			}
			if(code >= 6000)
			{
				ImageLoader.imageSet7.put(String.valueOf(code - 6000), new FrameRef(frame));
				return;
			}
			if(code >= 5000)
			{
				ImageLoader.imageSet6.put(String.valueOf(code - 5000), new FrameRef(frame));
				return;
			}
			if(code >= 4500)
			{
				ImageLoader.imageSet5.put(String.valueOf(code - 4500), new FrameRef(frame));
				return;
			}
			if(code >= 4000)
			{
				ImageLoader.imageSet4.put(String.valueOf(code - 4000), new FrameRef(frame));
				return;
			}
			if(code >= 3000)
			{
				ImageLoader.imageSet2.put(String.valueOf(code - 3000), new FrameRef(frame));
				return;
			}
			if(code >= 2000)
			{
				ImageLoader.imageSet3.put(String.valueOf(code - 2000), new FrameRef(frame));
				return;
			}
			if(code >= 1000)
			{
				ImageLoader.imageSet1.put(String.valueOf(code - 1000), new FrameRef(frame));
				return;
			}
			// Codes below 1000, including negative shorts, are stored under their own value, so a
			// negative code yields a key such as "-5".
			ImageLoader.imageSet0.put(String.valueOf(code), new FrameRef(frame));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Reads a slot byte, a short id and the image bytes. Only slot 7 stores the frame, in
	 * imageSet13 under the raw id. Frames for any other slot are decoded and then dropped.
	 */
	public static void handleShortMessage(Packet packet)
	{
		try
		{
			byte slotId = packet.getInput().readByte();
			int id = packet.getInput().readShort();
			byte arr[] = new byte[packet.getInput().available()];
			packet.getInput().read(arr);
			ImageLoader.reset();
			Picture frame = Picture.fromBytes(arr);
			switch(slotId)
			{
			case 7:
				ImageLoader.imageSet13.put(String.valueOf(id), new FrameRef(frame));
				break;
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Looks up the character by type and category. When none is found, the rest of the packet is
	 * left unread. Otherwise the fields are read in the sender's order: pType is read before attrA
	 * but is only assigned after name. The packet then splits on playerType, where types 2 and 3
	 * use a different field layout from all others. It ends with four optional shorts for the
	 * cape, body, shield and weapon.
	 */
	public static void handleCharInfo(Packet packet) {
	    try {
	        short charType = packet.getInput().readShort();
	        byte category = packet.getInput().readByte();

	        Character found = Character.findCharacter(charType, category);
	        if (found != null) {
	            byte pType = packet.getInput().readByte();
	            found.attrA = packet.getInput().readByte();
	            found.attrB = packet.getInput().readByte();
	            byte commandByte = packet.getInput().readByte();
	            found.side = packet.getInput().readByte();
	            found.name = packet.getInput().readUTF();
	            found.playerType = pType;
	            found.level = packet.getInput().readShort();
	            found.maxHp = packet.getInput().readInt();

	            StringBuffer logName = new StringBuffer(String.valueOf(WorldScene.localPlayer.name))
	                .append("char info name=")
	                .append(found.name)
	                .append(" maxhp=")
	                .append(found.maxHp)
	                .append(" cat ")
	                .append(category)
	                .append(" typePlayer ")
	                .append(found.playerType);

	            found.hp = packet.getInput().readInt();
	            found.mana = packet.getInput().readShort();
	            found.exp = packet.getInput().readInt();
	            found.tier = packet.getInput().readByte();

	            // Set before the branch below, which then overwrites animState for types 2 and 3.
	            if (found.playerType == 1) {
	                found.animState = 4;
	            }

	            // A non-positive hp marks the character dead through onAttacked(null); a living
	            // one gets its respawn timer cleared.
	            if (found.hp <= 0) {
	                found.onAttacked(null);
	                found.dead = true;
	            } else {
	                found.respawnTimer = 0;
	            }

	            // Layout for every player type except 2 and 3. Under path mode 4 a PlayerSprite is
	            // created with a 4x3 body box; otherwise the sprite is cleared and a 7x7 box is
	            // used.
	            if (found.playerType != 2 && found.playerType != 3) {
	                if (WorldMap.pathMode == 4) {
	                    found.sprite = new PlayerSprite(found.id, found.x, found.y, (byte) found.dir);
	                    found.setBodyBox(4, 3);
	                    found.bottomY = 100;
	                    found.moveMode = 4;
	                } else {
	                    found.sprite = null;
	                    found.setBodyBox(7, 7);
	                    found.bottomY = 26;
	                }

	                found.moveFlag = packet.getInput().readByte();
	                // This byte is read and thrown away so the stream stays aligned with the
	                // fields that follow.
	                packet.getInput().readByte();

	                // Only category 2 carries the two extra UTF strings, name then chat text.
	                if (category == 2) {
	                    found.npcName = packet.getInput().readUTF();
	                    found.chatText = packet.getInput().readUTF();
	                    StringBuffer npcLog = new StringBuffer("NPC name ")
	                        .append(found.npcName)
	                        .append(" chat ")
	                        .append(found.chatText);
	                }

	                // showCount is read only when bytes remain. A packet that stops here makes
	                // each of the four trailing shorts fall back to -1.
	                if (packet.getInput().available() > 0) {
	                    found.showCount = packet.getInput().readByte();
	                }

	                // Under path mode 3 the character type is echoed back to the sender before the
	                // sprites are randomized.
	                if (WorldMap.pathMode == 3) {
	                    PacketSender2.getInstance().sendShortD(charType);
	                    found.randomizeSprites();
	                }

	                // In view mode 1 the team indexes are renumbered after every update. The first
	                // character to arrive becomes the focus if nothing is focused yet.
	                if (WorldScene.viewMode == 1) {
	                    assignSlotIndexes();
	                    if (WorldScene.viewModeActive && WorldScene.focusEntity == null) {
	                        WorldScene.focusEntity = found;
	                    }
	                }
	            } else {
	                // For types 2 and 3, command 3 is mapped to -1 before handleCommand receives
	                // it.
	                if (commandByte == 3) {
	                    commandByte = -1;
	                }

	                found.animState = 4;
	                if (found.playerType == 3) {
	                    found.animState = 2;
	                }

	                found.slotA = packet.getInput().readShort();
	                byte stateByte1 = packet.getInput().readByte();

	                short parsedShort = packet.getInput().readShort();
	                byte stateByte2 = packet.getInput().readByte();

	                found.setBodyBox(2, 2);
	                // This replaces the attrA value read earlier in the packet with the second
	                // state byte.
	                found.attrA = stateByte2;
	                found.slotB = parsedShort;
	                found.onState(stateByte1);

	                if (WorldMap.pathMode == 4) {
	                    found.sprite = new PlayerSprite(found.id, found.x, found.y, (byte) found.dir);
	                    found.moveMode = 4;
	                }
	            }

	            // ready is set before handleCommand runs, so the command sees a fully filled
	            // character.
	            found.ready = true;
	            found.handleCommand(commandByte);
	            found.computeNameWidth();

	            short capeId;
	            // Each trailing short has its own try block. Once the stream ends, that read and
	            // every later one fall back to -1; for example, a packet ending right after capeId
	            // gives -1 for body, shield and weapon.
	            try {
	                capeId = packet.getInput().readShort();
	            } catch (Exception e) {
	                capeId = -1;
	            }
	            found.setCapeLayer(capeId);

	            short bodyIdx;
	            try {
	                bodyIdx = packet.getInput().readShort();
	            } catch (Exception e) {
	                bodyIdx = -1;
	            }
	            found.setBodyId(bodyIdx);

	            short shieldIdx;
	            try {
	                shieldIdx = packet.getInput().readShort();
	            } catch (Exception e) {
	                shieldIdx = -1;
	            }
	            found.setShieldId(shieldIdx);

	            short wpnIdx;
	            try {
	                wpnIdx = packet.getInput().readShort();
	            } catch (Exception e) {
	                wpnIdx = -1;
	            }
	            found.setWeaponId(wpnIdx);

	            StringBuffer partsLog = new StringBuffer("char_info name = ")
	                .append(found.name)
	                .append(" bay : ")
	                .append(capeId)
	                .append(" ")
	                .append(bodyIdx)
	                .append(" ")
	                .append(shieldIdx)
	                .append(" ")
	                .append(wpnIdx);
	        }
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	}
	/**
	 * Numbers the entities on side 1 and side 2 separately, each counting from 0 in list order,
	 * and leaves entities on any other side untouched. For example, sides [1,2,1,0,2] give
	 * teamIndex 0,0,1,unchanged,1. Because the counters are bytes, a side with more than 128
	 * entities wraps to negative indexes.
	 */
	private static void assignSlotIndexes() {
		byte flagB = 0;
		byte flagC = 0;

		for(int slot = 0; slot < WorldScene.entities.size(); slot++) {
			Character entity = (Character)WorldScene.entities.get(slot);
			if(entity.side == 1) {
				entity.teamIndex = (byte)flagB++;
				continue;
			}
			if(entity.side == 2) {
				entity.teamIndex = (byte)flagC++;
			}
		}
	}

	/**
	 * Plays a one-time reaction for a remote category-0 character. The local player, unknown ids
	 * and characters already marked handled are skipped, and a packet holding only the id does
	 * nothing. On low graphics the entity is removed instead of animated.
	 */
	public static void handleActionEvent2(Packet packet) {
	    try {
	        short entityId = packet.getInput().readShort();
	        if (packet.getInput().available() == 0) {
	            return;
	        }

	        byte actionType = packet.getInput().readByte();
	        if (entityId == WorldScene.localPlayer.id) {
	            return;
	        }

	        Character entity = Character.findCharacter(entityId, (byte) 0);
	        if (entity == null || entity.handled) {
	            return;
	        }

	        entity.handled = true;
	        if (MainCanvas.lowGraphic) {
	            WorldScene.removeEntity(entityId);
	            return;
	        }

	        switch (actionType) {
	            // The effect for type 1 is spawned only while WorldScene.flagB is set; the delay
	            // is applied either way.
	            case 1:
	                entity.delay = 8;
	                if (WorldScene.flagB) {
	                    WorldScene.spawnEffect((short) 31, 0, entity.x, entity.y, (byte) entity.dir, null);
	                }
	                break;

	            case 2:
	                // Within 100 pixels of either map edge the entity is clamped to that edge
	                // instead of getting an effect. For example, with pixelWidth 1000 and x 950,
	                // clampX becomes 1000 and delay becomes 10.
	                if (entity.x < 100) {
	                    entity.delay = 10;
	                    entity.clampX = 0;
	                } else if (entity.x > MainCanvas.worldMap.pixelWidth - 100) {
	                    entity.delay = 10;
	                    entity.clampX = MainCanvas.worldMap.pixelWidth;
	                } else {
	                    WorldScene.spawnEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.dir, null);
	                }
	                break;

	            case 3:
	                // For player types other than 2 and 3, this finds the HUD sprite with the same
	                // id, then the first pairTable row whose column 0 matches the current region.
	                // A match starts a timed action using columns 2 and 4 and returns. A sprite
	                // with no matching row, or no sprite at all, falls through to the standard
	                // effect below.
	                if (entity.playerType != 2 && entity.playerType != 3) {
	                    PlayerSprite sprite;
	                    for (int idx = 0; idx < WorldScene.hudLayers.size(); idx++) {
	                        sprite = (PlayerSprite) WorldScene.hudLayers.get(idx);
	                        if (sprite.id != entity.id) {
	                            continue;
	                        }

	                        for (int pairIdx = 0; pairIdx < WorldMap.pairTable.length; pairIdx++) {
	                            if (WorldMap.pairTable[pairIdx][0] == MainCanvas.worldMap.regionId) {
	                                entity.delay = 80;
	                                entity.onTimed(
	                                    (byte) (WorldMap.pairTable[pairIdx][2] - 1),
	                                    sprite.x,
	                                    WorldMap.pairTable[pairIdx][4]
	                                );
	                                return;
	                            }
	                        }
	                        // Only the first sprite whose id matches is checked; the outer loop
	                        // stops here.
	                        break;
	                    }

	                    WorldScene.spawnEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.dir, null);
	                } else {
	                    entity.delay = 80;
	                }
	                break;

	            default:
	                WorldScene.spawnEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.dir, null);
	                break;
	        }
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    }
	}

	/**
	 * Dispatches on an op byte. Blob ops parse a copy of the remaining bytes first and save them
	 * only afterwards, so a parse that throws leaves nothing saved. Count-prefixed ops read a byte
	 * count and then that many values. A negative count throws, and the outer catch drops the
	 * exception silently. Ops with no case, such as 1 and 14, are ignored.
	 */
	public final void handleDataUpdate(Packet packet) {
		try {
			byte opId = packet.getInput().readByte();
			byte arr[];
			ByteArrayInputStream bais;
			int totalParts;
			int partIdx;
			switch(opId) {
			case 2:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					Item.loadDefinitions(new DataInputStream(bais), true);
					ConfigLoader.saveBytes(arr, "dataAttri");
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				loadItemList(packet);
				break;

			case 4:
				WorldMap.offsetTable = new byte[totalParts = packet.getInput().readByte()];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					WorldMap.offsetTable[partIdx] = packet.getInput().readByte();
				}
				break;

			case 5:
				loadCharPartData(packet);
				break;

			case 6:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					WorldMap.loadNames(new DataInputStream(bais), true);
					ConfigLoader.saveBytes(arr, "dataNameMap");
				}
				catch(Exception ignored) { }
				break;

			case 7:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					MenuEntry.loadStrings(new DataInputStream(bais), true);
					ConfigLoader.saveBytes(arr, "dataNamePotionquest");
				}
				catch(Exception ignored) { }
				break;

			case 8:
				ShopTab.sellPriceRate = packet.getInput().readShort();
				ShopTab.maxPrice = packet.getInput().readShort();
				ShopTab.unitPrice = packet.getInput().readShort();
				break;

			case 9:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					WorldMap.loadItemDefs(new DataInputStream(bais));
					ConfigLoader.saveBytes(arr, "dataItemMap");
				}
				catch(Exception ignored) { }
				break;

			case 10:
				WorldMap.knownIds = new short[totalParts = packet.getInput().readByte()];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					WorldMap.knownIds[partIdx] = packet.getInput().readShort();
				}
				break;

			case 11:
				totalParts = packet.getInput().readByte();
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					// Java evaluates arguments left to right, so the seven fields are read in the
					// order the constructor lists them. Each Npc is cached under its itemId as a
					// string.
					Item _item = new Npc(packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte());
					Item.cacheB.put((new StringBuffer()).append(_item.itemId).toString(), _item);
				}

				// busy is set only after every entry has been read.
				PacketSender2.busy = true;
				break;

			case 12:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					SaveRecord.readAll(new DataInputStream(bais), true);
					ConfigLoader.saveBytes(arr, "dataUpgradeSave");
				}
				catch(Exception ignored) { }
				break;

			case 13:
				// Each row holds exactly six shorts; handleActionEvent2 matches on column 0 and
				// uses columns 2 and 4.
				WorldMap.pairTable = new short[totalParts = packet.getInput().readByte()][];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					WorldMap.pairTable[partIdx] = new short[6];
					for(int col = 0; col < WorldMap.pairTable[partIdx].length; col++) {
						WorldMap.pairTable[partIdx][col] = packet.getInput().readShort();
					}

				}
				break;

			case 15:
				try {
					arr = new byte[packet.getInput().available()];
					packet.getInput().read(arr);
					bais = new ByteArrayInputStream(arr);
					ItemDefinition.readItems(new DataInputStream(bais), true);
					ConfigLoader.saveBytes(arr, "dataMon");
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				break;

			case 17:
				// Stores the gap between the sender's clock and the local lastTimeMillis. For
				// example, 5000 received against 4200 gives 800.
				MainCanvas.serverTimeOffset = packet.getInput().readLong() - MainCanvas.lastTimeMillis;
				break;

			case 18:
				loadPotionByType(packet, (byte)8);
				break;

			case 19:
				// Two count-prefixed short arrays follow one after the other, so the second count
				// is read only after the first array is complete.
				UpgradePanel.upgradeCosts = new short[totalParts = packet.getInput().readByte()];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					UpgradePanel.upgradeCosts[partIdx] = packet.getInput().readShort();
				}

				UpgradePanel.unusedShorts = new short[totalParts = packet.getInput().readByte()];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					UpgradePanel.unusedShorts[partIdx] = packet.getInput().readShort();
				}

				break;

			case 21:
				// A 0 byte gives an offset of 0 and any other value gives 12; the HUD position is
				// updated in both cases.
				if(packet.getInput().readByte() == 0) {
					WorldScene.uiOffsetY = 0;
					BattleScreen.updateRowPositions();
				} else {
					WorldScene.uiOffsetY = 12;
					BattleScreen.updateRowPositions();
				}

				BattleScreen.updateHudPosition();
				break;

			case 22:
				byte type = packet.getInput().readByte();
				// Type 1 sets flagC, type 0 clears flagB, type 2 sets flagD, and any other type
				// changes nothing.
				if(type == 1) {
					WorldScene.flagC = true;
				} else {
					if(type == 0) {
						WorldScene.flagB = false;
					} else {
						if(type == 2) {
							WorldScene.flagD = true;
						}
						break;
					}
				}
				break;

			case 23:
				loadCharPartData(packet);
				break;

			case 25:
				loadPotionByType(packet, (byte)4);
				break;

			case 26:
				// paused is set before the strings are read, so it stays set even if a read fails
				// partway through. The texts are keyed "0", "1" and so on in arrival order.
				PacketSender2.paused = true;
				byte charCat = packet.getInput().readByte();
				for(int k = 0; k < charCat; k++) {
					String text = packet.getInput().readUTF();
					Item.textCache.put(String.valueOf(k), text);
				}

				break;

			case 27:
				if(packet.getInput().readByte() == 1) {
					WorldScene.flagJ = true;
				} else {
					WorldScene.flagJ = false;
				}
				break;

			case 28:
			case 29:
				// Ops 28 and 29 do the same work as op 25.
				loadPotionTable(packet);
				break;

			case 30:
				GameText.statusEffectNames = new String[totalParts = packet.getInput().readByte()];
				for(partIdx = 0; partIdx < totalParts; partIdx++) {
					GameText.statusEffectNames[partIdx] = packet.getInput().readUTF();
				}

				break;

			default:
				break;
			}
		}
		catch(Exception ignored) { }
	}
	/**
	 * Shared by ops 5 and 23, which both parse the rest of the packet as part data and save it
	 * under the same name.
	 */
	private static void loadCharPartData(Packet packet) {
		try {
			byte arr[] = new byte[packet.getInput().available()];
			packet.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			EffectDataLoader.loadVersion(new DataInputStream(bais));
			ConfigLoader.saveBytes(arr, "dataCharPart");
		}
		catch(Exception ignored) { }
	}

	/**
	 * Parses the rest of the packet for the given type. The raw bytes are saved only for types 4
	 * and 8, each under its own name, and only if parsing succeeds.
	 */
	private static void loadPotionByType(Packet packet, byte potionType) {
		try {
			byte arr[] = new byte[packet.getInput().available()];
			packet.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			Item2.loadFromStream(new DataInputStream(bais), true, potionType);
			if(potionType == 4) {
				ConfigLoader.saveBytes(arr, "dataPotion");
			}
			if(potionType == 8) {
				ConfigLoader.saveBytes(arr, "dataPotionClan");
			}
		}
		catch(Exception ignored) { }
	}

	/**
	 * Behaves like loadPotionByType with type 4: parse, then save under "dataPotion".
	 */
	private static void loadPotionTable(Packet packet) {
		try {
			byte arr[] = new byte[packet.getInput().available()];
			packet.getInput().read(arr);
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			Item2.loadFromStream(new DataInputStream(bais), true, (byte)4);
			ConfigLoader.saveBytes(arr, "dataPotion");
		}
		catch(Exception ignored) { }
	}

	/**
	 * Rebuilds Hero.shopItems from a count-prefixed list. Null results are skipped without using
	 * up a cooldown value. The list is then sorted and a reply is sent before the busy state is
	 * worked out.
	 */
	private static void loadItemList(Packet packet) {
		try {
			cachedAnswer = 0;
			Hero.shopItems.clear();
			int count = packet.getInput().readByte();

			for(int idx = 0; idx < count; idx++) {
				Item3 item = readMonster(packet);
				if(item != null) {
					item.cooldown = cachedAnswer;
					Hero.shopItems.add(item);
					cachedAnswer++;
				}
			}

			Hero.shopItems = Item.sortItems(Hero.shopItems);
			PacketSender2.getInstance().sendByteByteString((byte)0, (byte)0, null);
			Hero.isBusy = false;

			// isBusy becomes true at the first item with rank -1, unless that item has type 3 or 6
			// and readyCount has reached reserveFlagA, in which case the scan moves on.
			for(int idx = 0; idx < Hero.shopItems.size(); idx++) {
				Item3 item = (Item3)Hero.shopItems.get(idx);
				if(item.rank == -1) {
					if((item.itemType == 3 || item.itemType == 6) && BattleStatus.readyCount >= Hero.reserveFlagA) {
						continue;
					}
					Hero.isBusy = true;
					break;
				}
			}

			Hero.refreshShopSlots();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when the constructor's reads fail. A failure after that point still
	 * returns the partly filled item.
	 */
	private static Item3 readMonster(Packet packet) {
		Item3 item = null;
		try {
			item = new Item3(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readShort());

			byte flags = packet.getInput().readByte();
			short price = packet.getInput().readShort();
			int cost = packet.getInput().readInt();
			short special = packet.getInput().readShort();
			int seller = packet.getInput().readInt();
			// This byte is read and discarded so the stream stays aligned.
			packet.getInput().readByte();
			String note = packet.getInput().readUTF();
			byte tier = packet.getInput().readByte();
			short extra = packet.getInput().readShort();

			// The ninth stats value is read inline as the last argument, after all the locals
			// above.
			item.setStats(flags, price, cost, special, seller, note, tier, extra, packet.getInput().readByte());
			item.effects.clear();

			// A byte count followed by that many (byte, short) effect pairs; a zero or negative
			// count leaves the effects list empty.
			int count = packet.getInput().readByte();

			for(int idx = 0; idx < count; idx++) {
				Token entry = new Token(packet.getInput().readByte(), packet.getInput().readShort());
				item.effects.add(entry);
			}

			item.extraFlag = packet.getInput().readByte();
			// A positive extraFlag means two shorts follow; they are read only to skip past them
			// before rarity.
			if(item.extraFlag > 0) {
				packet.getInput().readShort();
				packet.getInput().readShort();
			}

			item.rarity = packet.getInput().readByte();
			item.minLevel = packet.getInput().readByte();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
