/*
 * Decodes binary server messages for actors, creatures and menus, and applies each one directly to
 * shared static game state: actors, the creature list, the player's inventory and social list, and
 * the top menu and spin screens. Each handler reads its fields in a fixed order from the packet's
 * input stream, so the read sequence is the message layout, and reordering or skipping a read
 * shifts every later field. Actors are found by id and type through Actor.findById before their
 * fields are changed. Read failures are caught inside each handler, so a short or malformed packet
 * can leave the state partly updated.
 */
package game11;

// Decodes server messages and applies their data to the game state.
public final class ServerPacketHandler extends InterfaceDrawer {
	/**
	 * Vertical offset added to floating texts so that consecutive change texts do not overlap. It
	 * is advanced by onDamageText and cycles through 0, 10 and 20.
	 */
	private int textOffsetY = 0;

	// Reads two value pairs for an actor and shows floating text for changes of the local player.
	public final void onDamageText(Packet packet) {
		try {
			// Layout: uid short, actor type byte, then three ints (target, start value, gain);
			// actors of type other than 1 are followed by three more ints.
			final short uid = packet.getInput().readShort();
			final byte actorType = packet.getInput().readByte();
			final Actor actor;
			// Unknown actors and actors whose isActive() returns true are skipped, and the rest of
			// the packet is not read.
			if ((actor = Actor.findById((int) uid, actorType)) == null || actor.isActive()) {
				return;
			}
			actor.levelTarget = packet.getInput().readInt();
			final int hpStart = packet.getInput().readInt();
			int hpGain;
			// A zero gain shows no text. The sign comes from String.valueOf for negatives and the
			// added "+" for positives, so 5 becomes "+5" and -3 becomes "-3".
			if ((hpGain = packet.getInput().readInt()) != 0) {
				String text = String.valueOf(hpGain);
				if (hpGain > 0) {
					text = "+" + String.valueOf(hpGain);
				}
				if (actor == GameScene.localPlayer) {
					// Integer division happens before the multiply, so a height of 52 gives 52 / 4
					// * 3 = 39 pixels above posY, minus the current stagger offset.
					GameScene.showFloatingText(text, actor.posX - 12, actor.posY - actor.height / 4 * 3 - textOffsetY,
							(byte) 3);
				}
			}
			actor.baseLevel = hpStart;
			// An actor in state 4 whose new start value is positive is brought back through
			// reset().
			if (actor.state == 4 && actor.baseLevel > 0) {
				actor.reset();
			}
			if (actorType == 0) {
				// Player entries (type 0) in the social list with the same uid get the new start
				// and target values plus the actor's current level.
				for (int i = 0; i < Player.socialList.size(); ++i) {
					final SocialEntry entry;
					if ((entry = (SocialEntry) Player.socialList.elementAt(i)).uid == uid && actorType == 0) {
						entry.setCoords(hpStart, actor.levelTarget, actor.level);
					}
				}
			}
			if (actorType != 1) {
				// These three extra ints exist only for actor types other than 1; type 1 messages
				// end after the first three ints.
				actor.levelStart = packet.getInput().readInt();
				final int levelStart = packet.getInput().readInt();
				int levelGain;
				if ((levelGain = packet.getInput().readInt()) != 0) {
					String text2 = String.valueOf(levelGain);
					if (levelGain > 0) {
						text2 = "+" + String.valueOf(levelGain);
					}
					if (actor == GameScene.localPlayer) {
						GameScene.showFloatingText(text2, actor.posX + 12,
								actor.posY - actor.height / 4 * 3 - textOffsetY, (byte) 4);
					}
				}
				actor.lastLevel = levelStart;
			}
			// Stagger consecutive floating texts vertically.
			textOffsetY += 10;
			if (textOffsetY > 20) {
				textOffsetY = 0;
			}
		} catch (Exception ex) {
		}
	}

