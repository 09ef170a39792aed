/*
 * Decodes incoming server packets by reading each field from the packet's data stream in a fixed
 * order and writing the values into static state held by game windows and screens. Most handlers
 * first read an action byte, where one value builds a new static window instance and opens it, and
 * later values change that same instance, so update packets depend on an earlier open packet. The
 * lucky, lucky bonus and lucky wheel screens all fill the shared LuckyScreen.wheelItems list. Read
 * failures are caught inside each handler, and any fields already applied stay applied.
 */
package game16;

// Handlers that read incoming server packets and update the matching game windows.
public final class PacketHandler extends Draw {
	/**
	 * Written only by handleStatusText, together with statusType; the type byte comes before the
	 * text on the wire.
	 */
	public static String statusText;
	public static byte statusType;

	/**
	 * Lazily allocates 20 pickup slots and scans them in order. The first empty slot reached gets
	 * a new pickup, and a slot whose key matches gets its amount replaced. Because the empty-slot
	 * check runs first, an empty slot ahead of a matching key gets a new entry. If all 20 slots
	 * are full and none match, the packet changes nothing.
	 */
	public static void handlePickupUpdate(Packet packet) {
		try {
			if (GameScreen2.pickups == null) {
				GameScreen2.pickups = new Pickup[20];
			}

			byte key = packet.getDataIn().readByte();
			byte amount = packet.getDataIn().readByte();

			for (int i = 0; i < GameScreen2.pickups.length; ++i) {
				if (GameScreen2.pickups[i] == null) {
					// The pickup id is the key offset by 400, so key 5 gives id 405; the byte key
					// is widened to int before the addition.
					GameScreen2.pickups[i] = new Pickup((short) (key + 400), key, 1500);
					GameScreen2.pickups[i].amount = amount;
					// Keys 9 and 10 get subType 1, and every other key gets subType 6.
					if (GameScreen2.pickups[i].key != 9 && GameScreen2.pickups[i].key != 10) {
						GameScreen2.pickups[i].subType = 6;
					} else {
						GameScreen2.pickups[i].subType = 1;
					}
					return;
				}

				if (GameScreen2.pickups[i].key == key) {
					GameScreen2.pickups[i].amount = amount;
					return;
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void handleStatusText(Packet packet) {
		try {
			statusType = packet.getDataIn().readByte();
			statusText = packet.getDataIn().readUTF();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Action 0 builds a new CraftPanel with its craft list and opens it. Action 1 replaces its
	 * itemList and slot 0, action 2 removes an item by id, and action 3 appends to the craft list.
	 * These three use CraftPanel.instance as action 0 left it, so if none exists the
	 * NullPointerException is caught and printed. Action 4 opens a route map instead, and any
	 * other action is ignored.
	 */
	public static void handleShopData(Packet packet) {
		try {
			byte action = packet.getDataIn().readByte();
			int index = 0;
			if (action == 0) {
				short minimapId = packet.getDataIn().readShort();
				String mapName = packet.getDataIn().readUTF();
				// The count is a signed byte, so a value above 127 reads as negative and the loop
				// below reads no items.
				byte count = packet.getDataIn().readByte();
				new StringBuffer("minimap=").append(minimapId).append(" size=").append(count).append(" ten map=").append(mapName);

				ItemList items = new ItemList();

				for (index = 0; index < count; ++index) {
					String displayName = packet.getDataIn().readUTF();
					byte type = packet.getDataIn().readByte();
					short itemId = packet.getDataIn().readShort();
					// This byte is read and discarded to keep the later fields aligned; the action
					// 1 item layout has no such byte.
					packet.getDataIn().readByte();
					short iconId = packet.getDataIn().readShort();
					Item item;
					(item = new ItemTemplate(type, (short) itemId, (short) iconId, "", (byte) 0)).displayName = displayName;
					item.description = packet.getDataIn().readUTF();
					item.addWrappedText(item.description);
					items.add(item);
					new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item.description);
				}

				(CraftPanel.instance = new CraftPanel((byte) 21)).craftItems = items;
				// reset runs after craftItems is assigned but before pendingId and label are set.
				CraftPanel.instance.reset();
				CraftPanel.instance.pendingId = minimapId;
				CraftPanel.instance.label = mapName;
				CraftPanel.instance.open(GameCanvas2.messageBox);
				return;
			} else if (action == 1) {
				byte count = packet.getDataIn().readByte();
				ItemList items = new ItemList();

				for (index = 0; index < count; ++index) {
					String displayName = packet.getDataIn().readUTF();
					byte type = packet.getDataIn().readByte();
					short itemId = packet.getDataIn().readShort();
					short iconId = packet.getDataIn().readShort();
					Item item;
					(item = new ItemTemplate(type, (short) itemId, (short) iconId, "", (byte) 0)).displayName = displayName;
					item.description = packet.getDataIn().readUTF();
					item.addWrappedText(item.description);
					items.add(item);
				}

				CraftPanel.instance.itemList = items;
				// An empty list clears slot 0; otherwise slot 0 shows the first item received.
				if (count == 0) {
					SlotPanel.slotItems[0] = null;
				} else {
					SlotPanel.slotItems[0] = (Item) items.get(0);
				}
				CraftPanel.instance.updateHint();
				return;
			} else if (action == 2) {
				short itemId = packet.getDataIn().readShort();
				CraftPanel.instance.removeItemById(itemId);
				return;
			} else if (action == 3) {
				String displayName = packet.getDataIn().readUTF();
				byte type = packet.getDataIn().readByte();
				short itemId = packet.getDataIn().readShort();
				packet.getDataIn().readByte();
				short iconId = packet.getDataIn().readShort();
				Item item;
				(item = new ItemTemplate(type, (short) itemId, (short) iconId, "", (byte) 0)).displayName = displayName;
				item.description = packet.getDataIn().readUTF();
				item.addWrappedText(item.description);
				// The new item goes into craftItems, not the itemList that action 1 fills, and
				// slot 0 is cleared.
				CraftPanel.instance.craftItems.add(item);
				new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item.description);
				SlotPanel.slotItems[0] = null;
				CraftPanel.instance.updateHint();
				return;
			} else if (action == 4) {
				(RouteMapPanel.instance = new RouteMapPanel()).title = packet.getDataIn().readUTF();
				byte count = packet.getDataIn().readByte();
				// A negative count throws NegativeArraySizeException here, after the new panel
				// with its title has already replaced RouteMapPanel.instance.
				RouteMapPanel.instance.labels = new String[count];
				RouteMapPanel.instance.targetIds = new short[count];

				for (index = 0; index < count; ++index) {
					RouteMapPanel.instance.labels[index] = packet.getDataIn().readUTF();
					RouteMapPanel.instance.targetIds[index] = packet.getDataIn().readShort();
				}

				RouteMapPanel.instance.open(GameCanvas2.messageBox);
				return;
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Action 0 creates and opens the screen, sends a request with action 3, then starts a fresh
	 * shared wheel list. Action 3 refills that list. Actions 1 and 2 share one prize branch, and
	 * other values are ignored.
	 */
	public static void handleLuckyScreen(Packet packet) {
		try {
			byte action = packet.getDataIn().readByte();
			if (action == 0) {
				(LuckyScreen.instance = new LuckyScreen()).open(GameCanvas2.messageBox);
				LuckyScreen.instance.pendingResult = null;
				PacketSender.getInstance().requestLuckyScreen((byte) 3);
				LuckyScreen.wheelItems = new ItemList();
			} else if (action != 1 && action != 2) {
				if (action == 3) {
					// If action 0 never ran, wheelItems may be null or hold another screen's
					// items, because the bonus and wheel screens share this list.
					LuckyScreen.wheelItems.clear();
					byte count = packet.getDataIn().readByte();

					for (short slot = 0; slot < count; ++slot) {
						byte type = packet.getDataIn().readByte();
						short itemId = packet.getDataIn().readShort();
						// The loop counter is passed as the item's slot, so items keep their wire
						// order.
						Item item = new Item(type, itemId, slot);
						LuckyScreen.wheelItems.add(item);
					}

					LuckyScreen.instance.layoutWheelItems();
				}
			} else {
				byte count = packet.getDataIn().readByte();
				LuckyScreen.instance.nineSlotMode = 0;
				// Only a count of exactly 9 selects nine-slot mode.
				if (count == 9) {
					LuckyScreen.instance.nineSlotMode = 1;
				}

				LuckyScreen.instance.stage = 1;
				LuckyScreen.instance.frame = 0;

				Creature[] prizes = new Creature[count];
				// Prizes are stored from the last index down. With a count of 3, the first prize
				// read lands in prizes[2] and the last one in prizes[0], and each Creature takes
				// its array index as its id.
				for (int i = count - 1; i >= 0; --i) {
					byte type = packet.getDataIn().readByte();
					String name = packet.getDataIn().readUTF();
					short iconId = packet.getDataIn().readShort();
					int amount = packet.getDataIn().readInt();
					byte quality = packet.getDataIn().readByte();
					prizes[i] = new Creature((short) i, type, name, 0, 0, iconId, quality);
					prizes[i].amount = amount;
				}

				LuckyScreen.instance.setPrizes(prizes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like handleLuckyScreen, except that action 4 stores an image id, reward id and reward
	 * count on the bonus screen. Wheel items still go into LuckyScreen.wheelItems, which
	 * handleLuckyScreen also uses.
	 */
	public static void handleLuckyBonusScreen(Packet packet) {
		try {
			byte action = packet.getDataIn().readByte();
			if (action == 0) {
				(LuckyBonusScreen.instance = new LuckyBonusScreen()).open(GameCanvas2.messageBox);
				LuckyBonusScreen.instance.pendingResult = null;
				PacketSender.getInstance().requestLuckyBonusScreen((byte) 3);
				LuckyScreen.wheelItems = new ItemList();
			} else if (action != 1 && action != 2) {
				if (action == 3) {
					LuckyScreen.wheelItems.clear();
					byte count = packet.getDataIn().readByte();

					for (short slot = 0; slot < count; ++slot) {
						byte type = packet.getDataIn().readByte();
						short itemId = packet.getDataIn().readShort();
						Item item = new Item(type, itemId, slot);
						LuckyScreen.wheelItems.add(item);
					}

					LuckyBonusScreen.instance.layoutWheelItems();
				} else if (action == 4) {
					LuckyBonusScreen.instance.imageId = packet.getDataIn().readShort();
					LuckyBonusScreen.instance.rewardId = packet.getDataIn().readShort();
					LuckyBonusScreen.instance.rewardCount = packet.getDataIn().readShort();
					new StringBuffer("nhan ").append(LuckyBonusScreen.instance.imageId).append(" ").append(LuckyBonusScreen.instance.rewardId).append(" ").append(LuckyBonusScreen.instance.rewardCount);
				}
			} else {
				byte count = packet.getDataIn().readByte();
				LuckyBonusScreen.instance.nineSlotMode = 0;
				if (count == 9) {
					LuckyBonusScreen.instance.nineSlotMode = 1;
				}

				LuckyBonusScreen.instance.stage = 1;
				LuckyBonusScreen.instance.frame = 0;

				Creature[] prizes = new Creature[count];

				for (int i = count - 1; i >= 0; --i) {
					byte type = packet.getDataIn().readByte();
					String name = packet.getDataIn().readUTF();
					short iconId = packet.getDataIn().readShort();
					int amount = packet.getDataIn().readInt();
					byte quality = packet.getDataIn().readByte();
					prizes[i] = new Creature((short) i, type, name, 0, 0, iconId, quality);
					prizes[i].amount = amount;
				}

				LuckyBonusScreen.instance.setPrizes(prizes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 0 reads a title, opens a new wheel screen, requests action 1 and resets the shared
	 * wheel list. Action 1 fills items and slot states, and action 2 selects one slot.
	 */
	public static void handleLuckyWheelScreen(Packet packet) {
		try {
			byte action;
			if ((action = packet.getDataIn().readByte()) == 0) {
				(LuckyWheelScreen.instance = new LuckyWheelScreen()).title = packet.getDataIn().readUTF();
				LuckyWheelScreen.instance.open(GameCanvas2.messageBox);
				LuckyWheelScreen.instance.pendingResult = null;
				PacketSender.getInstance().requestLuckyWheelScreen((byte) 1);
				LuckyScreen.wheelItems = new ItemList();
			} else if (action == 1) {
				LuckyScreen.wheelItems.clear();
				byte count;
				// slotStates is indexed by arrival order, while each item carries the position
				// byte read from the stream, so the two orders may differ.
				byte[] slotStates = new byte[count = packet.getDataIn().readByte()];
				Item item;
				for (short slot = 0; slot < count; ++slot) {
					byte position = packet.getDataIn().readByte();
					byte type = packet.getDataIn().readByte();
					short itemId = packet.getDataIn().readShort();
					int amount = packet.getDataIn().readInt();
					item = new Item(type, itemId, position, amount);
					LuckyScreen.wheelItems.add(item);
					// Each slot record ends with one state byte after its amount.
					slotStates[slot] = packet.getDataIn().readByte();
				}

				LuckyWheelScreen.instance.setSlotStates(slotStates);
				LuckyWheelScreen.instance.layoutWheelItems();
			} else if (action == 2) {
				byte slot = packet.getDataIn().readByte();
				LuckyWheelScreen.instance.selectSlot(slot);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other handlers this is an instance method, because each Widget is built with this
	 * object as a constructor argument. Action 0 shows a tooltip list, 4 shows a notice, 5 posts a
	 * chat entry, and 6 opens an inactive recruit panel. The entries list is only used by actions
	 * 0 and 6.
	 */
	public final void handleChallengeList(Packet packet) {
		try {
			ItemList entries = new ItemList();
			byte action;
			if ((action = packet.getDataIn().readByte()) == 0) {
				byte count = packet.getDataIn().readByte();
				String name;
				Widget entry;
				for (int i = 0; i < count; ++i) {
					short memberId = packet.getDataIn().readShort();
					name = packet.getDataIn().readUTF();
					// Names of 15 characters or more are cut to 12 characters plus "...". A
					// 16-character name becomes 15 characters, while a 14-character name is kept
					// whole.
					if (name.length() >= 15) {
						name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
					}

					short itemId = packet.getDataIn().readShort();
					short level = packet.getDataIn().readShort();
					(entry = new Widget(new StringBuffer(String.valueOf(name)).append(" ").append(UiText.LevelAbbrev).append(" ").append(level).toString(), 11, memberId, this)).setItemId(itemId);
					entries.add(entry);
				}

				GameCanvas2.tooltip.show(entries, 2, UiText.ChallengeTab);
			} else if (action == 4) {
				GameCanvas2.showNotice(packet.getDataIn().readUTF());
			} else if (action == 5) {
				short memberId = packet.getDataIn().readShort();
				String name = packet.getDataIn().readUTF();
				if (name.length() >= 15) {
					name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
				}

				short level = packet.getDataIn().readShort();
				byte flag = packet.getDataIn().readByte();
				// The flag byte is passed through to the chat entry unchanged.
				ChatEntry.postEntry(memberId, (byte) 7, new StringBuffer(String.valueOf(name)).append(" ").append(UiText.LevelAbbrev).append(" ").append(level).toString(), UiText.CrewChallengeTitle, 5, flag);
			} else if (action == 6) {
				byte count = packet.getDataIn().readByte();

				for (int i = 0; i < count; ++i) {
					short memberId = packet.getDataIn().readShort();
					String name = packet.getDataIn().readUTF();
					short level = packet.getDataIn().readShort();
					ChatEntry entry;
					(entry = new ChatEntry(memberId)).name = name;
					// Unlike actions 0 and 5, this label puts no space between the level
					// abbreviation and the number.
					entry.label = new StringBuffer(String.valueOf(UiText.LevelAbbrev)).append(level).toString();
					entry.index = i;
					entries.add(entry);
				}

				(RecruitPanel.instance = new RecruitPanel((byte) 15, entries, UiText.FightListTitle, (byte) 0)).open(GameCanvas2.messageBox);
				RecruitPanel.instance.active = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each member record is type, name, icon, quality, a short amount and a state byte. The dialog
	 * is set up in mode 0 with no target and becomes the active dialog.
	 */
	public static void handleOpenWindow(Packet packet) {
		try {
			ItemSelectDialog dialog = new ItemSelectDialog();
			String title = packet.getDataIn().readUTF();
			String message = packet.getDataIn().readUTF();
			byte count;
			Creature[] members = new Creature[count = packet.getDataIn().readByte()];
			for (int i = 0; i < count; ++i) {
				byte type = packet.getDataIn().readByte();
				String name = packet.getDataIn().readUTF();
				short iconId = packet.getDataIn().readShort();
				byte quality = packet.getDataIn().readByte();
				members[i] = new Creature((short) i, type, name, 0, 0, iconId, quality);
				members[i].amount = packet.getDataIn().readShort();
				members[i].state = packet.getDataIn().readByte();
			}

			dialog.setup((byte) 0, title, members, message, null);
			GameCanvas2.setActiveDialog(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the same member layout as handleOpenWindow, then a target id and type. The dialog is
	 * set up in mode 1 with a target Item named after the title and shown as the secondary dialog.
	 */
	public static void handleOpenWindowWithTarget(Packet packet) {
		try {
			ItemSelectDialog dialog = new ItemSelectDialog();
			String title = packet.getDataIn().readUTF();
			String message = packet.getDataIn().readUTF();
			byte count;
			Creature[] members = new Creature[count = packet.getDataIn().readByte()];

			for (int i = 0; i < count; ++i) {
				byte type = packet.getDataIn().readByte();
				String name = packet.getDataIn().readUTF();
				short iconId = packet.getDataIn().readShort();
				byte quality = packet.getDataIn().readByte();
				members[i] = new Creature((short) i, type, name, 0, 0, iconId, quality);
				members[i].amount = packet.getDataIn().readShort();
				members[i].state = packet.getDataIn().readByte();
			}

			short targetId = packet.getDataIn().readShort();
			byte targetType = packet.getDataIn().readByte();
			Item target = new Item(targetType, (short) -1, targetId);
			target.name = title;
			dialog.setup((byte) 1, title, members, message, target);
			GameCanvas2.setSecondaryDialog(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates entirely to Screens.reset.
	 */
	public static void refreshAll() {
		Screens.reset();
	}

	/**
	 * The new list is built in full before it replaces dialogItems, so a read failure leaves the
	 * old list in place.
	 */
	public static void handleFriendList(Packet packet) {
		try {
			ItemList friends = new ItemList();

			byte count = packet.getDataIn().readByte();

			for (int i = 0; i < count; ++i) {
				Entity friend;
				friend = new Entity();
				friend.name = packet.getDataIn().readUTF();
				friend.slot = packet.getDataIn().readShort();
				friend.health = packet.getDataIn().readInt();
				friends.add(friend);
			}

			// The old list is emptied before it is replaced, so any other holder of that list sees
			// it empty.
			GameScreen2.dialogItems.clear();
			GameScreen2.dialogItems = friends;
		} catch (Exception e) {
		}
	}

	public static void handleProfile(Packet packet) {
		try {
			// A new Entity is assigned before any read, so a failure part way through leaves a
			// partly filled minimapState.
			GameScene2.minimapState = new Entity();
			GameScene2.minimapState.typeId = packet.getDataIn().readShort();
			GameScene2.minimapState.slot = packet.getDataIn().readShort();
			GameScene2.minimapState.name = packet.getDataIn().readUTF();
			GameScene2.minimapState.description = packet.getDataIn().readUTF();
			GameScene2.minimapState.level = packet.getDataIn().readShort();
			GameScene2.minimapState.attack = packet.getDataIn().readByte();
			GameScene2.minimapState.defence = packet.getDataIn().readByte();
			GameScene2.minimapState.mana = packet.getDataIn().readInt();
		} catch (Exception e) {
		}
	}

	public static void handleSkillUpdate2(Packet packet) {
		try {
			Character2 character;
			// Java evaluates arguments left to right, so the short id is read before the byte. If
			// no character is found, or it is removable, the three state bytes stay unread.
			if ((character = Character2.findCharacter((int) packet.getDataIn().readShort(), packet.getDataIn().readByte())) == null || character.isRemovable()) {
				return;
			}

			character.stateA = packet.getDataIn().readByte();
			character.stateB = packet.getDataIn().readByte();
			character.stateC = packet.getDataIn().readByte();
		} catch (Exception e) {
		}
	}

	/**
	 * Each record is id, animation, frame count and duration. It is read in full even when no
	 * character matches, which keeps the next record aligned.
	 */
	public static void handleEffects(Packet packet) {
		try {
			byte count = packet.getDataIn().readByte();

			for (int i = 0; i < count; ++i) {
				Character2 character = Character2.findCharacter(packet.getDataIn().readShort(), (byte) 0);
				short animationId = packet.getDataIn().readShort();
				byte frameCount = packet.getDataIn().readByte();
				short duration = packet.getDataIn().readShort();
				if (character != null) {
					// The inner catch confines a failure in one character's bubble to that record,
					// so the remaining records are still processed.
					try {
						if (character.bubble == null) {
							character.bubble = new Bubble2();
						}

						character.bubble.setAnimation(animationId, (byte) frameCount, (short) duration);
						// The bubble sits 30 pixels above the top of the character. With posY 200
						// and height 50 it is placed at y 120.
						character.bubble.setPosition(character.posX, character.posY - character.height - 30);
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads and drops one string field.
	 */
	public static void discardString(Packet packet) {
		try {
			packet.getDataIn().readUTF();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads and drops one byte field.
	 */
	public static void discardByte(Packet packet) {
		try {
			packet.getDataIn().readByte();
		} catch (Exception e) {
		}
	}

	/**
	 * Action 0 builds auction entries and opens a new AuctionRoomScreen. Action 1 updates one bid
	 * on the existing instance.
	 */
	public static void handleItemDetails(Packet packet) {
		try {
			byte action;
			if ((action = packet.getDataIn().readByte()) == 0) {
				byte count = packet.getDataIn().readByte();
				ItemList entries = new ItemList();
				for (int i = 0; i < count; ++i) {
					byte entryId = packet.getDataIn().readByte();
					ChatEntry entry = new ChatEntry(entryId);
					int firstValue = packet.getDataIn().readInt();
					int secondValue = packet.getDataIn().readInt();
					int thirdValue = packet.getDataIn().readInt();
					byte type = packet.getDataIn().readByte();
					String text = packet.getDataIn().readUTF();
					short itemId = packet.getDataIn().readShort();
					short iconId = packet.getDataIn().readShort();
					byte quality = packet.getDataIn().readByte();
					byte extra = packet.getDataIn().readByte();

					// The three ints go to the label's extra fields, and the trailing byte goes
					// onto the entry itself.
					entry.details = new MultiLineLabel(text, type, itemId, iconId, quality);
					entry.details.extraA = firstValue;
					entry.details.extraB = secondValue;
					entry.details.extraC = thirdValue;
					entry.extraC = extra;

					entries.add(entry);
				}

				(AuctionRoomScreen.instance = new AuctionRoomScreen(entries)).open(GameCanvas2.messageBox);
			} else if (action == 1) {
				// The arguments are read left to right: a byte, a short, then two ints.
				AuctionRoomScreen.instance.setItemBid(packet.getDataIn().readByte(), packet.getDataIn().readShort(), packet.getDataIn().readInt(), packet.getDataIn().readInt());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 0 reads a total, then rows that each carry a value, a type and a nested list of
	 * labels, and opens a new EquipmentPanel. Action 2 disables one row of the existing panel, and
	 * any other action is ignored.
	 */
	public static void handlePetList(Packet packet) {
		try {
			byte action;
			if ((action = packet.getDataIn().readByte()) == 0) {
				int total = packet.getDataIn().readInt();
				byte count = packet.getDataIn().readByte();
				ItemList rows = new ItemList();

				for (int i = 0; i < count; ++i) {
					byte rowId = packet.getDataIn().readByte();
					ChatEntry row = new ChatEntry(rowId);
					int value = packet.getDataIn().readInt();
					byte type = packet.getDataIn().readByte();
					short itemCount = packet.getDataIn().readShort();
					row.target = new ScrollList(value, type, itemCount);
					ItemList labels = new ItemList();

					// A negative itemCount reads no labels. Each label's fields are read left to
					// right: text, byte, short, short, byte.
					for (int j = 0; j < itemCount; ++j) {
						labels.add(new MultiLineLabel(packet.getDataIn().readUTF(), packet.getDataIn().readByte(), packet.getDataIn().readShort(), packet.getDataIn().readShort(), packet.getDataIn().readByte()));
					}

					row.target.items = labels;
					rows.add(row);
				}

				(EquipmentPanel.instance = new EquipmentPanel(rows, (int) total)).open(GameCanvas2.messageBox);
			} else if (action == 2) {
				byte row = packet.getDataIn().readByte();
				EquipmentPanel.instance.setRowDisabled(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
