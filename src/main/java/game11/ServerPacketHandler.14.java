/*
 * Decodes server messages from a PacketBuffer's input stream and applies them to static screen,
 * HUD and scene state. Each handler reads fields in a fixed order and width that must match the
 * sender exactly, because nothing in the stream marks where one field ends. Most handlers start
 * with an action byte that selects a sub-message. Follow-up actions work on a static instance that
 * an earlier action 0 created. LuckyScreen.wheelItems is shared by three different wheel screens,
 * and each of their open actions resets it.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {

	/**
	 * Set together with message by setStatusMessage; if reading the string fails, status keeps the
	 * new byte while message keeps the old text.
	 */
	public static byte status;
	
	public static String message;

	/**
	 * Stores a value for a skill slot in GameHud.statusEntries, whose 20-entry array is created on
	 * first use. The loop checks each index in turn. An entry whose code equals the slot is
	 * updated in place. At the first null index a new entry is created instead. If all 20 are
	 * taken and none match, the value is dropped.
	 */
	public static void setSlotValue(PacketBuffer packetBuffer) {
    	try {
    		if(GameHud.statusEntries == null)
        		GameHud.statusEntries = new SkillItem[20];
			byte skillSlot = packetBuffer.getInput().readByte();
			byte skillValue = packetBuffer.getInput().readByte();
			// Because creation always takes the first null index, entries stay packed from index
			// 0. A match can therefore never sit after a null, and the scan may stop there.
			for (int i = 0; i < GameHud.statusEntries.length; i++) {
				if(GameHud.statusEntries[i] == null) {
					// The first constructor argument is the slot offset by 400; for example, slot
					// 3 gives 403.
					GameHud.statusEntries[i] = new SkillItem((short) (skillSlot + 400), skillSlot, 1500);
					GameHud.statusEntries[i].count = skillValue;
					// The variant is picked from the new entry's code: codes 9 and 10 get 1, all
					// others get 6.
					if(GameHud.statusEntries[i].code == 9 || GameHud.statusEntries[i].code == 10)
						GameHud.statusEntries[i].variant = 1;
					else
						GameHud.statusEntries[i].variant = 6;
					return;
				}
				if(GameHud.statusEntries[i].code == skillSlot) {
					GameHud.statusEntries[i].count = skillValue;
					break;
				}
			}
		} catch (Exception e) {
		}
    }
	
	public static void setStatusMessage(PacketBuffer packetBuffer) {
    	try {
			status = packetBuffer.getInput().readByte();
			message = packetBuffer.getInput().readUTF();
		} catch (Exception e) {
		}
    }
	
	/**
	 * Action 0 opens a list window, actions 1 to 3 change that window's lists, and action 4 opens
	 * a journey screen. Actions 1 to 3 dereference ActionSlot.instance10, so they depend on an
	 * earlier action 0. Without it the null access is caught and printed.
	 */
	public static void handleShopUpdate2(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			Item shopItem;
			if(action == 0) {
				short minimapId = packetBuffer.getInput().readShort();
				String mapName = packetBuffer.getInput().readUTF();
				byte size = packetBuffer.getInput().readByte();
				// debug text, built but never used
				new StringBuffer("minimap=").append(minimapId).append(" size=").append(size)
						.append(" ten map=").append(mapName);
				ObjectList list = new ObjectList();

				// Entry layout: UTF title, byte, short item, one ignored byte, short icon, UTF
				// description.
				for(byte i = 0; i < size; ++i) {
					String title = packetBuffer.getInput().readUTF();
					byte on = packetBuffer.getInput().readByte();
					short item = packetBuffer.getInput().readShort();
					// skipped field
					packetBuffer.getInput().readByte();
					short icon = packetBuffer.getInput().readShort();
					(shopItem = new Item2(on, item, icon, "", (byte) 0)).displayName = title;
					shopItem.description = packetBuffer.getInput().readUTF();
					// The description is added as wrapped text after it has also been stored raw.
					shopItem.addWrappedText(shopItem.description);
					list.add(shopItem);
					new StringBuffer("item ").append(item).append(" icon ").append(icon).append(" info ").append(shopItem.description);
				}

				// This replaces any earlier instance10, so later actions 1 to 3 act on the newest
				// window.
				ActionSlot.instance10 = new ActionSlot((byte) 21);
				ActionSlot.instance10.itemList = list;
				// Runs after the new list is assigned, so the selection is checked against the new
				// list's size.
				ActionSlot.instance10.clampSelection();
				ActionSlot.instance10.pendingId = minimapId;
				ActionSlot.instance10.label = mapName;
				ActionSlot.instance10.open(MainCanvas.gameState);
				return;
			}

			if(action == 1) {
				// Unlike actions 0 and 3, these entries have no ignored byte between the item id
				// and the icon.
				byte size = packetBuffer.getInput().readByte();
				ObjectList items = new ObjectList();

				for(byte i = 0; i < size; ++i) {
					String title = packetBuffer.getInput().readUTF();
					byte kind = packetBuffer.getInput().readByte();
					short itemId = packetBuffer.getInput().readShort();
					short icon = packetBuffer.getInput().readShort();
					(shopItem = new Item2(kind, itemId, icon, "", (byte) 0)).displayName = title;
					shopItem.description = packetBuffer.getInput().readUTF();
					shopItem.addWrappedText(shopItem.description);
					items.add(shopItem);
				}

				// Goes into items, which is a different list from the itemList filled by actions 0
				// and 3.
				ActionSlot.instance10.items = items;
				// The first received entry is mirrored into BuildingWindow.slotItems[0]; an empty
				// list clears that slot.
				if(size == 0) {
					BuildingWindow.slotItems[0] = null;
				} else {
					BuildingWindow.slotItems[0] = (Item) items.get(0);
				}

				ActionSlot.instance10.updateButtonState();
				return;
			}

			if(action == 2) {
				short itemId = packetBuffer.getInput().readShort();
				ActionSlot.instance10.removeItemById(itemId);
				return;
			}

			// Appends one entry to itemList. Its layout is the same as an action 0 entry,
			// including the ignored byte.
			if(action == 3) {
				String title = packetBuffer.getInput().readUTF();
				byte ten = packetBuffer.getInput().readByte();
				short sub = packetBuffer.getInput().readShort();
				// skipped field
				packetBuffer.getInput().readByte();
				short itemId = packetBuffer.getInput().readShort();
				(shopItem = new Item2(ten, sub, itemId, "", (byte) 0)).displayName = title;
				shopItem.description = packetBuffer.getInput().readUTF();
				shopItem.addWrappedText(shopItem.description);
				ActionSlot.instance10.itemList.add(shopItem);
				new StringBuffer("item ").append(sub).append(" icon ").append(itemId).append(" info ").append(shopItem.description);
				// Adding an entry clears the mirrored first slot before the buttons are refreshed.
				BuildingWindow.slotItems[0] = null;
				ActionSlot.instance10.updateButtonState();
				return;
			}

			if(action == 4) {
				(JourneyMapScreen.instance = new JourneyMapScreen()).title = packetBuffer.getInput().readUTF();
				byte length = packetBuffer.getInput().readByte();
				// stopNames and stopIds are parallel arrays of the received length, so index i in
				// both describes the same stop.
				JourneyMapScreen.instance.stopNames = new String[length];
				JourneyMapScreen.instance.stopIds = new short[length];

				for(byte i = 0; i < length; ++i) {
					JourneyMapScreen.instance.stopNames[i] = packetBuffer.getInput().readUTF();
					JourneyMapScreen.instance.stopIds[i] = packetBuffer.getInput().readShort();
				}

				JourneyMapScreen.instance.open(MainCanvas.gameState);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drives LuckyScreen. Action 0 opens it and requests data. Action 3 fills the wheel. Actions 1
	 * and 2 both deliver a prize list and are parsed the same way. Any other action value is
	 * ignored.
	 */
	public static void handleListUpdate(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			Projectile[] items;
			byte count;
			byte id;
			if(action == 0) {
				LuckyScreen.instance = new LuckyScreen();
				LuckyScreen.instance.open(MainCanvas.gameState);
				LuckyScreen.instance.prizes = null;
				// After opening, the client sends 3 through sendByteTwelve, and wheelItems is
				// reset so that a later action 3 can clear and refill it.
				CommandSender.getInstance().sendByteTwelve((byte) 3);
				LuckyScreen.wheelItems = new ObjectList();
				return;
			}

			if(action != 1 && action != 2) {
				if(action == 3) {
					LuckyScreen.wheelItems.clear();
					byte size = packetBuffer.getInput().readByte();

					// Each wheel entry is a byte id and a short amount. The loop index becomes the
					// item's slot, so slots run 0 to size-1 in stream order.
					for(short slot = 0; slot < size; ++slot) {
						id = packetBuffer.getInput().readByte();
						short amount = packetBuffer.getInput().readShort();
						Item item = new Item(id, amount, slot);
						LuckyScreen.wheelItems.add(item);
					}

					// Layout runs only after the whole wheel list has been rebuilt.
					LuckyScreen.instance.layoutWheel();
					return;
				}

				return;
			}

			count = packetBuffer.getInput().readByte();
			LuckyScreen.instance.variant = 0;
			// A prize count of exactly 9 selects variant 1; any other count leaves variant 0.
			if(count == 9) {
				LuckyScreen.instance.variant = 1;
			}

			// State and timer are reset before the prizes are set, so setPrizes sees a fresh
			// cycle.
			LuckyScreen.instance.state = 1;
			LuckyScreen.instance.timer = 0;
			items = new Projectile[count];
			// filled from the last slot to the first
			for(int i = count - 1; i >= 0; --i) {
				id = packetBuffer.getInput().readByte();
				String name = packetBuffer.getInput().readUTF();
				short level = packetBuffer.getInput().readShort();
				// The int quantity becomes the prize's extraCount.
				int quantity = packetBuffer.getInput().readInt();
				byte kind = packetBuffer.getInput().readByte();
				(items[i] = new Projectile((short) i, id, name, 0, 0, level, kind)).extraCount = quantity;
			}

			LuckyScreen.instance.setPrizes(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows handleListUpdate for LuckyBonusScreen.instance15, but sends its request through
	 * sendByteThirteen. It also adds action 4, which carries three shorts. The wheel entries still
	 * go into LuckyScreen.wheelItems.
	 */
	public static void handleLabelUpdate(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			byte count;
			byte id;
			Projectile[] prizes;
			Item item;
			if(action == 0) {
				LuckyBonusScreen.instance15 = new LuckyBonusScreen();
				LuckyBonusScreen.instance15.open(MainCanvas.gameState);
				LuckyBonusScreen.instance15.prizes = null;
				CommandSender.getInstance().sendByteThirteen((byte) 3);
				LuckyScreen.wheelItems = new ObjectList();
				return;
			}

			if(action != 1 && action != 2) {
				if(action == 3) {
					LuckyScreen.wheelItems.clear();
					byte size = packetBuffer.getInput().readByte();

					for(short slot = 0; slot < size; ++slot) {
						id = packetBuffer.getInput().readByte();
						short amount = packetBuffer.getInput().readShort();
						item = new Item(id, amount, slot);
						LuckyScreen.wheelItems.add(item);
					}

					LuckyBonusScreen.instance15.layoutWheel();
					return;
				}

				// Only action 4 continues below; values above 4 are ignored.
				if(action != 4) {
					return;
				}

				// The three shorts are read in order into imageId, prizeValue and quayCount.
				LuckyBonusScreen.instance15.imageId = packetBuffer.getInput().readShort();
				LuckyBonusScreen.instance15.prizeValue = packetBuffer.getInput().readShort();
				LuckyBonusScreen.instance15.quayCount = packetBuffer.getInput().readShort();
				// debug text, built but never used
				StringBuffer log = new StringBuffer("nhan ");
				log.append(LuckyBonusScreen.instance15.imageId).append(" ");
				log.append(LuckyBonusScreen.instance15.prizeValue).append(" ");
				log.append(LuckyBonusScreen.instance15.quayCount);
				return;
			}

			// Prize layout and reverse fill order are the same as in handleListUpdate.
			count = packetBuffer.getInput().readByte();
			LuckyBonusScreen.instance15.variant = 0;
			if(count == 9) {
				LuckyBonusScreen.instance15.variant = 1;
			}

			LuckyBonusScreen.instance15.state = 1;
			LuckyBonusScreen.instance15.timer = 0;
			prizes = new Projectile[count];
			// filled from the last slot to the first
			for(int i = count - 1; i >= 0; --i) {
				id = packetBuffer.getInput().readByte();
				String name = packetBuffer.getInput().readUTF();
				short level = packetBuffer.getInput().readShort();
				int quantity = packetBuffer.getInput().readInt();
				byte kind = packetBuffer.getInput().readByte();
				(prizes[i] = new Projectile((short) i, id, name, 0, 0, level, kind)).extraCount = quantity;
			}

			LuckyBonusScreen.instance15.setPrizes(prizes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drives LuckyWheelScreen.instance14. Action 0 opens it with a UTF message and sends 1 through
	 * sendByteFourteen. Action 1 fills the wheel, and action 2 selects a slot. Other values are
	 * ignored.
	 */
	public static void handleCollectionUpdate(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			byte slotId;
			if(action == 0) {
				LuckyWheelScreen.instance14 = new LuckyWheelScreen();
				LuckyWheelScreen.instance14.message = packetBuffer.getInput().readUTF();
				LuckyWheelScreen.instance14.open(MainCanvas.gameState);
				LuckyWheelScreen.instance14.prizes = null;
				CommandSender.getInstance().sendByteFourteen((byte) 1);
				LuckyScreen.wheelItems = new ObjectList();
				return;
			}

			if(action == 1) {
				LuckyScreen.wheelItems.clear();
				byte size = packetBuffer.getInput().readByte();
				// flags runs parallel to wheelItems, so flags[i] belongs to the i-th entry added
				// in this loop.
				byte[] flags = new byte[size];

				// Entry layout: byte slot id, byte, short, int, then the trailing flag byte.
				for(byte i = 0; i < size; ++i) {
					slotId = packetBuffer.getInput().readByte();
					byte income = packetBuffer.getInput().readByte();
					short count = packetBuffer.getInput().readShort();
					int maxCount = packetBuffer.getInput().readInt();
					// Here the slot id comes from the stream, not from the loop index as in the
					// other wheels.
					Item item = new Item(income, count, slotId, maxCount);
					LuckyScreen.wheelItems.add(item);
					flags[i] = packetBuffer.getInput().readByte();
				}

				// Flags are set before layout, so the layout step can use them.
				LuckyWheelScreen.instance14.setSlotFlags(flags);
				LuckyWheelScreen.instance14.layoutWheel();
				return;
			}

			if(action != 2) {
				return;
			}

			slotId = packetBuffer.getInput().readByte();
			LuckyWheelScreen.instance14.selectSlot(slotId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Declared as an instance method because it passes this into every Button it builds. Action 0
	 * shows a list of challenge choices, action 4 shows an info text, action 5 adds one social
	 * entry, and action 6 opens a match list. Other values read only the action byte.
	 */
	public final void handleRankingUpdate(PacketBuffer packetBuffer) {
		try {
			ObjectList list = new ObjectList();
			byte action = packetBuffer.getInput().readByte();
			Button button;
			String name;
			if(action == 0) {
				byte size = packetBuffer.getInput().readByte();

                for (int i = 0; i < size; i++) {
                    short key = packetBuffer.getInput().readShort();

                    name = packetBuffer.getInput().readUTF();
                    // Names of 15 or more characters are cut to 12 and followed by "...". A
                    // 16-character name becomes 15 characters, while a 14-character name is kept
                    // whole.
                    if (name.length() >= 15) {
                        name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                    }

                    short id = packetBuffer.getInput().readShort();
                    short level = packetBuffer.getInput().readShort();
                    (button = new Button(new StringBuffer(String.valueOf(name)).append(" ").append(GameText.levelShortLabel).append(" ").append(level).toString(), 11, key, this)).setItemId(id);
                    list.add(button);
                }

				MainCanvas.tutorialPanel.showChoices(list, 2, GameText.challengeLabel);
				return;
			}

			if(action == 4) {
				MainCanvas.showInfo(packetBuffer.getInput().readUTF());
				return;
			}

			if(action == 5) {
				short key = packetBuffer.getInput().readShort();

				name = packetBuffer.getInput().readUTF();
				if(name.length() >= 15) {
					name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
				}

				short level = packetBuffer.getInput().readShort();
				// Here the trailing id is a byte, while in action 0 it is a short read before the
				// level.
				byte id = packetBuffer.getInput().readByte();
				SocialEntry.addEntry(key, (byte) 7, new StringBuffer(String.valueOf(name)).append(" ").append(GameText.levelShortLabel).append(" ").append(level).toString(), GameText.crewChallengeLabel, 5, id);
				return;
			}

			if(action == 6) {
				byte size = packetBuffer.getInput().readByte();

				for(int i = 0; i < size; ++i) {
					short entryId = packetBuffer.getInput().readShort();
					String contributorName = packetBuffer.getInput().readUTF();
					short level = packetBuffer.getInput().readShort();
					SocialEntry entry = new SocialEntry(entryId);
					entry.previousName = contributorName;
					// Unlike actions 0 and 5, the level label and the level are joined without a
					// space.
					entry.fullName = new StringBuffer(String.valueOf(GameText.levelShortLabel)).append(level).toString();
					// The rank is the position in the received list, starting at 0.
					entry.rank = i;
					list.add(entry);
				}

				SlotPanel.instance = new SlotPanel((byte) 15, list, GameText.matchListLabel, (byte) 0);
				SlotPanel.instance.open(MainCanvas.gameState);
				// visible is cleared after open, so it is not overridden by whatever open sets.
				SlotPanel.instance.visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry layout: byte id, UTF name, short level, byte kind, short extraCount, byte extraFlags.
	 * The panel is set up in mode 0 with no item and shown with showPanel.
	 */
	public static void handleMenuOpen(PacketBuffer packetBuffer) {
        try {
            InventoryPanel panel = new InventoryPanel();
            String title = packetBuffer.getInput().readUTF();
            String description = packetBuffer.getInput().readUTF();
            byte count;
            Projectile[] items = new Projectile[count = packetBuffer.getInput().readByte()];
            for (int i = 0; i < count; i++) {
                byte id = packetBuffer.getInput().readByte();
                String name = packetBuffer.getInput().readUTF();
                short level = packetBuffer.getInput().readShort();
                byte kind = packetBuffer.getInput().readByte();
                items[i] = new Projectile((short) i, id, name, 0, 0, level, kind);
                items[i].extraCount = packetBuffer.getInput().readShort();
                items[i].extraFlags = packetBuffer.getInput().readByte();
            }
            panel.init((byte) 0, title, items, description, null);
			MainCanvas.showPanel(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

	/**
	 * Same layout as handleMenuOpen, plus a trailing short and byte that describe the panel's own
	 * item. The panel uses mode 1 and is shown with showDialog.
	 */
	public static void handleMenuOpenWithTarget(PacketBuffer packetBuffer) {
		try {
			InventoryPanel panel = new InventoryPanel();
			String title = packetBuffer.getInput().readUTF();
			String description = packetBuffer.getInput().readUTF();
			byte count;
			Projectile[] items = new Projectile[count = packetBuffer.getInput().readByte()];
			for (int i = 0; i < count; i++) {
				byte id = packetBuffer.getInput().readByte();
				String name = packetBuffer.getInput().readUTF();
				short level = packetBuffer.getInput().readShort();
				byte kind = packetBuffer.getInput().readByte();
				items[i] = new Projectile((short) i, id, name, 0, 0, level, kind);
				items[i].extraCount = packetBuffer.getInput().readShort();
				items[i].extraFlags = packetBuffer.getInput().readByte();
			}
			short revision = packetBuffer.getInput().readShort();
			byte stock = packetBuffer.getInput().readByte();
			// The short is passed last and the byte first, with -1 in between. The item takes the
			// menu title as its base name.
			Item panelItem = new Item(stock, (short) -1, revision);
			panelItem.baseName = title;
			panel.init((byte) 1, title, items, description, panelItem);
			MainCanvas.showDialog(panel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only clears the TextUtil cache.
	 */
	public static void refreshView() {
		TextUtil.clearCache();
	}

	/**
	 * Reads each unit as UTF name, short kind and int maxHp. GameHud.buffs is replaced only after
	 * every entry has been read, so a failed read leaves the old list in place.
	 */
	public static void handleInventoryList(PacketBuffer packetBuffer) {
		try {
			ObjectList units = new ObjectList();
			byte count = packetBuffer.getInput().readByte();
			for (int i = 0; i < count; i++) {
				Unit unit = new Unit();
				unit.name = packetBuffer.getInput().readUTF();
				unit.kind = packetBuffer.getInput().readShort();
				unit.maxHp = packetBuffer.getInput().readInt();
				units.add(unit);
			}
			GameHud.buffs.clear();
			GameHud.buffs = units;
		} catch (Exception e) {
		}
	}

	/**
	 * The new Unit is assigned to GameScene.characterInfo before any field is read, so a failed
	 * read leaves a partly filled unit there. Field widths: x is a short, y and hp are bytes,
	 * defense is an int.
	 */
	public static void handleCharacterInfo(PacketBuffer packetBuffer) {
        try {
            Unit unit = GameScene.characterInfo = new Unit();
            unit.id = packetBuffer.getInput().readShort();
            unit.kind = packetBuffer.getInput().readShort();
            unit.name = packetBuffer.getInput().readUTF();
            unit.title = packetBuffer.getInput().readUTF();
            unit.x = packetBuffer.getInput().readShort();
            unit.y = packetBuffer.getInput().readByte();
            unit.hp = packetBuffer.getInput().readByte();
            unit.defense = packetBuffer.getInput().readInt();
        } catch (Exception e) {
        }
    }

	public static void handleSpriteFlags(PacketBuffer packetBuffer) {
		try {
            Actor actor;
            // Java evaluates arguments left to right, so the short id is read before the byte.
            if ((actor = Actor.findById(packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte())) != null) {
                // The three icon bytes are read only for a found, inactive actor. Otherwise they
                // stay unread in the stream.
                if (!actor.isActive()) {
                    actor.bottomIcon = packetBuffer.getInput().readByte();
                    actor.topIcon = packetBuffer.getInput().readByte();
                    actor.auraLevel = packetBuffer.getInput().readByte();
                }
            }
        } catch (Exception e) {
        }
    }

	public static void handleSpriteEffects(PacketBuffer packetBuffer) {
        try {
            // Each entry is a short actor id, short type, byte level and short text. All four are
            // read before the null check, so entries for unknown actors are still consumed.
            byte count = packetBuffer.getInput().readByte();
            for (int i = 0; i < count; i++) {
                Actor target = Actor.findById(packetBuffer.getInput().readShort(), (byte) 0);
                short type = packetBuffer.getInput().readShort();
                byte level = packetBuffer.getInput().readByte();
                short text = packetBuffer.getInput().readShort();
				if (target != null) {
					short x = text;
					byte y = level;
					short type2 = type;
					Actor actor = target;
					try {
						if (actor.speechBubble == null) {
							actor.speechBubble = new SpeechBubble();
						}
						// The values go to setContent in the order type, level, text. A bubble is
						// created once per actor and reused after that.
						actor.speechBubble.setContent(type2, y, x);
						// placed above the actor's head
						actor.speechBubble.setPosition(actor.posX, actor.posY - actor.height - 30);
					} catch (Exception e) {
					}
				}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one UTF string and drops it.
	 */
	public static void discardString(PacketBuffer packetBuffer) {
		try {
			packetBuffer.getInput().readUTF();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads one byte and drops it.
	 */
	public static void discardByte(PacketBuffer packetBuffer) {
		try {
			packetBuffer.getInput().readByte();
		} catch (Exception e) {
		}
	}

	/**
	 * Action 0 builds a new AuctionPanel from the received entries. Action 1 updates one bid on
	 * the existing panel and depends on an earlier action 0.
	 */
	public static void handleItemsUpdate(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			if(action == 0) {
				byte size = packetBuffer.getInput().readByte();
				ObjectList listItems = new ObjectList();

				for(int i = 0; i < size; ++i) {
					byte entryId = packetBuffer.getInput().readByte();
					SocialEntry entry = new SocialEntry(entryId);
					// Going by the assignments below, the first int becomes lineHeight, the second
					// becomes textX and the third becomes textY.
					int textX = packetBuffer.getInput().readInt();
					int textY = packetBuffer.getInput().readInt();
					int currentPage = packetBuffer.getInput().readInt();
					byte count = packetBuffer.getInput().readByte();
					String text = packetBuffer.getInput().readUTF();
					short color1 = packetBuffer.getInput().readShort();
					short color2 = packetBuffer.getInput().readShort();
					byte icon = packetBuffer.getInput().readByte();
					byte iconC = packetBuffer.getInput().readByte();
					// The LabelItem gets the text, the count byte, two shorts and an icon byte.
					// The second icon byte is stored on the entry itself.
					entry.extra = new LabelItem(text, count, color1, color2, icon);
					LabelItem label = entry.extra;
					label.lineHeight = textX;
					label.textX = textY;
					label.textY = currentPage;
					entry.iconC = iconC;
					listItems.add(entry);
				}

				AuctionPanel.instance = new AuctionPanel(listItems);
				AuctionPanel.instance.open(MainCanvas.gameState);
			} else if(action == 1) {
				byte slot = packetBuffer.getInput().readByte();
				short itemId = packetBuffer.getInput().readShort();
				int bid = packetBuffer.getInput().readInt();
				int price = packetBuffer.getInput().readInt();
				AuctionPanel.instance.updateBid(slot, itemId, bid, price);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 0 opens a ListPanel with a column count and a nested list. Action 2 resets one item
	 * on the existing panel. Other values are ignored.
	 */
	public static void handleShopSetup(PacketBuffer packetBuffer) {
		try {
			byte action = packetBuffer.getInput().readByte();
			if(action == 0) {
				int cols = packetBuffer.getInput().readInt();
				byte listCount = packetBuffer.getInput().readByte();
				ObjectList list = new ObjectList();

				for(int i = 0; i < listCount; ++i) {
					byte entryId = packetBuffer.getInput().readByte();
					SocialEntry entry = new SocialEntry(entryId);
					int rowValue = packetBuffer.getInput().readInt();
					byte count = packetBuffer.getInput().readByte();
					// This short is passed to the SlidingRow and also sets how many rows follow.
					short count2 = packetBuffer.getInput().readShort();
					entry.owner = new SlidingRow(rowValue, count, count2);
					ObjectList rows = new ObjectList();

					// Row layout: UTF text, byte, short, short, byte icon.
					for(int rowCount = 0; rowCount < count2; ++rowCount) {
						String item = packetBuffer.getInput().readUTF();
						byte count1 = packetBuffer.getInput().readByte();
						short count3 = packetBuffer.getInput().readShort();
						short count4 = packetBuffer.getInput().readShort();
						byte icon = packetBuffer.getInput().readByte();
						rows.add(new LabelItem(item, count1, count3, count4, icon));
					}

					// The rows are attached only after the loop, replacing whatever items the new
					// SlidingRow had.
					entry.owner.items = rows;
					list.add(entry);
				}

				ListPanel.instance = new ListPanel(list, cols);
				ListPanel.instance.open(MainCanvas.gameState);
			} else if(action == 2) {
				byte index = packetBuffer.getInput().readByte();
				ListPanel.instance.resetItem(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
