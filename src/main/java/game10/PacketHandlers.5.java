/*
 * Handlers here read packet fields in a fixed order from a PacketBuffer's input stream and apply
 * them to entities, panels and effects held in shared static state such as GameScene, GameCanvas,
 * Player2 and WheelScreen2. Every read consumes the next field, so the order of reads must match
 * the order the sender wrote them, and a skipped read shifts every later field. Entities are found
 * by id and kind through Player3.findEntity, and most handlers return early when none is found or
 * isActive() is true. Each handler wraps its reads in a try block, so a short or malformed packet
 * stops at the failing read instead of propagating. The only instance state is textOffset, which
 * staggers the floating labels drawn by updateEntityHp.
 */
package game10;

public final class PacketHandlers extends BoardPainter{
	
	/**
	 * Extra upward shift for floating labels, cycling 0, 10, 20, 0 across successive HP updates so
	 * labels from quick updates do not overlap.
	 */
	private int textOffset = 0;
	
	/**
	 * Updates the HP and other related stats of various game entities based on packet data.
	 *
	 * @param buffer The packet buffer containing the data for the HP update.
	 */
	public final void updateEntityHp(PacketBuffer buffer) {
		try {
			// 1. Read base data from the packet
			short entityId = buffer.getInput().readShort();
			byte entityType = buffer.getInput().readByte();
			// 2. Find the corresponding entity
			Player3 entity;
			// On early return the rest of the packet's fields are left unread.
			if ((entity = Player3.findEntity(entityId, (byte) entityType)) == null || entity.isActive()) {
			    return; // Entity not found or is currently inactive
			}
			
			entity.hp = buffer.getInput().readInt();
			
			// This second int is stored in entity.energy below and passed to matching pending drop
			// entries, so both see the same value.
			int hpChange = buffer.getInput().readInt();
			int expChange;
			// A zero change draws no label; a non-zero change is formatted with an explicit sign,
			// e.g. 15 becomes "+15", while -7 already prints as "-7".
			if((expChange = buffer.getInput().readInt()) != 0) {
				String expString = String.valueOf(expChange);
				if(expChange > 0) {
					expString = "+" + expChange;
				}
				if(entity == GameScene.localPlayer){
					// Label sits left of the entity and about three quarters of its height above
					// y, using integer division: height 52 gives 52/4*3 = 39, then textOffset is
					// subtracted.
					GameScene.addLabel(expString, entity.x - 12, entity.y - (entity.height/4*3) - textOffset, (byte) 3);
				}
				
			}
			entity.energy = hpChange;
			// Only an entity in state 4 that now has positive energy is reset; the check uses the
			// value just written.
			if (entity.state == 4 && entity.energy > 0) {
			    entity.reset();
			}
			if (entityType == 0) {
			    // Every entry in Player2.pendingDrops whose key equals the entity id gets the new
			    // energy, hp and maxHp, so duplicate keys are all updated.
			    for (int i = 0; i < Player2.pendingDrops.size(); i++) {
			        SocialEntry listItem;
			        if ((listItem = (SocialEntry) Player2.pendingDrops.get(i)).key != entityId) continue;
			        if (entityType == 0) {
			            listItem.setLocation(hpChange, entity.hp, entity.maxHp);
			        }
			    }
			}
			if (entityType != 1) {
				entity.mp = buffer.getInput().readInt();
				int shieldValue = buffer.getInput().readInt();
				int rubyChange;
				if((rubyChange = buffer.getInput().readInt()) != 0) {
					String rubyString = String.valueOf(rubyChange);
					if(rubyChange > 0) {
						rubyString = "+" + rubyChange;
					}
					if(entity == GameScene.localPlayer){
						// Drawn at x + 12, mirroring the experience label at x - 12, with style 4
						// instead of 3.
						GameScene.addLabel(rubyString, entity.x + 12, entity.y - (entity.height/4*3) - textOffset, (byte) 4);
					}
					
				}
				// Shield is assigned only after the ruby label is handled, and only for non-type-1
				// packets.
				entity.shield = shieldValue;
			}
			// With steps of 10, the value reaches 30 after 20 and is reset, giving the 0, 10, 20
			// cycle.
			textOffset += 10;
			if(textOffset > 20){
				textOffset = 0;
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Updates the state of various game entities based on packet data.
	 *
	 * @param buffer The packet buffer containing the data for the state update.
	 */
	public static void updateEntityState(PacketBuffer buffer) {
		try {
			// This handler always looks the entity up with kind 0, so the id refers to a kind-0
			// entity.
			short entityid = buffer.getInput().readShort();
			byte actionId = buffer.getInput().readByte();
			byte actionParam = buffer.getInput().readByte();
			byte actionExtra = buffer.getInput().readByte();
			Player3 entity;
			if ((entity = Player3.findEntity(entityid, (byte) 0)) == null
					|| entity.isActive()) {
				return;
			}
			// The previous action is kept so the notice below can compare the old and new values.
			byte state = entity.action;
			entity.action = actionId;
			entity.actionParam = actionParam;
			entity.actionExtra = actionExtra;
			// Only the local player gets panel label, server echo and notice updates; other
			// entities just store the new values.
			if (entity == GameScene.localPlayer) {
				GameCanvas.playerInfo.label = GameTexts.massacreLabel;
				if (actionId == 0) {
					GameCanvas.playerInfo.label = GameTexts.disableMassacreLabel;
				}
				if (MapRegion.pathMode == 1) {
					// In path mode 1 the new action id is sent straight back with a second byte of
					// 1.
					PacketSender.getInstance().sendTwoBytes(actionId, (byte) 1);
				}
				// Notice choice traced: old 0 shows the disable-state label whatever the new
				// value; old 2 and new 0 shows the on message; old 2 and new 3 shows none.
				if (state == 0) {
					BattleView.setNoticeText(
							GameTexts.disableMassacreStateLabel,
							Fonts.smallFont);
				} else if (actionId == 0) {
					BattleView.setNoticeText(GameTexts.massacreOnMessage,
							Fonts.smallFont);
				}
			}
			// A short is read and discarded to reach hitFlags and hitType.
			buffer.getInput().readShort();
			entity.hitFlags = buffer.getInput().readByte();
			entity.hitType = buffer.getInput().readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads and stores a list of indices (IDs) received from a packet.
	 *
	 * @param buffer The packet buffer containing the list of indices.
	 */
	public static void readIndexList(PacketBuffer buffer) {
		try {
			// The count is a signed byte, so at most 127 ids; a negative count throws before the
			// array is replaced and is silently ignored.
			int readCount = buffer.getInput().readByte();
			// The previous id array is replaced; if the stream ends mid-loop, the unread entries
			// stay 0.
			Player2.pendingFriendIds = new short[readCount];
			for (int i = 0; i < readCount; i++) {
				Player2.pendingFriendIds[i] = buffer.getInput().readShort();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads a common header (action, target id, kind, effect id), then any action-specific fields,
	 * and mostly turns each action into a GameScene.addEffect call on the target entity.
	 */
	public static void handleObjectAction(PacketBuffer buffer) {
		try {
			int action = buffer.getInput().readByte();
			short targetId = buffer.getInput().readShort();
			byte kind = buffer.getInput().readByte();
			short effectId = buffer.getInput().readShort();
			Player3 entity;
			// Actions 16 to 18 skip this check because they walk every scene entity and never use
			// the looked-up one.
			if (((entity = Player3.findEntity(targetId, (byte) kind)) == null
					|| entity.isActive())
					&& (action < 16 || action > 18)) {
				return;
			}
			switch (action) {
			case 0:
				if (entity == GameScene.localPlayer) {
					// Cursor icon 13 takes priority; the maxHp check only runs when it does not
					// match.
					if (GameScene.cursorIcon == 13) {
						GameScene.addPopup(13, 0);
					} else if (GameScene.localPlayer.maxHp == 20) {
						GameScene.addPopup(19, 0);
					}

					// For inventory items of kind 3 whose slot equals the local player's maxHp,
					// every line with subType lowerLimit is switched to type 4.
					for (int i = 0; i < Player2.inventory.size(); i++) {
						Item listItem;
						if ((listItem = (Item) Player2.inventory.get(i)).kind != 3) {
							continue;
						}
						if (listItem.slot != GameScene.localPlayer.maxHp) {
							continue;
						}
						for (int p = 0; p < listItem.lines.size(); p++) {
							ItemInfo lineA;
							if ((lineA = (ItemInfo) listItem.lines.get(p)).subType != ItemInfo.lowerLimit) {
								continue;
							}
							lineA.type = 4;
						}
					}
				}

				GameScene.addEffect((short) 28, 0, entity.x, entity.y,
						entity.id, entity.kind, (byte) entity.facing, entity);
				break;

			case 1:
				if (entity == GameScene.localPlayer) {
					// Panel defaults are re-initialised only while the main or side panel is the
					// current screen.
					if (GameCanvas.currentScreen == GameCanvas.mainPanel
							|| GameCanvas.currentScreen == GameCanvas.sidePanel) {
						GameCanvas.playerInfo.initPanelDefaults();
					}
				}
				entity.playAction((byte) 3, (short) 165, (short) 0);
				break;

			case 2:
				int targetX = buffer.getInput().readShort();
				int targetY = buffer.getInput().readShort();
				// Tile coordinates become pixels at 24 per tile, e.g. (5, 3) becomes (120, 72),
				// then are narrowed to short.
				targetX *= 24;
				targetY *= 24;
				entity.x = (short) targetX;
				entity.y = (short) targetY;
				entity.playAction((byte) 3, (short) 17, effectId);
				break;

			case 3:
				if (entity != null) {
					GameScene
							.addEffect((short) 46, 0, entity.x, entity.y, entity.id,
									entity.kind, (byte) entity.facing, entity);
				}
				break;

			case 4:
				// Cases 4 and 5 read a second target from the stream; the effect starts at the
				// entity's position and is addressed to that second target.
				int targetId2 = buffer.getInput().readShort();
				byte kind2 = buffer.getInput().readByte();
				GameScene
						.addEffect((short) 96, 0, entity.x, entity.y,
								(short) targetId2, (byte) kind2,
								(byte) entity.facing, entity, effectId);
				break;

			case 5:
				int targetId3 = buffer.getInput().readShort();
				byte kind3 = buffer.getInput().readByte();
				GameScene
						.addEffect((short) 97, 0, entity.x, entity.y,
								(short) targetId3, (byte) kind3,
								(byte) entity.facing, entity, effectId);
				break;

			case 6:
				short targetId4 = buffer.getInput().readShort();
				byte kind4 = buffer.getInput().readByte();
				Player3 targetEntity;
				// The effect is placed at the second target only if it is found, but clearTarget
				// runs on the entity either way.
				if ((targetEntity = Player3.findEntity(targetId4, (byte) kind4)) != null) {
				    GameScene.addEffect((short) 101, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte) 0, entity);
				}
				entity.clearTarget();
				break;
			case 7:
				GameScene.addEffect(
						(short) 101, 0, entity.x,
						entity.y, entity.id, entity.kind, (byte) 0, entity);
				break;
			case 8:
				GameScene
						.addEffect(
								(short) 104,
								buffer.getInput().readByte(), entity.x, entity.y, entity.id, entity.kind,
								(byte) 0, entity);
				break;
			case 9:
				GameScene
						.addEffect(
								(short) 105,
								buffer.getInput().readByte(), entity.x, entity.y, entity.id, entity.kind,
								(byte) 0, entity);
				break;
			case 10:
				GameScene
						.addEffect(
								(short) 106,
								0, entity.x, entity.y, entity.id, entity.kind,
								(byte) 0, entity);
				break;
			case 11:
				GameScene.addEffect((short) 115, 0, entity.x, entity.y, 0,
						(byte) 0, entity);
				break;
			case 12:
				// Case 12 reads a short, a byte and a new effect id that overwrites the header
				// one, then maps it to a part; e.g. 233 gives 4, 611 gives 24, and unlisted ids
				// keep 0.
				int kind5 = buffer.getInput().readShort();
				byte tileId6 = buffer.getInput().readByte();
				effectId = buffer.getInput().readShort();
				int part = 0;
				if (effectId == 180) {
					part = 0;
				} else if (effectId == 181) {
					part = 1;
				} else if (effectId == 182) {
					part = 2;
				} else if (effectId == 193) {
					part = 3;
				} else if (effectId == 233) {
					part = 4;
				}
				else if (effectId == 234) {
					part = 5;
				} else if (effectId == 235) {
					part = 6;
				} else if (effectId == 577) {
					part = 7;
				} else if (effectId == 611) {
					part = 24;
				}

				new StringBuffer("con song >>>").append(effectId)
						.append(" frame ").append(part);

				GameScene.addEffect((short) 127, part, entity.x, entity.y, (short) kind5,
						(byte) tileId6, (byte) 0, entity);
				break;

			case 13:
				int kind6 = buffer.getInput().readShort();
				byte tileId7 = buffer.getInput().readByte();
				effectId = buffer.getInput().readShort();
				// Case 13 uses the same ids shifted by 10 (180 gives 10, 577 gives 17), except 611
				// still gives 24 and unlisted ids default to 10.
				int part2 = 10;
				if (effectId == 180) {
					part2 = 10;
				} else if (effectId == 181) {
					part2 = 11;
				} else if (effectId == 182) {
					part2 = 12;
				} else if (effectId == 193) {
					part2 = 13;
				} else if (effectId == 233) {
					part2 = 14;
				}
				else if (effectId == 234) {
					part2 = 15;
				} else if (effectId == 235) {
					part2 = 16;
				} else if (effectId == 577) {
					part2 = 17;
				} else if (effectId == 611) {
					part2 = 24;
				}
				new StringBuffer("con song fali >>>").append(effectId)
						.append(" frame ").append(part2);
				GameScene.addEffect((short) 127, part2, entity.x, entity.y, (short) kind6,
						(byte) tileId7, (byte) 0, entity);
				break;

			case 14:
				// Cases 14 and 15 reuse the header's target id and kind instead of reading new
				// ones.
				GameScene.addEffect((short) 130, 0, entity.x, entity.y,
						(short) targetId, (byte) kind, (byte) 0, entity,
						effectId);
				break;
			case 15:
				GameScene.addEffect((short) 131, 0, entity.x, entity.y,
						(short) targetId, (byte) kind, (byte) 0, entity,
						effectId);
				break;
			case 16:
				// Case 16 affects every kind-0 entity except those whose owner code equals this
				// id; entities without an owner are included.
				int ownerEntityId = buffer.getInput().readShort();
				Player3 listItem;
				for (int i = 0; i < GameScene.entities.size(); i++) {
					if ((listItem = (Player3) GameScene.entities.get(i)).kind != 0) {
						continue;
					}
					if (listItem.owner != null) {
						if (ownerEntityId == listItem.owner.code) {
							continue;
						}
					}
					listItem.applyStatus((short) 1, effectId);
					GameScene.addEffect((short) 149, 0, listItem.x, listItem.y,
							(short) listItem.id, (byte) listItem.kind,
							(byte) 0, listItem, effectId);
				}

				break;
			case 17:
				int ownerEntityId2 = buffer.getInput().readShort();
				Player3 listItem2;
				for (int i = 0; i < GameScene.entities.size(); i++) {
					if ((listItem2 = (Player3) GameScene.entities.get(i)).kind != 0) {
						continue;
					}
					if (listItem2.owner != null) {
						if (ownerEntityId2 == listItem2.owner.code) {
							continue;
						}
					}
					GameScene.addEffect((short) 151, 0, listItem2.x, listItem2.y,
							(short) listItem2.id, (byte) listItem2.kind,
							(byte) 0, listItem2, effectId);
					// The second effect gets effectId / 10 with integer division, e.g. 125 gives
					// 12.
					GameScene.addEffect((short) 150, (byte) 0,
							listItem2.x, listItem2.y, (short) listItem2.id,
							(byte) listItem2.kind, (byte) 0, listItem2,
							effectId / 10);
				}

				break;
			case 18:
				int ownerEntityId3 = buffer.getInput().readShort();
				Player3 listItem3;
				for (int i = 0; i < GameScene.entities.size(); i++) {
					if ((listItem3 = (Player3) GameScene.entities.get(i)).kind != 0) {
						continue;
					}
					// Case 18 is the inverse selection: only kind-0 entities whose owner code
					// matches are affected.
					if (listItem3.owner == null || ownerEntityId3 != listItem3.owner.code) {
						continue;
					}
					GameScene.addEffect((short) 151, (byte) 1,
							listItem3.x, listItem3.y, (short) listItem3.id,
							(byte) listItem3.kind, (byte) 0, listItem3,
							effectId);
					listItem3.applyStatus((short) 11, effectId);
				}

				break;
			case 19:
				// Effect 80 is placed half the entity's height above its y; effect 152 again gets
				// effectId / 10.
				GameScene.addEffect((short) 80, 0, entity.x,
						entity.y - entity.height / 2, (byte) 0, null);
				GameScene.addEffect((short) 152, 0, entity.x, entity.y,
						(short) targetId, (byte) kind, (byte) 0, entity,
						effectId / 10);
				break;
			case 20:
				if (GameCanvas.currentScreen == GameCanvas.mainPanel
						|| GameCanvas.currentScreen == GameCanvas.sidePanel) {
					GameCanvas.playerInfo.initPanelDefaults();
				}
				GameScene.addEffect((short) 153, 0, entity.x, entity.y,
						entity.id, entity.kind, (byte) 0, entity);
				break;
			case 21:
				GameScene.addEffect((short) 156, 0, entity.x, entity.y,
						entity.id, entity.kind, (byte) 0, entity, effectId);
				break;
			case 22:
				GameScene.addEffect((short) 159, 0, entity.x, entity.y,
						entity.id, entity.kind, (byte) entity.facing,
						entity);
				break;
			case 23:
				if (GameCanvas.currentScreen == GameCanvas.mainPanel
						|| GameCanvas.currentScreen == GameCanvas.sidePanel) {
					GameCanvas.playerInfo.initPanelDefaults();
				}
				GameScene.addEffect((short) 158, 0, entity.x, entity.y,
						entity.id, entity.kind, (byte) 0, entity);
				break;
			case 24:
				GameScene.addEffect((short) 162, 0, entity.x, entity.y - 2,
						entity.id, entity.kind, (byte) 0, entity);
				break;
			case 25:
				if (GameCanvas.currentScreen == GameCanvas.mainPanel
						|| GameCanvas.currentScreen == GameCanvas.sidePanel) {
					GameCanvas.playerInfo.initPanelDefaults();
				}
				GameScene
						.addEffect((short) 178, 0, entity.x, entity.y,
								entity.id, entity.kind, (byte) 0, entity);
				break;
		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads item definitions from a packet and creates corresponding Monster objects.
	 *
	 * @param buffer The packet buffer containing the item definitions.
	 */
	public static void loadItemDefinitions(PacketBuffer buffer) {
		// Runs before the try, so despawned entries are removed even if the packet then fails to
		// parse.
		GameScene.removeDespawned();
		try {
			// Signed count byte: at most 127 definitions, and a negative value runs the loop zero
			// times.
			byte count = buffer.getInput().readByte();
			boolean milestoneOnePassed = false;
			for (int i = 0; i < count; i++) {
				
				int indexId = buffer.getInput().readShort();
				
				String itemName = buffer.getInput().readUTF();
				
				String programmerName = buffer.getInput().readUTF();
				String name = buffer.getInput().readUTF();
				int maxHp = buffer.getInput().readShort();
				int currentHp = buffer.getInput().readShort();
				byte action = buffer.getInput().readByte();
				int energy = buffer.getInput().readByte();
				byte grade = buffer.getInput().readByte();
				byte flags = buffer.getInput().readByte();
				byte typeID = buffer.getInput().readByte();
				Monster item = new Monster(itemName, programmerName,
						(short) indexId, (short) maxHp, (short) currentHp,
						(byte) grade, (byte) flags, (byte) typeID);
				item.state2 = (byte) action;
				item.label = name;
				// The byte read as energy is assigned to flags after construction, replacing
				// whatever the constructor set there.
				item.flags = (byte) energy;
				
				// A non-zero typeID means position, a fixed 26x52 size (width 100 in path mode 4)
				// and a slot list follow; zero means two action bytes follow instead.
				if (typeID != 0) {
					
						item.setX(buffer.getInput().readShort());
						item.setY(buffer.getInput().readShort());
						item.height = 52;
						item.width = 26;
						if (MapRegion.pathMode == 4) { 
							item.width = 100;
						}
						byte wingCnt = buffer.getInput().readByte();
						// Slots start at -1 and each reads a presence byte, with a short following
						// only when it is 1; e.g. count 3 with flags 1, 0, 1 gives [a, -1, b].
						short[] wings = new short[wingCnt];
						for (int i2 = 0; i2 < wings.length; i2++) {
							wings[i2] = -1;
						}
						for (int j = 0; j < wingCnt; j++) {
							if (buffer.getInput().readByte() == 1) {
								wings[j] = buffer.getInput().readShort();
							}
						}
						item.setSlots(wings);
					
				} else {
					item.setAction(buffer.getInput().readByte(),
							buffer.getInput().readByte());
				}
				// The item is made visible and registered in the scene before spawn() is called.
				item.offscreen = false;
				item.visible = true;
				GameScene.registerPlayer(item);
				item.spawn();
				// Only the first definition with action 98 in this packet sends packet 63; later
				// matches in the same call are skipped.
				if (action == 98 && !milestoneOnePassed) {
					milestoneOnePassed = true;
					PacketHolder packet;
					(packet = PacketSender.getInstance()).startPacket((byte) 63);
					packet.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles updates related to item or stall menus. This can involve creating,
	 * refreshing, or interacting with shop/stall UI elements based on packet data.
	 *
	 * @param buffer The packet buffer containing the menu update data.
	 */
	public static void handleMissionUpdate(PacketBuffer buffer) {
		try {
			// Update type 0 builds a stall page, 1 a shop page, 2 selects an item, and 3 drives
			// the wheel screen; any other type returns without reading further.
			byte updateType = buffer.getInput().readByte();
			if (updateType == 0) {
				
				String stallTitle = buffer.getInput().readUTF();
				final int itemCount = buffer.getInput().readShort();
				
				ObjectList itemList = new ObjectList();
				for (int i2 = 0; i2 < itemCount; i2++) {
					
					short itemId = buffer.getInput().readShort();
					
					String itemName = buffer.getInput().readUTF();
					
					String itemDescription = buffer.getInput().readUTF();
					int cost = buffer.getInput().readShort();
					
					String kind = buffer.getInput().readUTF();
					Item item3 = new Item2(itemId, (short)cost,
							(String) itemName, (String) itemDescription,  (short) 0);

					final int attrCount = buffer.getInput().readByte();
					for (int i = 0; i < attrCount; i++) {
						item3.addAttribute(
								buffer.getInput().readByte(),
								buffer.getInput().readShort(),ItemInfo.upperEdge);
					}
					// An empty kind string adds no line.
					if (!"".equals(kind)) {
						item3.addLine(kind, (byte) 5);
					}
					// Cost takes priority for the price line; extra is only used when cost is not
					// positive, and it is not read from this packet.
					if (item3.cost > 0) {
						item3.insertLine(GameTexts.priceLabel + " "
								+ item3.cost + " " + GameTexts.beriLabel,
								(byte) 5);
					} else if (item3.extra > 0) {
						item3.insertLine(GameTexts.priceLabel + " "
								+ item3.extra + " " + GameTexts.rubyLabel,
								(byte) 5);
					}
					itemList.add(item3);
				}
				// The side panel is replaced by a fresh selection screen holding only the shop
				// page and opened over playerInfo.
				GameCanvas.sidePanel = new SelectionScreen(InfoPanel2.panelTop);
				ObjectList list = new ObjectList();
				GameCanvas.sidePanel.showBorder = true;
				GameCanvas.topMenu.setMode((byte) 1);
				Shop shop;
				(shop = new Shop(stallTitle, itemList, (byte) 107, InfoPanel2.panelTop)).enabled = false;
				list.add((Object)shop);
				GameCanvas.sidePanel.setItems(list);
				GameCanvas.sidePanel.selectedIndex = 0;
				GameCanvas.sidePanel.open((Screen.BackgroundPanel)GameCanvas.playerInfo);
				GameCanvas.sidePanel.mode = 1;
				GameCanvas.sidePanel.selectCurrentPage();
				return;
			} else if (updateType == 1) {
				int itemCount2 = buffer.getInput().readShort();
				ObjectList itemList2 = new ObjectList();
				for (int i4 = 0; i4 < itemCount2; i4++) {
					short itemId2 = buffer.getInput().readShort();
					String itemName2 = buffer.getInput().readUTF();
					
					String itemDescription2 = buffer.getInput().readUTF();
					int kind2 = buffer.getInput().readShort();
					Item item2 = new Stall(itemId2, (short)kind2, (String) itemName2,(String) itemDescription2);
					// A flag byte of 1 marks the item equipped with a line and grade 1.
					if (buffer.getInput().readByte() == 1) {
						item2.insertLine(GameTexts.equippedLabel, (byte) 1);
						item2.grade = 1;
					}
					int attrCount4 = buffer.getInput().readByte();
					for (int j4 = 0; j4 < attrCount4; j4++) {
						item2.addAttribute(
								buffer.getInput().readByte(),
								buffer.getInput().readShort(),ItemInfo.upperEdge);
					}
					itemList2.add(item2);
				}
				GameCanvas.sidePanel = new SelectionScreen(InfoPanel2.panelTop);
				ObjectList list2 = new ObjectList();
				GameCanvas.sidePanel.showBorder = true;
				GameCanvas.subMenuA = new ShopMenu(
						GameTexts.shopTitle,
						itemList2, (byte) 6, InfoPanel2.panelTop);
				GameCanvas.subMenuA.createButtons();
				list2.add((Object)GameCanvas.subMenuA);
				GameCanvas.sidePanel.setItems(list2);
				GameCanvas.sidePanel.selectedIndex = 0;
				// Unlike type 0, this shop page opens over the auction screen.
				GameCanvas.sidePanel.open((Screen.BackgroundPanel)GameCanvas.auctionScreen);
				GameCanvas.sidePanel.mode = 1;
				GameCanvas.sidePanel.selectCurrentPage();
				return;
			} else if (updateType == 2) {
				int itemIndex = buffer.getInput().readShort();
				// Acts on the ShopMenu built by an earlier type 1 update.
				GameCanvas.subMenuA.selectItem((short) itemIndex);
				return;
			} else if (updateType != 3)
				return;
			// Sub-action 0 creates a new wheel screen holding the potion; sub-action 1 updates
			// that same instance, so 0 must arrive first.
			byte action = buffer.getInput().readByte();
			if (action == 0) {
				
				short potionId = buffer.getInput().readShort();
				short quantity = buffer.getInput().readShort();
				byte category = buffer.getInput().readByte();
				short iconId = buffer.getInput().readShort();
				new StringBuffer("id num cat icon = ").append(potionId)
						.append(" , ").append(quantity).append(" , ")
						.append(category).append(" , ").append(iconId);
				
				Item2 potion = new Item2(category, potionId,  quantity, false);
				potion.spriteId = iconId;
				WheelScreen2.instance9 = new WheelScreen2();				
				WheelScreen2.instance9.potion = potion;
				
				WheelScreen2.instance9.open((Screen.BackgroundPanel)GameCanvas.playerInfo);
			} else if (action == 1) {
				BattleView.showNotice = false;
				WheelScreen2.instance9.potion.durability =
						buffer.getInput().readShort();
				short icon = buffer.getInput().readShort();
				new StringBuffer("xu hanh trinh con lai = ")
						.append(WheelScreen2.instance9.potion.durability);
				// An icon of -1 means no reward follows: the wheel goes to phase 1 with its timer
				// reset and nothing more is read.
				if (icon == -1) {
					WheelScreen2.instance9.showingReward = false;
					WheelScreen2.instance9.phase = 1;
					WheelScreen2.instance9.timer = 0;
					return;
				}
				byte potid = buffer.getInput().readByte();
				// The reward is built from the extra byte and the icon, then shown by switching to
				// phase 1 with the timer reset.
				Item2 item = new Item2(potid, (short) -1, icon,"", (byte) 0);
				
				new StringBuffer("potionNhan type ").append(action)
						.append(" icon ").append(icon);
				WheelScreen2.instance9.reward = item;
				WheelScreen2.instance9.showingReward = true;
				WheelScreen2.instance9.phase = 1;
				WheelScreen2.instance9.timer = 0;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
