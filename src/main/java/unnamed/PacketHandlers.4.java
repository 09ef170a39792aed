/*
 * Decodes server packets that update characters, play action effects, create monsters and open
 * shop or spin screens. Each handler reads fields from the PacketBuffer's input stream in a fixed
 * order and writes the results into shared static state in GameWorld, Hero, MainCanvas and
 * SpinScreen. Every handler wraps its reads in a try block, so a short or malformed packet stops
 * the handler at the failing read and keeps the updates made before it. Character lookups go
 * through Character.findCharacter by key and kind. Some handlers depend on earlier calls: quest
 * operation 2 acts on the panel stored by operation 1, and spin phase 1 updates the SpinScreen
 * created by phase 0.
 */
package unnamed;

/**
 * applyHpChange is an instance method because it shares the floating-number offset x between
 * calls; every other handler is static and keeps no state in the instance.
 */
public final class PacketHandlers extends InterfaceRenderer {

	// Vertical offset that staggers consecutive floating numbers
	private int x = 0;

	public final void applyHpChange(PacketBuffer buf) {
		try {
			short key = buf.getInput().readShort();
			byte kind = buf.getInput().readByte();
			Character character = Character.findCharacter(key, kind);
			if (character == null || character.isActive()) {
				return;
			}
			// The first int goes straight to hp, the second is kept as lastHpChange, and the third
			// is used only for the floating text.
			character.hp = buf.getInput().readInt();
			int oldHp = buf.getInput().readInt();
			int deltaHp = buf.getInput().readInt();
			if (deltaHp != 0) {
				// A positive delta gets a leading plus sign, so 15 shows as +15, while -15 keeps
				// its own minus sign; a zero delta shows nothing.
				String deltaText = String.valueOf(deltaHp);
				if (deltaHp > 0) {
					deltaText = "+" + deltaText;
				}
				if (character == GameWorld.localPlayer) {
					// HP text is drawn 12 pixels left of the character, three quarters of the body
					// height above posY, minus the stagger offset. With bodyHeight 50, integer
					// division gives 50/4=12, and 12*3=36.
					GameWorld.addChatMessage(deltaText, character.posX - 12,
							character.posY - (character.bodyHeight / 4) * 3 - x, (byte) 3);
				}
			}
			character.lastHpChange = oldHp;
			// A reset happens only for a character in state 4 whose newly stored value is
			// positive.
			if (character.state == 4 && character.lastHpChange > 0) {
				character.reset();
			}
			// For kind 0, every equipList entry with the same key receives the stored value, the
			// new hp and the job.
			if (kind == 0) {
				for (int i = 0; i < Hero.equipList.size(); i++) {
					MessageEntry entry = (MessageEntry) Hero.equipList.get(i);
					if (entry.key == key && kind == 0) {
						entry.setPosition(oldHp, character.hp, character.job);
					}
				}
			}
			// Kind 1 packets end after the first triple. For other kinds, the next int overwrites
			// maxHp, and the second int of this triple is stored into mp.
			if (kind != 1) {
				character.maxHp = buf.getInput().readInt();
				int oldMp = buf.getInput().readInt();
				int deltaMp = buf.getInput().readInt();
				if (deltaMp != 0) {
					String deltaText = String.valueOf(deltaMp);
					if (deltaMp > 0) {
						deltaText = "+" + deltaText;
					}
					if (character == GameWorld.localPlayer) {
						// MP text mirrors the HP text 12 pixels to the right and uses style 4
						// instead of 3.
						GameWorld.addChatMessage(deltaText, character.posX + 12,
								character.posY - (character.bodyHeight / 4) * 3 - x, (byte) 4);
					}
				}
				character.mp = oldMp;
			}
			// The offset steps 0, 10, 20 and then resets, because 20 becomes 30 and exceeds 20. Up
			// to three consecutive updates therefore draw at different heights.
			x += 10;
			if (x > 20) {
				x = 0;
			}
		} catch (Exception exception) {
			// ignore
		}
	}

