/*
 * Decodes server messages from a DataBuffer into updates of shared static game and UI state. Each
 * handler first reads a selector byte, then reads the remaining fields in a fixed order from the
 * buffer's input stream, so the read order must match the server's write order exactly. Results
 * are written into static fields of other classes (ItemListPanel2, PlayScreen,
 * GameScene2.session.clan, PirateGame.tabMenu, CraftPanel2, GameScene2.effectHandlers) rather than
 * returned. The clan sub-actions pass member records to readPlayerInfo and message records to
 * handleChatEntry. A failed read is caught and the handler stops, so any changes made before the
 * failure stay in place.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer {
	/**
	 * Group index from the last handleGroupUpdate call; it is read for every action, including
	 * ones that are then ignored.
	 */
	public static short index;
	/**
	 * Item ids recorded by handleMenuUpdate action 1, one per crafting slot; they change only when
	 * the item is found in Player.units.
	 */
	private static short firstSlotId;
	private static short secondSlotId;
	/**
	 * Byte read along with the message in handleMenuUpdate action 3.
	 */
	public static byte mode;

	public static void handleGroupUpdate(DataBuffer buffer) {
		try {
			byte action = buffer.getInput().readByte();
			index = buffer.getInput().readShort();
			// Action 0 rebuilds the whole list: the cache is cleared, then a title and a count of
			// entries follow, each entry being code, name and level; status and priority are not
			// sent and are always 0.
			if (action == 0) {
				ItemListPanel2.initialized = false;
				ItemListPanel2.itemCache.clear();
				String title = buffer.getInput().readUTF();
				byte count = buffer.getInput().readByte();
				for (int i = 0; i < count; ++i) {
					short code = buffer.getInput().readShort();
					ChatMessage entry = new ChatMessage(code);
					String name = buffer.getInput().readUTF();
					short level = buffer.getInput().readShort();
					byte status = 0;
					byte priority = 0;
					entry.setDetails(name, level, status, priority);
					// Only the first entry gets state 1, and initialized becomes true only when
					// that first entry is the local session, so initialized tells whether the
					// local player heads the list.
					if (i == 0) {
						entry.state = 1;
						if (entry.messageId == GameScene2.session.id) {
							ItemListPanel2.initialized = true;
						}
					}
					ItemListPanel2.itemCache.add(entry);
				}
				// The panel is built only after the cache is filled, then shown over the main
				// scene.
				ItemListPanel2.instance = new ItemListPanel2(ItemListPanel2.itemCache, title);
				ItemListPanel2.instance.show(PirateGame.mainScene);
				return;
			}
			// Actions 1 and 3 mark one entry as state 1 or 2. Only the first matching id changes,
			// and an unknown id leaves the list as it was.
			if (action == 1) {
				short entryId = buffer.getInput().readShort();
				if (ItemListPanel2.itemCache != null) {
					for (int i = 0; i < ItemListPanel2.itemCache.size(); ++i) {
						ChatMessage entry = (ChatMessage) ItemListPanel2.itemCache.get(i);
						if (entry.messageId == entryId) {
							entry.state = 1;
							return;
						}
					}
				}
			} else if (action == 2) {
				// Action 2 empties the cache and, if another screen is current, switches back to
				// the main scene before showing the message, so the text appears over the main
				// scene.
				String statusMessage = buffer.getInput().readUTF();
				ItemListPanel2.itemCache.clear();
				if (PirateGame.mainScreen != PirateGame.mainScene) {
					PirateGame.mainScene.activate();
				}
				PirateGame.showMessage(statusMessage);
				return;
			} else if (action == 3) {
				short entryId = buffer.getInput().readShort();
				if (ItemListPanel2.itemCache != null) {
					for (int i = 0; i < ItemListPanel2.itemCache.size(); ++i) {
						ChatMessage entry = (ChatMessage) ItemListPanel2.itemCache.get(i);
						if (entry.messageId == entryId) {
							entry.state = 2;
							return;
						}
					}
				}
			} else {
				return;
			}
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleDetailUpdate(DataBuffer buffer) {
		try {
			byte kind;
			// Kinds 0 and 2 share one layout (id, text) into questPanel. Kind 3 uses the same
			// layout into tradeOffer. Kind 1 carries two ints for the scores.
			if ((kind = buffer.getInput().readByte()) == 0 || kind == 2) {
				short id = buffer.getInput().readShort();
				String text = buffer.getInput().readUTF();
				PlayScreen.questPanel.setId(id);
				PlayScreen.questPanel.text = text;
				PlayScreen.questPanel.kind = kind;
			} else {
				if (kind == 1) {
					PlayScreen.scoreA = buffer.getInput().readInt();
					PlayScreen.scoreB = buffer.getInput().readInt();
					return;
				}
				if (kind == 3) {
					short id = buffer.getInput().readShort();
					String text = buffer.getInput().readUTF();
					PlayScreen.tradeOffer.setId(id);
					PlayScreen.tradeOffer.text = text;
					PlayScreen.tradeOffer.kind = kind;
				} else {
					// Kinds above 5 are ignored and nothing more is read.
					if (kind != 4) {
						if (kind != 5) {
							return;
						}
						// For kind 5, screens at least 300 wide set spectating and keep kind 5.
						// Narrower screens show it as kind 4 and leave spectating alone. Kind 5
						// has one more trailing byte (extraFlag) than kind 4.
						if (LoopCanvas.screenWidth >= 300) {
							GameScene2.spectating = true;
							PlayScreen.questPanel.kind = kind;
						} else {
							PlayScreen.questPanel.kind = 4;
						}
						short id = buffer.getInput().readShort();
						byte stage = buffer.getInput().readByte();
						byte rank = buffer.getInput().readByte();
						PlayScreen.questPanel.setId(id);
						PlayScreen.questPanel.stage = stage;
						PlayScreen.questPanel.rank = rank;
						PlayScreen.extraFlag = buffer.getInput().readByte();
						return;
					}
					PlayScreen.questPanel.kind = kind;
					short id = buffer.getInput().readShort();
					byte stage = buffer.getInput().readByte();
					byte rank = buffer.getInput().readByte();
					PlayScreen.questPanel.setId(id);
					PlayScreen.questPanel.stage = stage;
					PlayScreen.questPanel.rank = rank;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	public static void handleStatUpdate(DataBuffer buffer) {
		try {
			Player.unusedI = buffer.getInput().readShort();
			Player.upgradeLevel = buffer.getInput().readShort();
			// updateBonus runs between the reads, so it sees the new upgradeLevel but the previous
			// difficultyBonus.
			Player.updateBonus();
			Player.difficultyBonus = buffer.getInput().readShort();
		} catch (Exception exception) {
			return;
		}
	}

	public void handleCharacterUpdate(DataBuffer buffer) {
		try {
			byte kind;
			// Kind 0 sets the clan id and name, creating the object if the session has none. Java
			// evaluates constructor arguments left to right, so the short is still read before the
			// string, matching the else branch.
			if ((kind = buffer.getInput().readByte()) == 0) {
				if (GameScene2.session.clan == null) {
					GameScene2.session.clan = new GameObject2(buffer.getInput().readShort(), buffer.getInput()
							.readUTF());
				} else {
					GameScene2.session.clan.id = buffer.getInput().readShort();
					GameScene2.session.clan.name = buffer.getInput().readUTF();
				}
				return;
			}
			if (kind == 1) {
				// Kinds 1 to 4 need an existing clan. Without one, command 9 is sent with empty
				// arguments and the rest of the packet is left unread.
				if (GameScene2.session.clan == null) {
					Network.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
					return;
				}
				String targetName = buffer.getInput().readUTF();
				byte wallet = buffer.getInput().readByte();
				// Members are matched by name. When the matched member is the local player, the
				// wallet byte is also copied to Player.maxGold.
				ChatMessage target = TabMenu.findByName(targetName);
				if (target != null) {
					target.flags = wallet;
					if (target.sender.compareTo(GameScene2.session.name) == 0) {
						Player.maxGold = wallet;
						return;
					}
				}
				return;
			}
			if (kind == 2) {
				if (GameScene2.session.clan == null) {
					Network.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
					return;
				}
				GameObject2 object = GameScene2.session.clan;
				short id = buffer.getInput().readShort();
				String name = buffer.getInput().readUTF();
				short level = buffer.getInput().readShort();
				int price = buffer.getInput().readInt();
				int bonus = buffer.getInput().readInt();
				byte attack = buffer.getInput().readByte();
				byte defense = buffer.getInput().readByte();
				int capacity = buffer.getInput().readInt();
				String description = buffer.getInput().readUTF();
				// Values are stored by position into the clan object. The target field names
				// differ from the local names, so this block alone defines the mapping, for
				// example the fourth value read goes to maxDamage.
				object.parentId = id;
				object.title = name;
				object.level = level;
				object.maxDamage = price;
				object.defense = bonus;
				object.experience = attack;
				object.minDamage = defense;
				object.speed = capacity;
				object.description = StringUtil.format(description);
				// The first detail reply while lastCommand is 0 creates the tab menu if needed and
				// shows it. Setting lastCommand to 1 means later replies only refresh data; kind
				// 10 resets it to -1.
				if (Player.lastCommand == 0) {
					if (PirateGame.tabMenu == null) {
						PirateGame.tabMenu = new TabMenu(GameScene2.session.clan);
					}
					PirateGame.tabMenu.show(PirateGame.mainScene);
					Player.lastCommand = 1;
				}
				// These two trailing fields are part of the same layout and are read whether or
				// not the menu was just shown.
				GameScene2.session.clan.type = buffer.getInput().readByte();
				GameScene2.session.clan.count = buffer.getInput().readInt();
				return;
			}

			if (kind == 3) {
				if (GameScene2.session.clan == null) {
					Network.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
					return;
				}
				// Kind 3 reads a count of member records, adding or updating each one, then sets
				// ItemListPanel.cooldown to 10.
				byte count = buffer.getInput().readByte();
				for (int i = 0; i < count; ++i) {
					readPlayerInfo(buffer);
				}
				ItemListPanel.cooldown = 10;
				return;
			}
			if (kind == 4) {
				if (GameScene2.session.clan == null) {
					Network.getInstance().sendCommand((byte) 9, "", 0, (byte) 0);
					return;
				}
				short count = buffer.getInput().readShort();
				short maxCount = buffer.getInput().readShort();
				// Exactly five slot shorts always follow count and maxCount, and a new array
				// replaces the previous one.
				short[] slots = new short[5];
				for (int i = 0; i < 5; ++i) {
					slots[i] = buffer.getInput().readShort();
				}
				GameScene2.session.clan.capacity = maxCount;
				GameScene2.session.clan.size = count;
				GameScene2.session.clan.slotIndices = slots;
				return;
			}
			if (kind == 5) {
				Character2 player;
				// Kind 5 looks up a player by id. If none is found, no further fields are read. If
				// found, the player's clan object is created or updated, mirrored to maxGold for
				// the local player, and given the trailing role byte.
				if ((player = Character2.findPlayer(buffer.getInput().readShort(), (byte) 0)) != null) {
					short id = buffer.getInput().readShort();
					short price = buffer.getInput().readShort();
					byte wallet = buffer.getInput().readByte();
					if (player.clan == null) {
						player.clan = new GameObject2(id, price, wallet);
					} else {
						player.clan.id = id;
						player.clan.parentId = price;
						player.clan.cost = wallet;
					}
					if (player == GameScene2.session) {
						Player.maxGold = wallet;
					}
					byte role = buffer.getInput().readByte();
					player.clan.slot = role;
				}
				if (player != null && player.dialogue != null) {
					player.dialogue.handleDialogue();
				}
			} else {
				if (kind == 8) {
					// Kind 8 carries one chat record for the first tab, which is then shown.
					// Without a clan or menu the record is left unread.
					if (GameScene2.session.clan != null && PirateGame.tabMenu != null) {
						this.handleChatEntry(buffer, 0);
						PirateGame.tabMenu.showTab(PirateGame.tabMenu.firstTab);
					}
					return;
				}
				if (kind == 7) {
					// The int and the string are read in argument order, int first.
					ChatMessage.addMessage(buffer.getInput().readInt(), (byte) 6, buffer.getInput().readUTF(),
							Strings.iceInviteLabel, 0, 0);
					return;
				}
				if (kind == 9) {
					if (GameScene2.session.clan == null || PirateGame.tabMenu == null) {
						return;
					}
					// Kind 9 clears the clan's requirements, then passes count chat records to
					// handleChatEntry in type 0 mode.
					GameScene2.session.clan.requirements.clear();
					short count = buffer.getInput().readShort();
					for (int i = 0; i < count; ++i) {
						this.handleChatEntry(buffer, 0);
					}
					return;
				}
				if (kind == 11) {
					if (GameScene2.session.clan == null || PirateGame.tabMenu == null) {
						return;
					}
					short targetId = buffer.getInput().readShort();
					PirateGame.tabMenu.firstTab.removeById(targetId);
					return;
				}
				if (kind == 10) {
					Character2 player;
					// Kind 10 drops the player's clan. For the local player, if the tab menu is
					// the current screen, the menu is closed, discarded, and lastCommand is set to
					// -1 so the next kind 2 reopens it.
					if ((player = Character2.findPlayer(buffer.getInput().readShort(), (byte) 0)) != null && player.clan != null) {
						player.clan = null;
					}
					if (player == GameScene2.session && PirateGame.mainScreen == PirateGame.tabMenu) {
						PirateGame.mainScene.activate();
						PirateGame.tabMenu = null;
						Player.lastCommand = -1;
					}
					return;
				}
				if (kind == 12) {
					if (GameScene2.session.clan == null || PirateGame.tabMenu == null) {
						return;
					}
					byte state = buffer.getInput().readByte();
					// State 0 adds or updates a member and state 1 removes one by name. Any other
					// state only refreshes the second tab.
					if (state == 0) {
						readPlayerInfo(buffer);
					} else if (state == 1) {
						TabMenu.removeByName(buffer.getInput().readUTF());
					}
					PirateGame.tabMenu.showTab(PirateGame.tabMenu.secondTab);
					return;
				}
				if (kind == 13) {
					int color = buffer.getInput().readInt();
					HudLabels.iceAnnouncementLabel.setColor(color);
					int hearts = buffer.getInput().readInt();
					// The hearts value is stored only if the local player appears in the member
					// list.
					ChatMessage self = TabMenu.findById(GameScene2.session.id);
					if (self != null) {
						self.total = hearts;
					}
					return;
				}
				if (kind == 14) {
					if (GameScene2.session.clan == null || PirateGame.tabMenu == null) {
						return;
					}
					String message = buffer.getInput().readUTF();
					GameScene2.session.clan.description = message;
					PirateGame.tabMenu.thirdTab.setText(GameScene2.session.clan.description,
							PirateGame.tabMenu.thirdTab.cursorPosition - 6);
					PirateGame.tabMenu.showTab(PirateGame.tabMenu.thirdTab);
					return;
				}
				if (kind == 15) {
					// Five levels are always read but are applied only to towers 0 to 4. With
					// fewer than five towers, the extra values are discarded.
					short[] slotLevels = new short[5];
					for (int i = 0; i < 5; ++i) {
						slotLevels[i] = buffer.getInput().readShort();
					}
					for (int i = 0; i < Player.towers.length; ++i) {
						ImageLoader tower = Player.towers[i];
						if (i < 5) {
							tower.level = slotLevels[i];
						}
					}
					return;
				}
				if (kind == 16) {
					if (GameScene2.session.clan == null) {
						return;
					}
					GameScene2.session.clan.tier = buffer.getInput().readByte();
					GameScene2.session.clan.maxDamage = buffer.getInput().readInt();
					return;
				}
				if (kind == 17) {
					if (GameScene2.session.clan == null) {
						return;
					}
					GameScene2.session.clan.x = buffer.getInput().readInt();
					GameScene2.session.clan.y = buffer.getInput().readInt();
					return;
				}
				if (kind == 19) {
					updateShop(buffer);
					return;
				}
				if (kind == 20) {
					if (GameScene2.session.clan == null) {
						return;
					}
					if (PirateGame.tabMenu == null) {
						return;
					}
					PirateGame.tabMenu.fourthTab.entries.clear();
					// Kind 20 has no count: records are read until the input is empty, so they
					// must be the last thing in the packet.
					while (buffer.getInput().available() > 0) {
						this.handleChatEntry(buffer, 1);
					}
					PirateGame.tabMenu.showTab(PirateGame.tabMenu.fourthTab);
					return;
				}
				if (kind == 21) {
					String message = buffer.getInput().readUTF();
					// The main scene is reactivated only when otherScene is current, before the
					// message is shown.
					if (PirateGame.mainScreen == PirateGame.otherScene) {
						PirateGame.mainScene.activate();
					}
					PirateGame.showMessage(message);
					return;
				}
				// Kinds not handled above, such as 6 and 18, are ignored.
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	private static void readPlayerInfo(DataBuffer buffer) {
		try {
			short id = buffer.getInput().readShort();
			String name = buffer.getInput().readUTF();
			ChatMessage member;
			// Members are matched by name, so for a known name the id just read is not applied to
			// the existing entry.
			boolean wasNew = (member = TabMenu.findByName(name)) == null;
			if (wasNew) {
				member = new ChatMessage(id);
			}
			short level = buffer.getInput().readShort();
			byte wallet = buffer.getInput().readByte();
			short attack = buffer.getInput().readShort();
			short defense = buffer.getInput().readShort();
			short cost = buffer.getInput().readShort();
			int contribution = buffer.getInput().readInt();
			member.sender = name;
			member.posIndex = level;
			member.flags = wallet;
			member.total = attack;
			member.offsetX = defense;
			member.minCount = cost;
			member.offsetY = contribution;
			new StringBuffer("name=").append(name).append(" lv=").append(level).append("chucvu=").append(member.flags)
					.append("numdo=").append(attack).append("numq=").append(cost).append("numruby=").append(defense)
					.append("congHien=").append(contribution);
			short playerX = buffer.getInput().readShort();
			short playerY = buffer.getInput().readShort();
			short spriteIndex = buffer.getInput().readShort();
			member.setPosition(playerX, playerY, spriteIndex);
			member.state = buffer.getInput().readByte();
			// A new member is added to the clan only after every field has been read, so a failed
			// read never leaves a half-filled entry in the list.
			if (wasNew) {
				GameScene2.session.clan.attributes.add(member);
			}
			// When the record is the local player's, its flags byte becomes Player.maxGold.
			if (name.compareTo(GameScene2.session.name) == 0) {
				Player.maxGold = member.flags;
			}
			if (PirateGame.tabMenu == null) {
				return;
			}
			// The second tab's scroll range is recomputed after the list changes, but only when
			// the menu exists.
			PirateGame.tabMenu.secondTab.updateScrollRange3();
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	private static void handleChatEntry(DataBuffer buffer, int type) {
		try {
			byte opcode = buffer.getInput().readByte();
			short targetId = buffer.getInput().readShort();
			short fromId = buffer.getInput().readShort();
			String sender = buffer.getInput().readUTF();
			String message = buffer.getInput().readUTF();
			// Every record is opcode, target id, sender id, sender, message and a long time. The
			// time is shifted by serverTimeOffset into local terms.
			long timestamp = buffer.getInput().readLong() - PirateGame.serverTimeOffset;
			if (type == 0) {
				ChatMessage target = TabMenu.findByName(sender);
				String tag = "";
				// The tag comes from the sender's member flags via typeLabel, and stays empty when
				// the sender is not a listed member.
				if (target != null) {
					tag = ChatMessage.typeLabel(target.flags);
				}
				// Opcode -1 uses style 1 for the local player's own messages and 0 for others.
				// Opcodes 1, -2 and -4 use styles 3, 2 and 5, and -3 shows the system label as
				// sender with the real sender as the tag. Any other opcode drops the record after
				// reading it.
				if (opcode == -1) {
					if (fromId == GameScene2.session.id) {
						PirateGame.tabMenu.firstTab.onMessage(targetId, message, sender, tag, (byte) 1, (byte) -1, fromId, timestamp);
					} else {
						PirateGame.tabMenu.firstTab.onMessage(targetId, message, sender, tag, (byte) 0, (byte) -1, fromId, timestamp);
					}
				} else if (opcode == 1) {
					PirateGame.tabMenu.firstTab.onMessage(targetId, message, sender, "", (byte) 3, (byte) 1, fromId, timestamp);
				} else if (opcode == -2) {
					PirateGame.tabMenu.firstTab.onMessage(targetId, message, sender, "", (byte) 2, (byte) -1, fromId, timestamp);
				} else if (opcode == -3) {
					PirateGame.tabMenu.firstTab.onMessage(targetId, message, Strings.systemSenderLabel, sender, (byte) 3, (byte) -1, fromId, timestamp);
				} else if (opcode == -4) {
					PirateGame.tabMenu.firstTab.onMessage(targetId, message, sender, tag, (byte) 5, (byte) -1, fromId, timestamp);
				}
			} else if (type == 1) {
				ChatMessage target = TabMenu.findByName(sender);
				String tag = "";
				if (target != null) {
					tag = ChatMessage.typeLabel(target.flags);
				}
				// In type 1 mode, every record goes to the fourth tab with style 9, whatever its
				// opcode.
				PirateGame.tabMenu.fourthTab.onMessage(targetId, message, sender, tag, (byte) 9, (byte) -1, fromId, timestamp);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	public void handleMenuUpdate(DataBuffer buffer) {
		try {
			byte action;
			// Any nonzero action creates the panel if it is missing, so actions 2 and 3 always
			// have a target. Action 0 always replaces the panel with a fresh one and shows it.
			if ((action = buffer.getInput().readByte()) != 0 && CraftPanel2.instance112 == null) {
				CraftPanel2.instance112 = new CraftPanel2((byte) 7);
			}
			if (action == 0) {
				CraftPanel2.instance112 = new CraftPanel2((byte) 7);
				CraftPanel2.instance112.show(PirateGame.mainScene);
				return;
			}
			if (action == 1) {
				byte slot = buffer.getInput().readByte();
				short id = buffer.getInput().readShort();
				InventoryItem found;
				// The item is looked up by id among Player.units. If found, a copy with quantity 1
				// is placed in the crafting slot and the id is recorded for slot 0 or 1.
				if ((found = InventoryItem.findItem((byte) 3, id, Player.units)) != null) {
					if (slot == 0) {
						firstSlotId = id;
					} else if (slot == 1) {
						secondSlotId = id;
					}
					InventoryItem copy = new InventoryItem((byte) 3, found.id, found.spriteId, (short) 1, found.subtype,
							found.enchantLevel);
					CraftPanel.slots[slot] = copy;
				}
			} else if (action == 3) {
				String message = buffer.getInput().readUTF();
				CraftPanel2.instance112.messageText = message;
				// Action 3 stores the message and the mode byte, then moves the panel to phase 1.
				mode = buffer.getInput().readByte();
				CraftPanel2.instance112.phase = 1;
				return;
			} else {
				if (action != 2) {
					return;
				}
				// Action 2 shows a confirmation built from the progress value. For progress 20,
				// the header button reads "20" and the message ends with "20 ", the ruby label and
				// "?".
				CraftPanel2.instance112.progress = buffer.getInput().readShort();
				ObjectList options = new ObjectList();
				ActionButton header = new ActionButton(
						new StringBuffer(String.valueOf(CraftPanel2.instance112.progress)).toString(), 4, this);
				header.setFontStyle(font80, 1, 1, 0);
				options.add(header);
				options.add(new ActionButton(Strings.closeLabel, 1, 0, this));
				PirateGame.showMessage(new StringBuffer(String.valueOf(Strings.strengthenTwoItemsMessage))
						.append(CraftPanel2.instance112.progress).append(" ").append(Strings.rubyLabel).append(
								"?").toString(), options, false);
				return;
			}
		} catch (Exception exception) {
			return;
		}
	}

	public static void handleEffectUpdate(DataBuffer buffer) {
		try {
			byte command;
			// Command 0 always adds a new fighter for the side, without checking for an existing
			// one. Commands 1 to 3 then update only the first fighter with that side, and change
			// nothing when no fighter matches.
			if ((command = buffer.getInput().readByte()) == 0) {
				byte side = buffer.getInput().readByte();
				int offsetX = buffer.getInput().readInt();
				int offsetY = buffer.getInput().readInt();
				Fighter fighter;
				(fighter = new Fighter(side)).offsetB = offsetX;
				fighter.offsetD = offsetY;
				GameScene2.effectHandlers.add(fighter);
			} else if (command == 1) {
				byte side = buffer.getInput().readByte();
				int offsetX = buffer.getInput().readInt();
				int offsetY = buffer.getInput().readInt();
				for (int i = 0; i < GameScene2.effectHandlers.size(); ++i) {
					Fighter fighter = (Fighter) GameScene2.effectHandlers.get(i);
					if (fighter.side == side) {
						fighter.offsetA = offsetX;
						fighter.offsetC = offsetY;
						return;
					}
				}
			} else if (command == 2) {
				byte side = buffer.getInput().readByte();
				int duration = buffer.getInput().readInt();
				for (int i = 0; i < GameScene2.effectHandlers.size(); ++i) {
					Fighter fighter = (Fighter) GameScene2.effectHandlers.get(i);
					if (fighter.side == side) {
						// Command 2 sets state 1 and stores the duration in tag. Command 3 sets
						// state 3.
						fighter.setState((byte) 1);
						fighter.tag = duration;
						return;
					}
				}
			} else if (command == 3) {
				byte side = buffer.getInput().readByte();
				for (int i = 0; i < GameScene2.effectHandlers.size(); ++i) {
					Fighter fighter = (Fighter) GameScene2.effectHandlers.get(i);
					if (fighter.side == side) {
						fighter.setState((byte) 3);
						return;
					}
				}
			}
		} catch (Exception exception) {
			return;
		}
	}
}
