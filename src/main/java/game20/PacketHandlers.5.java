/*
 * Applies server packets to the client's world and screens. Each static or instance handler reads
 * its fields from the packet's input stream in a fixed order, so a field skipped or read out of
 * turn shifts every later read. The handlers update characters in WorldScene, rebuild the entity
 * list, spawn visual effects, and open or drive menus held in MainCanvas and SpinWheelPanel. Some
 * handlers rely on state left by earlier packets: the shop selection needs the shop tab built by a
 * previous shop packet, and the spin result needs the wheel panel created by a previous spin
 * packet.
 */
package game20;

// Packet handlers: hit-point and state updates of characters, action effects, the player list,
// and the item menu, shop and spin-wheel screens.
public final class PacketHandlers extends PanelRenderer {
    // Vertical offset of the floating texts, cycled so that consecutive texts do not overlap
    private int lastMenuId = 0;

    /**
     * Đồng bộ HP
     */
    public final void applyEntityHpUpdate(Packet packet) {
        // Any read or lookup failure ends the handler silently, keeping whatever fields were
        // already assigned before the failure.
        try {
            // Packet layout: character id, type, then three ints; any type other than 1 carries
            // three more ints.
            short characterId = packet.getInput().readShort();
            byte characterType = packet.getInput().readByte();
            Character entity = Character.findCharacter(characterId, characterType);
            // Nothing after the id and type is read when the character is unknown or
            // isInteractable returns true.
            if (entity == null || entity.isInteractable())
                return;
 
            // hp is stored at once, before the optional floating text.
            entity.hp = packet.getInput().readInt();
            int shieldOrDamageVal = packet.getInput().readInt();
            int maxHpChange = packet.getInput().readInt();
            
            // A nonzero change is shown as signed text above the local player only, 12 pixels left
            // of centre: for example 50 becomes "+50" and -30 stays "-30". Other characters get no
            // text.
            if (maxHpChange != 0) {
                String txt = String.valueOf(maxHpChange);
                if (maxHpChange > 0) {
                    txt = "+" + txt;
                }
                if (entity == WorldScene.localPlayer) {
                    WorldScene.addTextEffect(txt, entity.posX - 12, (entity.posY - entity.bodyHeight / 4 * 3) - lastMenuId, (byte) 3);
                }
            }
            entity.damage=shieldOrDamageVal;
            // A character whose stateCode is 4 and whose new damage value is positive is passed to
            // onRemoved.
            if (entity.stateCode == 4 && entity.damage>0) {
                entity.onRemoved();
            }
            // For type 0, every SocialEntry in Hero.stashItemsA whose key equals the character id
            // is handed the second int, the new hp and the tileId, so duplicate keys are all
            // updated.
            if (characterType == 0) {
                for (int i = 0; i < Hero.stashItemsA.size(); i++) {
                    SocialEntry xp = (SocialEntry) Hero.stashItemsA.get(i);
                    if (xp.key == characterId) {
                        if (characterType == 0) {
                            xp.setPosition(shieldOrDamageVal, entity.hp, entity.tileId);
                        }
                    }
                }
            }
            // Type 1 packets stop after the first three ints; every other type is followed by
            // maxHp, shield and a second signed value, drawn 12 pixels right of centre.
            if (characterType != 1) {
                entity.maxHp = packet.getInput().readInt();
                int shield = packet.getInput().readInt();
                int damage = packet.getInput().readInt();
                if (damage != 0) {
                    String txt = String.valueOf(damage);
                    if (damage > 0) {
                        txt = "+" + txt;
                    }
                    if (entity == WorldScene.localPlayer) {
                        WorldScene.addTextEffect(txt, entity.posX + 12, (entity.posY - entity.bodyHeight / 4 * 3) - lastMenuId, (byte) 4);
                    }
                }
                entity.shield=shield;
            }
            // The offset steps 0, 10, 20, then 30 resets to 0, so up to three successive updates
            // draw at different heights. The step is skipped when the handler returned early or
            // failed.
            lastMenuId += 10;
            if (lastMenuId > 20) {
                lastMenuId = 0;
            }
        } catch (Exception e) {
        }
    }