	/**
	 * Reads a kind-0 character key and three bytes stored as potionId, potionTier and potionSlot.
	 * For the local player it also swaps the menu text, notifies the server when pathMode is 1,
	 * and may set a title. After that, a short is read before the two trailing bytes.
	 */
	public static void updateActorState(PacketBuffer buf) {
		try {
			short key = buf.getInput().readShort();
			byte potionId = buf.getInput().readByte();
			byte potionTier = buf.getInput().readByte();
			byte potionSlot = buf.getInput().readByte();
			Character character = Character.findCharacter(key, (byte) 0);
			if (character == null || character.isActive()) {
				return;
			}
			// The previous value decides the title. If the old value was 0, the first title is
			// set; otherwise the second is set only when the new value is 0. Moving from 3 to 5
			// leaves the title unchanged.
			byte oldPotionId = character.potionId;
			character.potionId = potionId;
			character.potionTier = potionTier;
			character.potionSlot = potionSlot;
			if (character == GameWorld.localPlayer) {
				// The menu text defaults to the first resource and is replaced when the new value
				// is 0.
				MainCanvas.chatPanel.menuPanel.text = TextResources.textKillItem;
				if (potionId == 0) {
					MainCanvas.chatPanel.menuPanel.text = TextResources.textDisableKillItem;
				}
				if (GameMap.pathMode == 1) {
					MessageSender.getInstance().sendBytePair(potionId, (byte) 1);
				}
				if (oldPotionId == 0) {
					GameScreen.setTitle(TextResources.msgDisableKillItemStatus, Fonts.defaultFont);
				} else if (potionId == 0) {
					GameScreen.setTitle(TextResources.msgKillItemEnabled, Fonts.defaultFont);
				}
			}
			// This short is read only to advance the stream; without it, the two bytes after it
			// would come from the wrong position.
			buf.getInput().readShort();
			character.redLineStep = buf.getInput().readByte();
			character.reviveCount = buf.getInput().readByte();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * A signed count byte sizes the array, so it holds at most 127 entries. A negative count
	 * throws during allocation, the exception is swallowed, and the previous array stays. A read
	 * that fails partway leaves the new array with zeros in its unread slots.
	 */
	public static void loadShortTable(PacketBuffer buf) {
		try {
			byte count = buf.getInput().readByte();
			Hero.pendingAllyIds = new short[count];
			for (int i = 0; i < count; i++) {
				Hero.pendingAllyIds[i] = buf.getInput().readShort();
			}
		} catch (Exception exception) {
			// ignore
		}
	}

	/**
	 * Reads the action type, the target key and kind, and a short passed on to several effects,
	 * then switches on the action. The target must be found and not active, except for actions 16
	 * to 18, which work over all players and use no target. Later fields are read inside each
	 * case, so the packet layout depends on the action. Actions without a case do nothing beyond
	 * the reads made before the switch.
	 */
	public static void handleActorAction(PacketBuffer buf) {
		try {
			byte actionType = buf.getInput().readByte();
			short targetKey = buf.getInput().readShort();
			byte targetKind = buf.getInput().readByte();
			short targetId = buf.getInput().readShort();
			Character target = Character.findCharacter(targetKey, targetKind);
			if (target != null && !target.isActive()
					|| (actionType >= 16 && actionType <= 18)) {
				switch (actionType) {
				case 0:
					// For the local player, the projectile chosen depends on last menu type 13 or
					// job 20. Every item with category2 3 whose maxDurability equals the player's
					// job also has its lowA-level lines switched to kind 4.
					if (target == GameWorld.localPlayer) {
						if (GameWorld.lastMenuType == 13) {
							GameWorld.addProjectileAt(13, 0);
						} else if (GameWorld.localPlayer.job == 20) {
							GameWorld.addProjectileAt(19, 0);
						}
						for (int i = 0; i < Hero.itemList.size(); i++) {
							Item item = (Item) Hero.itemList.get(i);
							if (item.category2 == 3
									&& item.maxDurability == GameWorld.localPlayer.job) {
								for (int k = 0; k < item.lines.size(); k++) {
									MenuEntry entry = (MenuEntry) item.lines.get(k);
									if (entry.level == MenuEntry.lowA) {
										entry.kind = 4;
									}
								}
							}
						}
					}
					GameWorld.spawnEffect((short) 28, 0, target.posX, target.posY,
							target.id, target.kind, (byte) target.direction, target);
					break;
				case 1:
					if (target == GameWorld.localPlayer) {
						if (MainCanvas.mainScreen == MainCanvas.mainMenu
								|| MainCanvas.mainScreen == MainCanvas.subMenuA) {
							MainCanvas.chatPanel.refresh();
						}
					}
					target.playAnim((byte) 3, (short) 165, (short) 0);
					break;
				case 2:
					// Coordinates are scaled by 24 before storing, so 5 becomes 120. After the
					// short cast, values above 1365 wrap to negative.
					short posX = (short) (buf.getInput().readShort() * 24);
					short posY = (short) (buf.getInput().readShort() * 24);
					target.posX = posX;
					target.posY = posY;
					target.playAnim((byte) 3, (short) 17, targetId);
					break;
				case 3:
					if (target != null) {
						GameWorld.spawnEffect((short) 46, 0, target.posX, target.posY,
								target.id, target.kind, (byte) target.direction, target);
					}
					break;
				case 4: {
					short effectTemplate = buf.getInput().readShort();
					byte effectKind = buf.getInput().readByte();
					GameWorld.spawnEffect((short) 96, 0, target.posX, target.posY,
							effectTemplate, effectKind, (byte) target.direction,
							target, targetId);
					break;
				}
				case 5: {
					short effectTemplate = buf.getInput().readShort();
					byte effectKind = buf.getInput().readByte();
					GameWorld.spawnEffect((short) 97, 0, target.posX, target.posY,
							effectTemplate, effectKind, (byte) target.direction,
							target, targetId);
					break;
				}
				case 6: {
					// The caster is looked up separately. Its effect is skipped when no caster is
					// found, but target.openMenu runs either way.
					short casterKey = buf.getInput().readShort();
					byte casterKind = buf.getInput().readByte();
					Character caster = Character.findCharacter(casterKey, casterKind);
					if (caster != null) {
						GameWorld.spawnEffect((short) 101, 0, caster.posX, caster.posY,
								caster.id, caster.kind, (byte) 0, target);
					}
					target.openMenu();
					break;
				}
				case 7:
					GameWorld.spawnEffect((short) 101, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target);
					break;
				case 8:
					GameWorld.spawnEffect((short) 104, buf.getInput().readByte(),
							target.posX, target.posY, target.id, target.kind, (byte) 0, target);
					break;
				case 9:
					GameWorld.spawnEffect((short) 105, buf.getInput().readByte(),
							target.posX, target.posY, target.id, target.kind, (byte) 0, target);
					break;
				case 10:
					GameWorld.spawnEffect((short) 106, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target);
					break;
				case 11:
					GameWorld.spawnEffect((short) 115, 0, target.posX, target.posY,
							0, (byte) 0, target);
					break;
				case 12: {
					short effectTemplate = buf.getInput().readShort();
					byte effectKind = buf.getInput().readByte();
					short buffId = buf.getInput().readShort();
					int buffIndex = 0;
					// Known ids map to frames 0 to 7, and 611 maps to 24; any other id keeps the
					// default 0. For example, 193 selects frame 3.
					if (buffId == 180) {
						buffIndex = 0;
					} else if (buffId == 181) {
						buffIndex = 1;
					} else if (buffId == 182) {
						buffIndex = 2;
					} else if (buffId == 193) {
						buffIndex = 3;
					} else if (buffId == 233) {
						buffIndex = 4;
					} else if (buffId == 234) {
						buffIndex = 5;
					} else if (buffId == 235) {
						buffIndex = 6;
					} else if (buffId == 577) {
						buffIndex = 7;
					} else if (buffId == 611) {
						buffIndex = 24;
					}
					StringBuffer log = new StringBuffer();
					log.append("con song >>>").append(buffId);
					log.append(" frame ").append(buffIndex);
					GameWorld.spawnEffect((short) 127, buffIndex, target.posX,
							target.posY, effectTemplate, effectKind, (byte) 0, target);
					break;
				}
				case 13: {
					short effectTemplate = buf.getInput().readShort();
					byte effectKind = buf.getInput().readByte();
					short buffId = buf.getInput().readShort();
					// Uses the same ids as case 12 but frames 10 to 17, with 611 still mapping to
					// 24 and unknown ids defaulting to 10. Here 193 selects frame 13.
					int buffIndex = 10;
					if (buffId == 180) {
						buffIndex = 10;
					} else if (buffId == 181) {
						buffIndex = 11;
					} else if (buffId == 182) {
						buffIndex = 12;
					} else if (buffId == 193) {
						buffIndex = 13;
					} else if (buffId == 233) {
						buffIndex = 14;
					} else if (buffId == 234) {
						buffIndex = 15;
					} else if (buffId == 235) {
						buffIndex = 16;
					} else if (buffId == 577) {
						buffIndex = 17;
					} else if (buffId == 611) {
						buffIndex = 24;
					}
					StringBuffer log = new StringBuffer();
					log.append("con song fali >>>").append(buffId);
					log.append(" frame ").append(buffIndex);
					GameWorld.spawnEffect((short) 127, buffIndex, target.posX,
							target.posY, effectTemplate, effectKind, (byte) 0, target);
					break;
				}
				case 14:
					// Cases 14 and 15 pass the packet's own key and kind instead of target.id and
					// target.kind, plus the extra short.
					GameWorld.spawnEffect((short) 130, 0, target.posX, target.posY,
							targetKey, targetKind, (byte) 0, target, targetId);
					break;
				case 15:
					GameWorld.spawnEffect((short) 131, 0, target.posX, target.posY,
							targetKey, targetKind, (byte) 0, target, targetId);
					break;
				case 16: {
					short targetPartyId = buf.getInput().readShort();
					// Each kind-0 player outside the given party, including players with no party
					// at all, gets effect 1 applied and a visual effect spawned.
					for (int i = 0; i < GameWorld.players.size(); i++) {
						Character player = (Character) GameWorld.players.get(i);
						if (player.kind == 0
								&& (player.partyInfo == null || targetPartyId != player.partyInfo.partyId)) {
							player.applyEffect((short) 1, targetId);
							GameWorld.spawnEffect((short) 149, 0, player.posX, player.posY,
									player.id, player.kind, (byte) 0, player, targetId);
						}
					}
					break;
				}
				case 17: {
					short targetPartyId = buf.getInput().readShort();
					for (int i = 0; i < GameWorld.players.size(); i++) {
						Character player = (Character) GameWorld.players.get(i);
						if (player.kind == 0
								&& (player.partyInfo == null
										|| player.partyInfo.partyId != targetPartyId)) {
							GameWorld.spawnEffect((short) 151, 0, player.posX, player.posY,
									player.id, player.kind, (byte) 0, player, targetId);
							// The second effect gets targetId divided by ten using integer
							// division, so 257 gives 25.
							GameWorld.spawnEffect((short) 150, 0, player.posX, player.posY,
									player.id, player.kind, (byte) 0, player, targetId / 10);
						}
					}
					break;
				}
				case 18: {
					short targetPartyId = buf.getInput().readShort();
					for (int i = 0; i < GameWorld.players.size(); i++) {
						Character player = (Character) GameWorld.players.get(i);
						// Unlike cases 16 and 17, this case affects only kind-0 players inside the
						// given party.
						if (player.kind == 0 && player.partyInfo != null
								&& player.partyInfo.partyId == targetPartyId) {
							GameWorld.spawnEffect((short) 151, 1, player.posX, player.posY,
									player.id, player.kind, (byte) 0, player, targetId);
							player.applyEffect((short) 11, targetId);
						}
					}
					break;
				}
				case 19:
					// First places an effect with no owner at mid-body height, then an attached
					// effect that receives targetId divided by ten.
					GameWorld.spawnEffect((short) 80, 0, target.posX,
							target.posY - target.bodyHeight / 2, (byte) 0, null);
					GameWorld.spawnEffect((short) 152, 0, target.posX, target.posY,
							targetKey, targetKind, (byte) 0, target, targetId / 10);
					break;
				case 20:
					// Cases 20, 23 and 25 refresh the chat panel only when the main screen is the
					// main menu or subMenuA.
					if (MainCanvas.mainScreen == MainCanvas.mainMenu
							|| MainCanvas.mainScreen == MainCanvas.subMenuA) {
						MainCanvas.chatPanel.refresh();
					}
					GameWorld.spawnEffect((short) 153, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target);
					break;
				case 21:
					GameWorld.spawnEffect((short) 156, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target, targetId);
					break;
				case 22:
					GameWorld.spawnEffect((short) 159, 0, target.posX, target.posY,
							target.id, target.kind, (byte) target.direction, target);
					break;
				case 23:
					if (MainCanvas.mainScreen == MainCanvas.mainMenu
							|| MainCanvas.mainScreen == MainCanvas.subMenuA) {
						MainCanvas.chatPanel.refresh();
					}
					GameWorld.spawnEffect((short) 158, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target);
					break;
				case 24:
					GameWorld.spawnEffect((short) 162, 0, target.posX,
							target.posY - 2, target.id, target.kind, (byte) 0, target);
					break;
				case 25:
					if (MainCanvas.mainScreen == MainCanvas.mainMenu
							|| MainCanvas.mainScreen == MainCanvas.subMenuA) {
						MainCanvas.chatPanel.refresh();
					}
					GameWorld.spawnEffect((short) 178, 0, target.posX, target.posY,
							target.id, target.kind, (byte) 0, target);
					break;
				}
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Removes dead players first, then reads count monster records and adds each one to GameWorld.
	 */
	public static void loadItemTemplates(PacketBuffer buf) {
		GameWorld.removeDeadPlayers();
		try {
			// The count is a signed byte, so a raw value above 127 reads as negative and the loop
			// does nothing.
			byte count = buf.getInput().readByte();
			boolean enabledKillItem = false;
			for (int i = 0; i < count; i++) {
				short key = buf.getInput().readShort();
				String name = buf.getInput().readUTF();
				String tag = buf.getInput().readUTF();
				String flags = buf.getInput().readUTF();
				short textureId = buf.getInput().readShort();
				short skinId = buf.getInput().readShort();
				byte type = buf.getInput().readByte();
				byte spawnFlag = buf.getInput().readByte();
				byte posX = buf.getInput().readByte();
				byte posY = buf.getInput().readByte();
				byte animMode = buf.getInput().readByte();
				Monster monster = new Monster(name, tag, key, textureId, skinId,
						posX, posY, animMode);
				monster.type = type;
				monster.subtitle = flags;
				monster.spawnFlag = spawnFlag;
				// Records with a nonzero animMode carry an animation id, a frame and a zone table.
				// Records with zero carry two bytes passed to setState.
				if (animMode != 0) {
					short animId = buf.getInput().readShort();
					short animFrame = buf.getInput().readShort();
					monster.setAnimId(animId);
					monster.setAnimFrame(animFrame);
					// Animated monsters get a fixed 52 by 26 body, which is widened to 100 when
					// pathMode is 4.
					monster.bodyHeight = 52;
					monster.bodyWidth = 26;
					if (GameMap.pathMode == 4) {
						monster.bodyWidth = 100;
					}
					byte frameCount = buf.getInput().readByte();
					// Each zone starts at -1, and only a zone size of 1 is followed by a short
					// frame. Other sizes leave -1 and read nothing more. For example, sizes 1, 0,
					// 1 with shorts 7 and 9 give the table 7, -1, 9.
					short[] zoneFrames = new short[frameCount];
					for (int frameIndex = 0; frameIndex < zoneFrames.length; frameIndex++) {
						zoneFrames[frameIndex] = -1;
					}
					for (int zoneIndex = 0; zoneIndex < frameCount; zoneIndex++) {
						byte zoneSize = buf.getInput().readByte();
						if (zoneSize == 1) {
							zoneFrames[zoneIndex] = buf.getInput().readShort();
						}
					}
					monster.setFrames(zoneFrames);
				} else {
					byte headType = buf.getInput().readByte();
					byte flashHead = buf.getInput().readByte();
					monster.setState(headType, flashHead);
				}
				// The visibility flags are set before addMonster, and updateFaction runs only
				// after the monster is in the world.
				monster.leftScreen = false;
				monster.visibleFlag = true;
				GameWorld.addMonster(monster);
				monster.updateFaction();
				// The first type-98 monster in a packet sends message 63 once; enabledKillItem
				// blocks repeats only within this call.
				if (type == 98 && !enabledKillItem) {
					StreamHolder out = MessageSender.getInstance();
					out.allocate((byte) 63);
					out.send();
					enabledKillItem = true;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The operation byte selects one of four layouts. Operations 0 and 1 build item lists into new
	 * menus, 2 selects an item in the stored shop panel, and 3 drives the spin screen through two
	 * phases.
	 */
	public static void handleQuestPacket(PacketBuffer buf) {
		try {
			byte operation = buf.getInput().readByte();
			if (operation == 0) {
				String zoneName = buf.getInput().readUTF();
				short itemCount = buf.getInput().readShort();
				ObjectList items = new ObjectList();
				for (int i = 0; i < itemCount; i++) {
					short stackable = buf.getInput().readShort();
					String name = buf.getInput().readUTF();
					String description = buf.getInput().readUTF();
					short typeId = buf.getInput().readShort();
					String consumableTag = buf.getInput().readUTF();
					Item item = new ItemDefinition(stackable, typeId, name, description, (short) 0);
					byte statCount = buf.getInput().readByte();
					for (int statIndex = 0; statIndex < statCount; statIndex++) {
						byte statText = buf.getInput().readByte();
						short value = buf.getInput().readShort();
						item.addStat(statText, value, MenuEntry.highA);
					}
					if (consumableTag != "") {
						item.addLine(consumableTag, (byte) 5);
					}
					// Weight takes precedence for the price line; durability is shown only when
					// weight is not positive, and neither adds a line when both are zero or below.
					if (item.weight > 0) {
						item.addLineNoCheck(
								TextResources.textPrice + " " + item.weight +
										" " + TextResources.textBeri, (byte) 5);
					} else if (item.durability > 0) {
						item.addLineNoCheck(
								TextResources.textPrice + " " + item.durability +
										" " + TextResources.textRuby, (byte) 5);
					}
					items.add(item);
				}
				// Replaces subMenuA with a new ItemMenu that holds a single Summon section and the
				// attached chat panel. It then sets mode 1 and calls selectCurrent once the
				// sections are in place.
				MainCanvas.subMenuA = new ItemMenu(MenuPanel.panelX);
				ObjectList sections = new ObjectList();
				MainCanvas.subMenuA.highlighted = true;
				MainCanvas.inventoryButton.setTabType((byte) 1);
				Summon panel = new Summon(zoneName, items, (byte) 107, MenuPanel.panelX);
				panel.active = false;
				sections.add(panel);
				MainCanvas.subMenuA.setItems(sections);
				MainCanvas.subMenuA.selectedIndex = 0;
				MainCanvas.subMenuA.addPanel(MainCanvas.chatPanel);
				MainCanvas.subMenuA.mode = 1;
				MainCanvas.subMenuA.selectCurrent();
			} else if (operation == 1) {
				short itemCount = buf.getInput().readShort();
				ObjectList items = new ObjectList();
				for (int i = 0; i < itemCount; i++) {
					short stackable = buf.getInput().readShort();
					String name = buf.getInput().readUTF();
					String description = buf.getInput().readUTF();
					short typeId = buf.getInput().readShort();
					Item item = new Charm(stackable, typeId, name, description);
					// A flag byte of 1 marks the charm as equipped: it adds a line and sets
					// sellType to 1.
					if (buf.getInput().readByte() == 1) {
						item.addLineNoCheck(TextResources.textEquipped, (byte) 1);
						item.sellType = 1;
					}
					byte statCount = buf.getInput().readByte();
					for (int statIndex = 0; statIndex < statCount; statIndex++) {
						byte statText = buf.getInput().readByte();
						short value = buf.getInput().readShort();
						item.addStat(statText, value, MenuEntry.highA);
					}
					items.add(item);
				}
				MainCanvas.subMenuA = new ItemMenu(MenuPanel.panelX);
				ObjectList sections = new ObjectList();
				MainCanvas.subMenuA.highlighted = true;
				// The shop panel is kept in MainCanvas.questButton, which is where operation 2
				// later selects an item.
				MainCanvas.questButton = new ShopPanel(TextResources.textHuyHieuStore, items, (byte) 6, MenuPanel.panelX);
				MainCanvas.questButton.initButtons();
				sections.add(MainCanvas.questButton);
				MainCanvas.subMenuA.setItems(sections);
				MainCanvas.subMenuA.selectedIndex = 0;
				MainCanvas.subMenuA.addPanel(MainCanvas.skillBar);
				MainCanvas.subMenuA.mode = 1;
				MainCanvas.subMenuA.selectCurrent();
			} else if (operation == 2) {
				short pointerId = buf.getInput().readShort();
				// Operation 2 carries only an item id and acts on whichever panel questButton
				// currently holds.
				MainCanvas.questButton.selectItem(pointerId);
			} else if (operation == 3) {
				byte phaseType = buf.getInput().readByte();
				if (phaseType == 0) {
					short itemType = buf.getInput().readShort();
					short tilePage = buf.getInput().readShort();
					byte eventId = buf.getInput().readByte();
					short iconId = buf.getInput().readShort();
					StringBuffer log = new StringBuffer();
					log.append("id num cat icon = ").append(itemType).append(" , ");
					log.append(tilePage).append(" , ").append(eventId).append(" , ");
					log.append(iconId);
					ItemDefinition definition = new ItemDefinition(eventId, itemType, tilePage, false);
					definition.typeId = iconId;
					// Phase 0 replaces SpinScreen.instance with a new screen holding the
					// definition. Phase 1 updates that same instance, so it relies on phase 0
					// having run.
					SpinScreen.instance = new SpinScreen();
					SpinScreen.instance.potion = definition;
					SpinScreen.instance.attachTo(MainCanvas.chatPanel);
				} else if (phaseType == 1) {
					GameScreen.visible = false;
					SpinScreen.instance.potion.quantity = buf.getInput().readShort();
					short buttonId = buf.getInput().readShort();
					StringBuffer log = new StringBuffer();
					log.append("xu hanh trinh con lai = ").append(SpinScreen.instance.potion.quantity);
					// A buttonId of -1 means no reward data follows, so potionPending becomes
					// false. Any other id is followed by a category byte that builds potionInfo
					// and sets potionPending. Both paths set state to 1 and phase to 0.
					if (buttonId == -1) {
						SpinScreen.instance.potionPending = false;
						SpinScreen.instance.state = 1;
						SpinScreen.instance.phase = 0;
					} else {
						byte potionCategory = buf.getInput().readByte();
						ItemDefinition definition = new ItemDefinition(potionCategory, (short) -1, buttonId, "", (byte) 0);
						StringBuffer log2 = new StringBuffer();
						log2.append("potionNhan type ").append(phaseType).append(" icon ").append(buttonId);
						SpinScreen.instance.potionInfo = definition;
						SpinScreen.instance.potionPending = true;
						SpinScreen.instance.state = 1;
						SpinScreen.instance.phase = 0;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