	// Updates an actor's status bytes and, for the local player, the mode button and banner.
	public static void onEntityStatus(Packet packet) {
		try {
			// Layout: uid short, then icon, status and wearing bytes. The actor is always looked
			// up as type 0.
			final short uid = packet.getInput().readShort();
			final byte icon = packet.getInput().readByte();
			final byte status = packet.getInput().readByte();
			final byte wearing = packet.getInput().readByte();
			final Actor actor;
			if ((actor = Actor.findById(uid, (byte) 0)) == null || actor.isActive()) {
				// After this early return, the trailing short and two bytes stay unread.
				return;
			}
			// The old icon is saved before it is overwritten, because the banner below depends on
			// both the previous and the new value.
			final byte iconId = actor.iconId;
			actor.iconId = icon;
			actor.statusId = status;
			actor.wearingMode = wearing;
			if (actor == GameScene.localPlayer) {
				// The caption is set to modeLabel first and then replaced with modeOffLabel when
				// the new icon is 0, so exactly one of the two labels is left on the button.
				MainCanvas.gameState.modeButton.caption = GameText.modeLabel;
				if (icon == 0) {
					MainCanvas.gameState.modeButton.caption = GameText.modeOffLabel;
				}
				if (MapRegion.pathMode == 1) {
					// In path mode 1, the new icon is sent back to the server with a trailing byte
					// of 1.
					CommandSender.getInstance().sendByteByte(icon, (byte) 1);
				}
				// If the previous icon was 0, disableSlaughterState is shown. Otherwise
				// slaughterStateOn is shown only when the new icon is 0. Changes between two
				// nonzero icons show no banner.
				if (iconId == 0) {
					GameHud.setBannerText(GameText.disableSlaughterState, Fonts.bannerFont);
				} else if (icon == 0) {
					GameHud.setBannerText(GameText.slaughterStateOn, Fonts.bannerFont);
				}
			}
			// One short is read and discarded so that the following two bytes line up.
			packet.getInput().readShort();
			actor.weaponMode = packet.getInput().readByte();
			actor.colorA = packet.getInput().readByte();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Reads a list of ids into Player.pendingAllies.
	public static void onItemIdList(Packet packet) {
		try {
			// The count is a signed byte, so a value above 127 gives a negative length. The
			// resulting exception is swallowed and the previous array is kept. A count of 0 gives
			// an empty array.
			Player.pendingAllies = new short[packet.getInput().readByte()];
			for (int i = 0; i < Player.pendingAllies.length; ++i) {
				Player.pendingAllies[i] = packet.getInput().readShort();
			}
		} catch (Exception ex) {
		}
	}

	// Plays an action or effect for an actor, selected by the first byte.
	public static void onNpcAction(Packet packet) {
		try {
			// Layout header: action byte, uid short, actor type byte and a short that is passed on
			// to several effects. Each case then reads its own extra fields, and actions with no
			// case consume only this header.
			final byte action = packet.getInput().readByte();
			final short uid = packet.getInput().readShort();
			final byte actorType = packet.getInput().readByte();
			final short iconId = packet.getInput().readShort();
			final Actor actor;
			if (((actor = Actor.findById((int) uid, actorType)) == null || actor.isActive()) && (action < 16
					|| action > 18)) {
				return;
			}
			switch (action) {
			case 0: {
				if (actor == GameScene.localPlayer) {
					// The guide advances to step 13 if it is on that step, or otherwise to step 19
					// when the local player is exactly level 20.
					if (GameScene.guideStep == 13) {
						GameScene.advanceGuide(13, 0);
					} else if (GameScene.localPlayer.level == 20) {
						GameScene.advanceGuide(19, 0);
					}
					for (int i = 0; i < Player.inventory.size(); ++i) {
						final Item item;
						// Only inventory items of type 3 whose rank equals the player's current
						// level are changed. On these, attributes of levelKind are switched to
						// type 4.
						if ((item = (Item) Player.inventory.elementAt(i)).type == 3
								&& item.rank == GameScene.localPlayer.level) {
							for (int j = 0; j < item.attributes.size(); ++j) {
								final ItemBound itemBound;
								if ((itemBound = (ItemBound) item.attributes
										.elementAt(j)).level == ItemBound.levelKind) {
									itemBound.type = 4;
								}
							}
						}
					}
				}
				GameScene.spawnEffect((short) 28, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) actor.moveMode, actor);
				break;
			}
			case 1: {
				// Unlike actions 20, 23 and 25, this case switches to the backup server only when
				// the action concerns the local player and the top or menu bar is on screen.
				if (actor == GameScene.localPlayer && (MainCanvas.currentScreen == MainCanvas.menuBar
						|| MainCanvas.currentScreen == MainCanvas.topBar)) {
					MainCanvas.gameState.connectToBackupServer();
				}
				actor.sendAction((byte) 3, (short) 165, (short) 0);
				break;
			}
			case 2: {
				// Positions arrive in tiles and are scaled by 24 into pixels, so tile 10 becomes
				// 240. The short cast wraps any tile above 1365, because 1366 * 24 = 32784 exceeds
				// 32767.
				final short posX = (short) (packet.getInput().readShort() * 24);
				final short posY = (short) (packet.getInput().readShort() * 24);
				actor.posX = posX;
				actor.posY = posY;
				actor.sendAction((byte) 3, (short) 17, iconId);
				break;
			}
			case 3: {
				if (actor != null) {
					GameScene.spawnEffect((short) 46, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
							(byte) actor.moveMode, actor);
					break;
				}
				break;
			}
			case 4: {
				final short uid2 = packet.getInput().readShort();
				final byte actorType2 = packet.getInput().readByte();
				GameScene.spawnTimedEffect((short) 96, 0, actor.posX, actor.posY, uid2, actorType2,
						(byte) actor.moveMode, actor, iconId);
				break;
			}
			case 5: {
				final short uid2 = packet.getInput().readShort();
				final byte actorType2 = packet.getInput().readByte();
				GameScene.spawnTimedEffect((short) 97, 0, actor.posX, actor.posY, uid2, actorType2,
						(byte) actor.moveMode, actor, iconId);
				break;
			}
			case 6: {
				final Actor target;
				// Java evaluates arguments left to right, so the target uid short is read before
				// its type byte.
				if ((target = Actor.findById((int) packet.getInput().readShort(),
						packet.getInput().readByte())) != null) {
					// The effect is placed at the target's position but is still owned by the
					// acting actor. onTick() then runs on the actor whether or not the target was
					// found.
					GameScene.spawnEffect((short) 101, 0, target.posX, target.posY, target.playerId,
							target.actorType, (byte) 0, actor);
				}
				actor.onTick();
				break;
			}
			case 7: {
				GameScene.spawnEffect((short) 101, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 8: {
				final byte frame = packet.getInput().readByte();
				GameScene.spawnEffect((short) 104, frame, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 9: {
				final byte frame = packet.getInput().readByte();
				GameScene.spawnEffect((short) 105, frame, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 10: {
				GameScene.spawnEffect((short) 106, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 11: {
				GameScene.spawnPlainEffect((short) 115, 0, actor.posX, actor.posY, 0, (byte) 0, actor);
				break;
			}
			case 12: {
				final short targetUid = packet.getInput().readShort();
				final byte targetType = packet.getInput().readByte();
				final short skillId = packet.getInput().readShort();
				// Map the skill id to its animation frame.
				int frame = 0;
				if (skillId == 180) {
					frame = 0;
				} else if (skillId == 181) {
					frame = 1;
				} else if (skillId == 182) {
					frame = 2;
				} else if (skillId == 193) {
					frame = 3;
				} else if (skillId == 233) {
					frame = 4;
				} else if (skillId == 234) {
					frame = 5;
				} else if (skillId == 235) {
					frame = 6;
				} else if (skillId == 577) {
					frame = 7;
				} else if (skillId == 611) {
					frame = 24;
				}
				new StringBuffer("con song >>>").append(skillId).append(" frame ").append(frame);
				GameScene.spawnEffect((short) 127, frame, actor.posX, actor.posY, targetUid, targetType, (byte) 0,
						actor);
				break;
			}
			case 13: {
				final short targetUid = packet.getInput().readShort();
				final byte targetType = packet.getInput().readByte();
				final short skillId = packet.getInput().readShort();
				// Map the skill id to its failure animation frame.
				int frame = 10;
				if (skillId == 180) {
					frame = 10;
				} else if (skillId == 181) {
					frame = 11;
				} else if (skillId == 182) {
					frame = 12;
				} else if (skillId == 193) {
					frame = 13;
				} else if (skillId == 233) {
					frame = 14;
				} else if (skillId == 234) {
					frame = 15;
				} else if (skillId == 235) {
					frame = 16;
				} else if (skillId == 577) {
					frame = 17;
				} else if (skillId == 611) {
					frame = 24;
				}
				new StringBuffer("con song fali >>>").append(skillId).append(" frame ").append(frame);
				GameScene.spawnEffect((short) 127, frame, actor.posX, actor.posY, targetUid, targetType, (byte) 0,
						actor);
				break;
			}
			case 14: {
				GameScene.spawnTimedEffect((short) 130, 0, actor.posX, actor.posY, uid, actorType, (byte) 0, actor,
						iconId);
				break;
			}
			case 15: {
				GameScene.spawnTimedEffect((short) 131, 0, actor.posX, actor.posY, uid, actorType, (byte) 0, actor,
						iconId);
				break;
			}
			case 16: {
				final short clanId = packet.getInput().readShort();
				for (int k = 0; k < GameScene.entities.size(); ++k) {
					final Actor actor2;
					// Every player-type entity (type 0) that has no clan, or is in a different
					// clan from the id read here, receives skill 1 and effect 149.
					if ((actor2 = (Actor) GameScene.entities.elementAt(k)).actorType == 0
							&& (actor2.clanInfo == null || clanId != actor2.clanInfo.id)) {
						actor2.addSkill((short) 1, iconId);
						GameScene.spawnTimedEffect((short) 149, 0, actor2.posX, actor2.posY, actor2.playerId,
								actor2.actorType, (byte) 0, actor2, iconId);
					}
				}
				break;
			}
			case 17: {
				final short clanId2 = packet.getInput().readShort();
				for (int l = 0; l < GameScene.entities.size(); ++l) {
					final Actor actor3;
					if ((actor3 = (Actor) GameScene.entities.elementAt(l)).actorType == 0
							&& (actor3.clanInfo == null || actor3.clanInfo.id != clanId2)) {
						GameScene.spawnTimedEffect((short) 151, 0, actor3.posX, actor3.posY, actor3.playerId,
								actor3.actorType, (byte) 0, actor3, iconId);
						GameScene.spawnTimedEffect((short) 150, 0, actor3.posX, actor3.posY, actor3.playerId,
								actor3.actorType, (byte) 0, actor3, iconId / 10);
					}
				}
				break;
			}
			case 18: {
				final short clanId3 = packet.getInput().readShort();
				for (int m = 0; m < GameScene.entities.size(); ++m) {
					final Actor actor4;
					if ((actor4 = (Actor) GameScene.entities.elementAt(m)).actorType == 0
							&& actor4.clanInfo != null && actor4.clanInfo.id == clanId3) {
						GameScene.spawnTimedEffect((short) 151, 1, actor4.posX, actor4.posY, actor4.playerId,
								actor4.actorType, (byte) 0, actor4, iconId);
						actor4.addSkill((short) 11, iconId);
					}
				}
				break;
			}
			case 19: {
				// Effect 80 is centred halfway up the actor and has no owner. The timed effect
				// that follows uses the tenth of the value, as in action 17.
				GameScene.spawnEffectAt((short) 80, 0, actor.posX, actor.posY - actor.height / 2, (byte) 0, null);
				GameScene.spawnTimedEffect((short) 152, 0, actor.posX, actor.posY, uid, actorType, (byte) 0, actor,
						iconId / 10);
				break;
			}
			case 20: {
				// Actions 20, 23 and 25 move to the backup server for any actor, as long as the
				// top or menu bar is the current screen.
				if (MainCanvas.currentScreen == MainCanvas.menuBar
						|| MainCanvas.currentScreen == MainCanvas.topBar) {
					MainCanvas.gameState.connectToBackupServer();
				}
				GameScene.spawnEffect((short) 153, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 21: {
				GameScene.spawnTimedEffect((short) 156, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor, iconId);
				break;
			}
			case 22: {
				GameScene.spawnEffect((short) 159, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) actor.moveMode, actor);
				break;
			}
			case 23: {
				if (MainCanvas.currentScreen == MainCanvas.menuBar
						|| MainCanvas.currentScreen == MainCanvas.topBar) {
					MainCanvas.gameState.connectToBackupServer();
				}
				GameScene.spawnEffect((short) 158, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 24: {
				GameScene.spawnEffect((short) 162, 0, actor.posX, actor.posY - 2, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			case 25: {
				if (MainCanvas.currentScreen == MainCanvas.menuBar
						|| MainCanvas.currentScreen == MainCanvas.topBar) {
					MainCanvas.gameState.connectToBackupServer();
				}
				GameScene.spawnEffect((short) 178, 0, actor.posX, actor.posY, actor.playerId, actor.actorType,
						(byte) 0, actor);
				break;
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Rebuilds the creature list from the server data.
	public static void onLoadItems(Packet packet) {
		// The list is cleared outside the try block, so a failed read leaves it empty or holding
		// only the creatures added before the failure.
		GameScene.clearCreatures();
		try {
			// The count is a signed byte, and a negative count adds no creatures.
			final byte count = packet.getInput().readByte();
			int requested = 0;
			for (int i = 0; i < count; ++i) {
				final short id = packet.getInput().readShort();
				final String name = packet.getInput().readUTF();
				final String subName = packet.getInput().readUTF();
				final String greeting = packet.getInput().readUTF();
				final short posX = packet.getInput().readShort();
				final short posY = packet.getInput().readShort();
				final byte kind = packet.getInput().readByte();
				final byte flag = packet.getInput().readByte();
				final byte styleA = packet.getInput().readByte();
				final byte styleB = packet.getInput().readByte();
				final byte form = packet.getInput().readByte();
				final Creature creature = new Creature(name, subName, id, posX, posY, styleA, styleB, form);
				creature.kind = kind;
				creature.greeting = greeting;
				creature.flagF = flag;
				// A nonzero form marks a creature drawn from head, body and worn parts. A form of
				// 0 instead takes two parameter bytes.
				if (form != 0) {
					creature.setHeadId(packet.getInput().readShort());
					creature.setBodyId(packet.getInput().readShort());
					creature.height = 52;
					creature.radius = 26;
					// Path mode 4 widens the radius from 26 to 100.
					if (MapRegion.pathMode == 4) {
						creature.radius = 100;
					}
					final short[] wearingSlots = new short[packet.getInput().readByte()];
					for (int j = 0; j < wearingSlots.length; ++j) {
						// New short arrays start at 0, so every slot is first set to -1 to mark it
						// as empty. Only slots whose presence byte is 1 then read an id. For
						// example, flags 1, 0, 1 give [a, -1, b].
						wearingSlots[j] = -1;
					}
					for (int j = 0; j < wearingSlots.length; ++j) {
						if (packet.getInput().readByte() == 1) {
							wearingSlots[j] = packet.getInput().readShort();
						}
					}
					creature.setWearingSlots(wearingSlots);
				} else {
					// The two bytes are read left to right as the first and second arguments.
					creature.applyParams(packet.getInput().readByte(), packet.getInput().readByte());
				}
				// The flags are set before addCreature, and updateClanStatus runs only after the
				// creature is in the scene.
				creature.removed = false;
				creature.visibleToAll = true;
				GameScene.addCreature(creature);
				creature.updateClanStatus();
				// The first creature of kind 98 sends command 63 once.
				if (kind == 98 && requested == 0) {
					final CommandWriter writer;
					(writer = CommandSender.getInstance()).begin((byte) 63);
					writer.send();
					requested = 1;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Opens item lists, the badge storage and the potion spin screen, selected by the first byte.
	public static void onQuestMenu(Packet packet) {
		try {
			// The first byte selects the action: 0 is a titled item list, 1 is badge storage, 2
			// selects an entry in the open storage panel, and 3 drives the potion spin screen.
			final byte menuType = packet.getInput().readByte();
			if (menuType == 0) {
				final String title = packet.getInput().readUTF();
				final short count = packet.getInput().readShort();
				ObjectList contentList = new ObjectList();
				for (int i = 0; i < count; ++i) {
					final short itemId = packet.getInput().readShort();
					final String itemName = packet.getInput().readUTF();
					final String itemInfo = packet.getInput().readUTF();
					final short icon = packet.getInput().readShort();
					final String description = packet.getInput().readUTF();
					final Item item = new ShopItem(itemId, icon, itemName, itemInfo, (short) 0);
					// Each attribute is a type byte and a value short, added with baseKind.
					final byte attrCount = packet.getInput().readByte();
					for (int j = 0; j < attrCount; ++j) {
						item.addAttribute(packet.getInput().readByte(), packet.getInput().readShort(),
								ItemBound.baseKind);
					}
					if (!description.equals("")) {
						item.addLine(description, (byte) 5);
					}
					// The price line uses durability in beri when positive, or otherwise bonusId
					// in ruby when positive. An item with both values at zero shows no price.
					if (item.durability > 0) {
						item.addRawLine(String.valueOf(GameText.priceColonLabel) + " " + item.durability + " "
								+ GameText.beriCurrency, (byte) 5);
					} else if (item.bonusId > 0) {
						item.addRawLine(
								String.valueOf(GameText.priceColonLabel) + " " + item.bonusId + " "
										+ GameText.rubyCurrency,
								(byte) 5);
					}
					contentList.add(item);
				}
				// The previous top bar is replaced rather than reused, and the main menu switches
				// to tab 1 before the new list is shown.
				MainCanvas.topBar = new SelectionMenu(InfoPanel.panelX);
				final ObjectList panels = new ObjectList();
				MainCanvas.topBar.showBorder = true;
				MainCanvas.mainMenu.setTab((byte) 1);
				final ListPanel panel;
				(panel = new ListPanel(title, contentList, (byte) 107, InfoPanel.panelX)).active = false;
				panels.add(panel);
				MainCanvas.topBar.setItems(panels);
				MainCanvas.topBar.selectedIndex = 0;
				MainCanvas.topBar.show(MainCanvas.gameState);
				MainCanvas.topBar.mode = 1;
				// The items, the selected index and the mode must all be set before
				// syncSelectedItem.
				MainCanvas.topBar.syncSelectedItem();
			} else if (menuType == 1) {
				final short count = packet.getInput().readShort();
				final ObjectList contentList = new ObjectList();
				for (int k = 0; k < count; ++k) {
					final short itemId = packet.getInput().readShort();
					final String itemName = packet.getInput().readUTF();
					final String itemInfo = packet.getInput().readUTF();
					final short icon = packet.getInput().readShort();
					final Item shop = new Shop(itemId, icon, itemName, itemInfo);
					// An equipped flag of 1 adds the equipped label and sets variant 1 on that
					// entry.
					if (packet.getInput().readByte() == 1) {
						shop.addRawLine(GameText.equippedLabel, (byte) 1);
						shop.variant = 1;
					}
					final byte attrCount = packet.getInput().readByte();
					for (int l = 0; l < attrCount; ++l) {
						shop.addAttribute(packet.getInput().readByte(), packet.getInput().readShort(),
								ItemBound.baseKind);
					}
					contentList.add(shop);
				}
				MainCanvas.topBar = new SelectionMenu(InfoPanel.panelX);
				final ObjectList panels = new ObjectList();
				MainCanvas.topBar.showBorder = true;
				(MainCanvas.subMenu = new ShopPanel(GameText.badgeStorageLabel, contentList, (byte) 6,
						InfoPanel.panelX)).initButtons();
				panels.add(MainCanvas.subMenu);
				MainCanvas.topBar.setItems(panels);
				MainCanvas.topBar.selectedIndex = 0;
				// Unlike the type 0 list, this menu opens over shareScreen.
				MainCanvas.topBar.show(MainCanvas.shareScreen);
				MainCanvas.topBar.mode = 1;
				MainCanvas.topBar.syncSelectedItem();
			} else if (menuType == 2) {
				final short selected = packet.getInput().readShort();
				// This relies on subMenu having been set by an earlier type 1 message. Otherwise
				// the exception is caught and printed.
				MainCanvas.subMenu.selectItem(selected);
			} else if (menuType == 3) {
				final byte step = packet.getInput().readByte();
				// Step 0 opens a new spin screen with the potion item. Step 1 reports a spin
				// result to the instance that step 0 created.
				if (step == 0) {
					final short itemId = packet.getInput().readShort();
					final short amount = packet.getInput().readShort();
					final byte category = packet.getInput().readByte();
					final short icon = packet.getInput().readShort();
					new StringBuffer("id num cat icon = ").append(itemId).append(" , ").append(amount).append(" , ")
							.append(category).append(" , ").append(icon);
					final ShopItem potion;
					(potion = new ShopItem(category, itemId, amount, false)).id = icon;
					(PotionSpinScreen.instance = new PotionSpinScreen()).potion = potion;
					PotionSpinScreen.instance.show(MainCanvas.gameState);
				} else if (step == 1) {
					// The result clears the HUD busy flag and updates the remaining count before
					// the prize is examined.
					GameHud.busy = false;
					PotionSpinScreen.instance.potion.count = packet.getInput().readShort();
					final short prizeIcon = packet.getInput().readShort();
					new StringBuffer("xu hanh trinh con lai = ").append(PotionSpinScreen.instance.potion.count);
					// A prize icon of -1 means nothing was won, and no category byte follows. Both
					// outcomes restart the screen at phase 1 with tick 0.
					if (prizeIcon == -1) {
						PotionSpinScreen.instance.potionTaken = false;
						PotionSpinScreen.instance.phase = 1;
						PotionSpinScreen.instance.tick = 0;
					} else {
						final byte prizeCategory = packet.getInput().readByte();
						// The prize carries only a category and an icon, with id -1 and an empty
						// name.
						final ShopItem prize = new ShopItem(prizeCategory, (short) (-1), prizeIcon, "", (byte) 0);
						new StringBuffer("potionNhan type ").append(step).append(" icon ").append(prizeIcon);
						PotionSpinScreen.instance.selectedPotion = prize;
						PotionSpinScreen.instance.potionTaken = true;
						PotionSpinScreen.instance.phase = 1;
						PotionSpinScreen.instance.tick = 0;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