    /*
     * Trang thai (1 nguoi choi)
     */
    public static void applyEntityStateUpdate(Packet packet) {
        // Reads the character id, the new status and two parameter bytes; after the local-player
        // block it reads a short that is discarded, then the hit count and hit kind.
        try {
            short sWho = packet.getInput().readShort();
            byte newStatus = packet.getInput().readByte();
            byte param1 = packet.getInput().readByte();
            byte param2 = packet.getInput().readByte();
            // Only type 0 characters are looked up here.
            Character entity = Character.findCharacter(sWho, (byte) 0);
            if (entity == null || entity.isInteractable()) {
                return;
            }
            // The previous status is kept so that the tooltip below can tell a change from 0 apart
            // from a change to 0.
            byte oldStatus = entity.statusCode;
            entity.statusCode = newStatus;
            entity.statusParam = param1;
            entity.statusExtra = param2;
            if (entity == WorldScene.localPlayer) {
                // For the local player the world map's tileSet label follows the status:
                // disableKillerLabel when the new status is 0, killerItemLabel otherwise.
                MainCanvas.canvas.worldMap.tileSet = GameText.killerItemLabel;
                if (newStatus == 0) {
                    MainCanvas.canvas.worldMap.tileSet = GameText.disableKillerLabel;
                }
                if (WorldMap.pathMode == 1) {
                    // When WorldMap.pathMode is 1 the new status is sent back through sendByteByte
                    // with a second byte of 1.
                    PacketSender2.getInstance().sendByteByte(newStatus, (byte) 1);
                }
                // When the old status was 0 the first tooltip is shown; otherwise the second is
                // shown only if the new status is 0. A change from 2 to 3, for example, shows
                // none.
                if (oldStatus == 0) {
                    BattleScreen.setTooltip(GameText.disableKillerStateLabel, Fonts.smallFont);
                } else if (newStatus == 0) {
                    BattleScreen.setTooltip(GameText.killerStateEnabledMessage, Fonts.smallFont);
                }
            }
            // This short is read only to advance the stream to the hit count and hit kind.
            packet.getInput().readShort();
            entity.hitCount = packet.getInput().readByte();
            entity.hitKind = packet.getInput().readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces Hero.newAllyIds with a count-prefixed list of shorts; the count is a signed byte,
     * so at most 127 ids.
     */
    public static void loadShortTable(Packet packet) {
		try {
			int index = 0;
			int count = packet.getInput().readByte();
			// A negative count throws before the assignment, leaving the old array in place. A
			// read failing later leaves the new array with its unread tail at 0. Both exceptions
			// are discarded.
			Hero.newAllyIds = new short[count];
			for (int i = 0; i < count; i++) {
				Hero.newAllyIds[index++] = packet.getInput().readShort();
			}
		} catch (Exception ex) {
		}
    }
    /**
     * Header: action code, character id, character type, then a short parameter; several codes
     * read more fields after it.
     */
    public static void applyActionEvent(Packet packet) {
        try {
            byte actionCode = packet.getInput().readByte();
            short param1 = packet.getInput().readShort();
            byte entityType = packet.getInput().readByte();
            short param2 = packet.getInput().readShort();
            Character entity = Character.findCharacter((int) param1, entityType);
            // Codes 16 to 18 act on all entities and never use the looked-up character, so they
            // run even when it is missing. Every other code returns here in that case, which keeps
            // the entity dereferences below from failing.
            if ((entity == null || entity.isInteractable()) && (actionCode < 16 || actionCode > 18)) {
                return;
            }
            switch (actionCode) {
                case 0:
                    int tmp1 = 0;
                    // For the local player a cloud is spawned: 13 when WorldScene.lastAction is
                    // 13, otherwise 19 when the player's tileId is 20.
                    if (entity == WorldScene.localPlayer) {
                        if ( WorldScene.lastAction == 13) {
                            WorldScene.spawnCloud(13, 0);
                        } else if (WorldScene.localPlayer.tileId == 20) {
                            WorldScene.spawnCloud(19, 0);
                        }
                        // Each inventory line whose level equals LabelEntry.minValue, in items of
                        // category 3 whose rank equals the player's tileId, has its kind set to 4.
                        for (int i = 0; i < Hero.inventory.size(); i++) {
                            Item item = (Item) Hero.inventory.get(i);
                            if (item.category == 3 && item.rank == WorldScene.localPlayer.tileId) {
                                for (int j = 0; j < item.lines.size(); j++) {
                                    LabelEntry en = (LabelEntry) item.lines.get(j);
                                    if (en.level == LabelEntry.minValue) {
                                        en.kind = 4;
                                    }
                                }
                            }
                        }
                    }
                    WorldScene.spawnEffect((short) 28, tmp1, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) entity.outlineStyle, entity);
                    break;
                case 1:
                    // The sub-server connection is opened only when this is the local player and
                    // the login screen is one of the two menus; sendAction then runs for any
                    // character.
                    if (entity == WorldScene.localPlayer &&
                            (MainCanvas.loginScreen == MainCanvas.mainMenu || MainCanvas.loginScreen == MainCanvas.pageMenu)) {
                        MainCanvas.canvas.connectSubServer();
                    }
                    entity.sendAction((byte) 3, (short) 165, (short) 0);
                    break;
                case 2:// dich chuyển trong bảng tọa độ
                    // Coordinates arrive in tiles and are scaled by 24 into pixels: tile 5 becomes
                    // 120. The short cast wraps from tile 1366 on, since 1366 × 24 = 32784.
                    short toX = (short) (packet.getInput().readShort() * 24);
                    short toY = (short) (packet.getInput().readShort() * 24);
                    entity.posX = toX;
                    entity.posY = toY;
                    entity.sendAction((byte) 3, (short) 17, param2);
                    break;
                case 3:
                    // This is the one per-character case with its own null check.
                    if (entity != null) {
                        WorldScene.spawnEffect((short) 46, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) entity.outlineStyle, entity);
                    }
                    break;
                case 4: {
                    // Codes 4 and 5 read a target id and type and pass them, with the header
                    // parameter, to effects 96 and 97.
                    short targetId = packet.getInput().readShort();
                    byte targetType = packet.getInput().readByte();
                    WorldScene.spawnEffect((short) 96, 0, entity.posX, entity.posY, targetId, targetType, (byte) entity.outlineStyle, entity, param2);
                    break;
                }
                case 5: {
                    short targetId = packet.getInput().readShort();
                    byte targetType = packet.getInput().readByte();
                    WorldScene.spawnEffect((short) 97, 0, entity.posX, entity.posY, targetId, targetType, (byte) entity.outlineStyle, entity, param2);
                    break;
                }
                case 6: {
                    // Effect 101 is drawn at the second character's position but with the first
                    // character as its owner; onTick runs on the first character even when the
                    // second is not found.
                    short tmp = packet.getInput().readShort();
                    byte type1 = packet.getInput().readByte();
                    Character entity2 = Character.findCharacter((int) tmp, type1);
                    if (entity2 != null) {
                        WorldScene.spawnEffect((short) 101, 0, entity2.posX, entity2.posY, entity2.direction, entity2.effectFlags, (byte) 0, (entity));
                    }
                    entity.onTick();
                    break;
                }
                case 7:
                    WorldScene.spawnEffect((short) 101, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 8:
                    WorldScene.spawnEffect((short) 104, packet.getInput().readByte(), entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 9:
                    WorldScene.spawnEffect((short) 105, packet.getInput().readByte(), entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 10:
                    WorldScene.spawnEffect((short) 106, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 11:
                    WorldScene.spawnEffect((short) 115, 0, entity.posX, entity.posY, 0, (byte) 0, (entity));
                    break;
                case 12: {
                    // Reads a target id and type, then a short that picks the effect frame.
                    short targetId = packet.getInput().readShort();
                    byte targetType = packet.getInput().readByte();
                    int frame = 0;
                    short sk = (short) packet.getInput().readShort();
                    // Nine listed values map to frames 0–7 and 24, and any other value keeps frame
                    // 0. For example, 233 gives frame 4.
                    if (sk == 180) {
                        frame = 0;
                    } else if (sk == 181) {
                        frame = 1;
                    } else if (sk == 182) {
                        frame = 2;
                    } else if (sk == 193) {
                        frame = 3;
                    } else if (sk == 233) {
                        frame = 4;
                    } else if (sk == 234) {
                        frame = 5;
                    } else if (sk == 235) {
                        frame = 6;
                    } else if (sk == 577) {
                        frame = 7;
                    } else if (sk == 611) {
                        frame = 24;
                    }
                    new StringBuffer("con song >>>").append(sk).append(" frame ").append(frame);
                    WorldScene.spawnEffect((short) 127, frame, entity.posX, entity.posY, targetId, targetType, (byte) 0, (entity));
                    break;
                }
                case 13: {
                    short targetId = packet.getInput().readShort();
                    byte targetType = packet.getInput().readByte();
                    // Same mapping as code 12, shifted by 10: 233 gives 14, an unlisted value
                    // keeps 10, and 611 still gives 24.
                    int frame = 10;
                    short sk = (short) packet.getInput().readShort();
                    if (sk == 180) {
                        frame = 10;
                    } else if (sk == 181) {
                        frame = 11;
                    } else if (sk == 182) {
                        frame = 12;
                    } else if (sk == 193) {
                        frame = 13;
                    } else if (sk == 233) {
                        frame = 14;
                    } else if (sk == 234) {
                        frame = 15;
                    } else if (sk == 235) {
                        frame = 16;
                    } else if (sk == 577) {
                        frame = 17;
                    } else if (sk == 611) {
                        frame = 24;
                    }
                    new StringBuffer("con song fali >>>").append(sk).append(" frame ").append(frame);
                    WorldScene.spawnEffect((short) 127, frame, entity.posX, entity.posY, targetId, targetType, (byte) 0, (entity));
                    break;
                }
                case 14:
                    // The header id and type are passed as the effect's target, so the character
                    // is its own target.
                    WorldScene.spawnEffect((short) 130, 0, entity.posX, entity.posY, param1, entityType, (byte) 0, (entity), param2);
                    break;
                case 15:
                    WorldScene.spawnEffect((short) 131, 0, entity.posX, entity.posY, param1, entityType, (byte) 0, (entity), param2);
                    break;
                case 16:
                    // Effect 149 and addSkill(1, parameter) apply to every entity with effectFlags
                    // 0 that has no owner, or whose owner's ownerId differs from the id read here.
                    short sWho2 = packet.getInput().readShort();
                    for (int i = 0; i < WorldScene.entities.size(); i++) {
                        Character entity2 = (Character) WorldScene.entities.get(i);
                        if (entity2.effectFlags == 0) {
                            if (entity2.owner == null || sWho2 != entity2.owner.ownerId) {
                                entity2.addSkill((short) 1, param2);
                                WorldScene.spawnEffect((short) 149, 0, entity2.posX, entity2.posY, entity2.direction, entity2.effectFlags, (byte) 0, (entity2), param2);
                            }
                        }
                    }
                    break;
                case 17:
                    sWho2 = packet.getInput().readShort();
                    for (int i = 0; i < WorldScene.entities.size(); i++) {
                        Character entity2 = (Character) WorldScene.entities.get(i);
                        if (entity2.effectFlags == 0) {
                            // Code 17 uses the same filter as code 16. Effect 150 gets the
                            // parameter divided by 10 with integer division, so 255 gives 25.
                            if (entity2.owner == null || entity2.owner.ownerId != sWho2) {
                                WorldScene.spawnEffect((short) 151, 0, entity2.posX, entity2.posY, entity2.direction, entity2.effectFlags, (byte) 0, (entity2), param2);
                                WorldScene.spawnEffect((short) 150, 0, entity2.posX, entity2.posY, entity2.direction, entity2.effectFlags, (byte) 0, (entity2), param2 / 10);
                            }
                        }
                    }
                    break;
                case 18:
                    sWho2 = packet.getInput().readShort();
                    for (int i = 0; i < WorldScene.entities.size(); i++) {
                        Character entity2 = (Character) WorldScene.entities.get(i);
                        if (entity2.effectFlags == 0) {
                            // Code 18 inverts the filter and affects only entities owned by the
                            // given id, adding skill 11 after effect 151 with frame 1.
                            if (entity2.owner != null && entity2.owner.ownerId == sWho2) {
                                WorldScene.spawnEffect((short) 151, 1, entity2.posX, entity2.posY, entity2.direction, entity2.effectFlags, (byte) 0, (entity2), param2);
                                entity2.addSkill((short) 11, param2);
                            }
                        }
                    }
                    break;
                case 19:
                    // Effect 80 is placed half the body height above the character's position;
                    // effect 152 gets the parameter divided by 10.
                    WorldScene.spawnEffect((short) 80, 0, entity.posX, entity.posY - entity.bodyHeight / 2, (byte) 0, null);
                    WorldScene.spawnEffect((short) 152, 0, entity.posX, entity.posY, param1, entityType, (byte) 0, (entity), param2 / 10);
                    break;
                case 20:
                    // Unlike code 1, codes 20, 23 and 25 open the sub-server connection for any
                    // character while one of the two menus is shown.
                    if (MainCanvas.loginScreen == MainCanvas.mainMenu || MainCanvas.loginScreen == MainCanvas.pageMenu) {
                        MainCanvas.canvas.connectSubServer();
                    }
                    WorldScene.spawnEffect((short) 153, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 21:
                    WorldScene.spawnEffect((short) 156, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity), param2);
                    break;
                case 22:
                    WorldScene.spawnEffect((short) 159, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) entity.outlineStyle, (entity));
                    break;
                case 23:
                    if (MainCanvas.loginScreen == MainCanvas.mainMenu || MainCanvas.loginScreen == MainCanvas.pageMenu) {
                        MainCanvas.canvas.connectSubServer();
                    }
                    WorldScene.spawnEffect((short) 158, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 24:
                    WorldScene.spawnEffect((short) 162, 0, entity.posX, entity.posY - 2, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
                case 25:
                    if (MainCanvas.loginScreen == MainCanvas.mainMenu || MainCanvas.loginScreen == MainCanvas.pageMenu) {
                        MainCanvas.canvas.connectSubServer();
                    }
                    WorldScene.spawnEffect((short) 178, 0, entity.posX, entity.posY, entity.direction, entity.effectFlags, (byte) 0, (entity));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Rebuilds the player entities: each record gives an id, three strings, a position, five
	 * bytes, then wear data or two type bytes.
	 */
	public static void loadItemDefinitions(Packet packet) {
		short rankID;
		String name, psw, title;
		short x;
		short y;
		byte level;
		byte eff1;
		byte eff2;
		byte eff3;
		byte totalWear;
		short hat;
		short cape;
		// Transient entities are removed before parsing, so they are gone even when a record
		// fails; entities added before a failing record stay.
		WorldScene.removeTransientEntities();
		try {
			// The count is a signed byte, so a negative value adds no entities.
			byte nch = packet.getInput().readByte();
			byte entityIndex = 0;
			for (int i = 0; i < nch; i++) {
				rankID = packet.getInput().readShort();
				name = packet.getInput().readUTF();
				psw = packet.getInput().readUTF();
				title = packet.getInput().readUTF();
				x = packet.getInput().readShort();
				y = packet.getInput().readShort();

				level = packet.getInput().readByte();
				eff1 = packet.getInput().readByte();
				eff2 = packet.getInput().readByte();
				eff3 = packet.getInput().readByte();
				totalWear = packet.getInput().readByte();
				Player entity = new Player(name, psw, rankID, x, y, eff2, eff3, totalWear);
				entity.state = level;
				entity.title = title;
				entity.mode = eff1;

				// A nonzero wear total means hat and cape ids and a wear list follow, and the body
				// is set to 52 × 26, or 100 wide when WorldMap.pathMode is 4.
				if (totalWear != 0) {
					hat = packet.getInput().readShort();
					cape = packet.getInput().readShort();
					entity.setHatId(hat);
					entity.setCapeId(cape);
					entity.bodyHeight = 52;
					entity.bodyWidth = 26;
					if (WorldMap.pathMode == 4)
						entity.bodyWidth = 100;
					byte nchWear = packet.getInput().readByte();
					// Each slot starts at -1 and gets a short only when its flag byte is 1. Slots
					// with any other flag read no short and stay -1.
					short[] wear = new short[nchWear];
					for (int j = 0; j < wear.length; j++) {
						wear[j] = -1;
					}
					for (int j = 0; j < nchWear; j++) {
						byte index = packet.getInput().readByte();
						if (index == 1) {
							wear[j] = packet.getInput().readShort();
						}
					}
					entity.applyWearing(wear);
				} else {
					// With no wear data, two bytes are read and passed to applyType instead.
					entity.applyType(packet.getInput().readByte(), packet.getInput().readByte());
				}
				entity.blocked = false;
				entity.showName = true;
				WorldScene.addEntity(entity);
				entity.refreshGuildStatus();
				// The first record with a level byte of 98 sends a flush on channel 63;
				// entityIndex stops later records in the same packet from sending again.
				if ((level == 98) && entityIndex == 0) {
					Sender cmd = PacketSender2.getInstance();
					cmd.setChannel((byte) 63);
					cmd.flush();
					entityIndex = 1;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sub-type 0 opens an item list page, 1 opens the shop, 2 selects a shop item, and 3 drives
	 * the spin wheel.
	 */
	public static void handleQuestPacket(Packet packet) {
		try {
			byte type = packet.getInput().readByte();

			Item item;
			switch (type) {
				case 0: {
					String title = packet.getInput().readUTF();
					short count = packet.getInput().readShort();
					ObjectList itemData = new ObjectList();
					for (int i = 0; i < count; i++) {
						short rankID = packet.getInput().readShort();
						String name = packet.getInput().readUTF();
						String desc = packet.getInput().readUTF();
						// Each item record is an id, name, description, level and requirement
						// string, then a byte count of code/value stat pairs added at
						// LabelEntry.highValue.
						short level = packet.getInput().readShort();
						String req = packet.getInput().readUTF();
						item = new Item2(rankID, level, name, desc, (short) 0);
						byte totalAtr = packet.getInput().readByte();
						for (int j = 0; j < totalAtr; j++) {
							byte code = packet.getInput().readByte();
							short value = packet.getInput().readShort();
							item.addStatEntry(code, value, LabelEntry.highValue);
						}
						// An empty requirement string adds no line.
						if (!"".equals(req)) {
							item.addLine(req, (byte) 5);
						}
						// removeLine is called with a beri price when extra is positive; otherwise
						// it is called with a ruby price when tier is positive, and with neither
						// when both are zero or less.
						if (item.extra > 0) {
							item.removeLine(GameText.priceLabel + " " + item.extra + " " + GameText.beriLabel, (byte) 5);
						} else if (item.tier > 0) {
							item.removeLine(GameText.priceLabel + " " + item.tier + " " + GameText.rubyLabel, (byte) 5);
						}
						itemData.add(item);
					}
					// A fresh PageMenu replaces the previous one with a single PetActor page.
					// Pages are set before the index, the entry and the mode, and selectPage runs
					// last.
					MainCanvas.pageMenu = new PageMenu(BattlePanel.panelY);
					ObjectList categories = new ObjectList();
					MainCanvas.pageMenu.highlighted = true;
					MainCanvas.topMenuButton.setActiveIndex((byte) 1);
					PetActor info = new PetActor(title, itemData, (byte) 107, BattlePanel.panelY);
					info.autoSelect = false;
					categories.add(info);
					MainCanvas.pageMenu.setPages(categories);
					MainCanvas.pageMenu.selectedIndex = 0;
					MainCanvas.pageMenu.enterFrom(MainCanvas.canvas);
					MainCanvas.pageMenu.mode = 1;
					MainCanvas.pageMenu.selectPage();
					break;
				}
				case 1:
				{
					short count = packet.getInput().readShort();
					ObjectList itemData = new ObjectList();
					for (int i = 0; i < count; i++) {
						short rankID = packet.getInput().readShort();
						String name = packet.getInput().readUTF();
						String desc = packet.getInput().readUTF();
						short level = packet.getInput().readShort();
						item = new Rock(rankID, level, name, desc);
						// A flag byte of 1 calls removeLine with the equipped label and sets
						// subtype 1 before the stats are read.
						byte isEquipedFlag = packet.getInput().readByte();
						if (isEquipedFlag == 1) {
							item.removeLine(GameText.equippedLabel, (byte) 1);
							item.subtype = 1;
						}
						byte totalAtr = packet.getInput().readByte();
						for (int j = 0; j < totalAtr; j++) {
							byte code = packet.getInput().readByte();
							short value = packet.getInput().readShort();
							item.addStatEntry(code, value, LabelEntry.highValue);
						}
						itemData.add(item);
					}
					MainCanvas.pageMenu = new PageMenu(BattlePanel.panelY);
					ObjectList categories = new ObjectList();
					MainCanvas.pageMenu.highlighted = true;
					// The shop tab is kept in MainCanvas.shopTab, where sub-type 2 finds it.
					MainCanvas.shopTab = new ShopTab(GameText.shopTitleLabel, itemData, (byte) 6, BattlePanel.panelY);
					MainCanvas.shopTab.buildButtons();
					categories.add(MainCanvas.shopTab);
					MainCanvas.pageMenu.setPages(categories);
					MainCanvas.pageMenu.selectedIndex = 0;
					MainCanvas.pageMenu.enterFrom(MainCanvas.defaultScreen);
					MainCanvas.pageMenu.mode = 1;
					MainCanvas.pageMenu.selectPage();
					break;
				}
				case 2: {
					short choiceIndex = packet.getInput().readShort();
					// Needs a shop tab built by an earlier sub-type 1 packet; if none exists, the
					// exception is printed.
					MainCanvas.shopTab.selectItem(choiceIndex);
					break;
				}
				case 3: {
					byte id = packet.getInput().readByte();
					switch (id) {
						case 0:
							// Sub-type 3/0 reads the potion id, count, category and sprite id and
							// opens a new wheel panel, replacing any earlier instance.
							short idPotion = packet.getInput().readShort();
							short numpotion = packet.getInput().readShort();
							byte category = packet.getInput().readByte();
							short spriteId = packet.getInput().readShort();
							new StringBuffer("id num cat icon = ").append(idPotion).append(" , ").append(numpotion).append(" , ").append(category).append(" , ").append(spriteId);
							Item2 potion11 = new Item2(category, idPotion, numpotion, false);
							potion11.spriteId = spriteId;
							SpinWheelPanel.instance = new SpinWheelPanel();
							SpinWheelPanel.instance.potion = potion11;
							SpinWheelPanel.instance.enterFrom(MainCanvas.canvas);
							break;
						case 1:

							BattleScreen.showNotice = false;

							// Sub-type 3/1 relies on the panel from 3/0. It updates the potion
							// count, then reads the reward short, where -1 means no reward.
							SpinWheelPanel.instance.potion.count = packet.getInput().readShort();
							short OK = packet.getInput().readShort();
	
							new StringBuffer("xu hanh trinh con lai = ").append(SpinWheelPanel.instance.potion.count);
							// With no reward only rewardReady is cleared. Both branches set state
							// 1 and reset stateTimer.
							if (OK == -1) {
								SpinWheelPanel.instance.rewardReady = false;
								SpinWheelPanel.instance.state = 1;
								SpinWheelPanel.instance.stateTimer = 0;
							} else {
								// Otherwise a type byte follows, and the reward is an Item2 built
								// from that type and the reward short.
								byte type1 = packet.getInput().readByte();
								Item2 potionNhan = new Item2(type1, (short) -1, OK, "", (byte) 0);
								new StringBuffer("potionNhan type ").append(id).append(" icon ").append(OK);
								SpinWheelPanel.instance.reward = potionNhan;
								SpinWheelPanel.instance.rewardReady = true;
								SpinWheelPanel.instance.state = 1;
								SpinWheelPanel.instance.stateTimer = 0;
							}
							break;
					}
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
 
}
