/*
 * Decodes server packets for shops, option dialogs, quest lists and animated map objects. Each
 * handler reads fields from the StreamBuffer's input in a fixed order and turns them into Item,
 * ActionButton, Npc or Character objects, then pushes them into shared static UI and player state.
 * handleShopItems fills a priced item list per item type and assembles panels in a new
 * GameScreen.menu. handleShopOpen builds option buttons for GameScreen.dialog. handleQuestList
 * uses three private readers to rebuild, upsert into or prune Player.listB. Each handler catches
 * its own exceptions, so a malformed packet leaves whatever was already written in place.
 */
package game24;

public final class PacketHandlers extends InterfaceDrawer {

	// Shop inventory
	public static void handleShopItems(StreamBuffer in) {
		try {
			// The header is shop type, shop name, item type and entry count, in that order; the
			// item type selects which per-entry layout the loops below parse, and the count bounds
			// each loop.
			byte shopType = in.getInput().readByte();
			String shopName = in.getInput().readUTF();
			byte itemType = in.getInput().readByte();
			short itemCount = in.getInput().readShort();
			(new StringBuffer("nhan shop day typeShop=")).append(shopType).append(" nameshop=").append(shopName)
				.append(" typeitem=").append(itemType).append("  size=").append(itemCount);
			ObjectList items = new ObjectList();
			// For types 4 and 8, a positive beri cost wins the price title; otherwise a positive
			// ruby cost is shown, and an entry with neither gets no price title.
			if(itemType == 4 || itemType == 8) {
				Item item;
				for(int i = 0; i < itemCount; ++i) {
					item = readItemStack(in, true, itemType);
					if(item != null) {
						if(item.beriCost > 0) {
							item.addTitle(Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel,
								(byte) 5);
						} else if(item.rubyCost > 0) {
							item.addTitle(Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel,
								(byte) 5);
						}

						items.add(item);
					}
				}
			} else if(itemType == 3) {
				for(int i = 0; i < itemCount; ++i) {
					Item item = readEquipmentEntry(in);
					// The currency byte and price follow every equipment entry and are read even
					// when the entry is null, so the stream stays aligned for the next entry.
					byte currency = in.getInput().readByte();
					int price = in.getInput().readInt();
					if(item != null) {
						// The price is stored as beriCost whatever the currency; only the title's
						// label switches, to beri for currency 0 and ruby for any other value.
						item.beriCost = price;
						item.addTitle(
							Strings.priceLabel + " " + item.beriCost + " " + (currency == 0 ? Strings.beriLabel
								: Strings.rubyLabel), (byte) 5);
						items.add(item);
					}
				}
			} else if(itemType == 7) {
				Item item;
				for(int i = 0; i < itemCount; ++i) {
					item = readBagItem(in, true);
					if(item != null) {
						// Unlike the other branches, type 7 falls back to a ruby title whenever
						// beriCost is not positive, even if rubyCost is zero.
						if(item.beriCost > 0) {
							item.addTitle(Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel,
								(byte) 5);
						} else {
							item.addTitle(
								Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel, (byte) 5);
						}

						items.add(item);
					}
				}
			} else if(itemType == 102) {
				Item item;
				for(int i = 0; i < itemCount; ++i) {
					item = readSlotInfo(in);
					item.beriCost = in.getInput().readInt();
					item.rubyCost = in.getInput().readShort();
					if(item != null) {
						if(item.beriCost > 0) {
							item.addTitle(Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel,
								(byte) 5);
						} else if(item.rubyCost > 0) {
							item.addTitle(
								Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel, (byte) 5);
						} else {
							// A free slot item counts as equipped only when the session slot id at
							// its own slotIndex equals its itemKey, e.g. slotIndex 2 with
							// slotIds[2] equal to itemKey; the loop acts only at slot ==
							// slotIndex, so an index past the array matches nothing and the item
							// is marked owned.
							boolean equipped = false;
							if(Game.session.slotIds != null) {
								for(int slot = 0; slot < Game.session.slotIds.length; ++slot) {
									if(slot == item.slotIndex) {
										if(item.itemKey == Game.session.slotIds[slot]) {
											item.addTitle(Strings.equippedLabel, (byte) 4);
											item.menuMode = 1;
											equipped = true;
										}
									}
								}
							}

							if(!equipped) {
								item.addTitle(Strings.ownedLabel, (byte) 1);
								item.menuMode = 1;
							}
						}

						items.add(item);
					}
				}

				// After the slot list is parsed, a message with command -62 is sent with no
				// payload.
				Message message = MessageSender.getInstance();
				message.allocate((byte) -62);
				message.flush();
			} else if(itemType == 103 || itemType == 108) {
				Item item;
				for(int i = 0; i < itemCount; ++i) {
					// The active id compared against each entry's imageId comes from the session
					// walk entry for type 103 and from the sentinel entity for type 108.
					short activeId = Game.session.walkEntry;
					if(itemType == 108) {
						activeId = Game.session.sentinelEntity;
					}

					item = readStatusEntry(in, itemType);
					// Entries with image 772 get the buff stats text and are flagged.
					if(item.imageId == 772) {
						item.flagged = true;
						item.addText(Strings.buffStatsMessage);
					}

					item.beriCost = in.getInput().readInt();
					item.rubyCost = in.getInput().readShort();
					if(item != null) {
						if(item.beriCost > 0) {
							item.addTitle(
								Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel,
								(byte) 5);
						} else if(item.rubyCost > 0) {
							item.addTitle(
								Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel,
								(byte) 5);
						} else if(item.imageId == activeId) {
							item.addTitle(Strings.equippedLabel, (byte) 4);
							item.menuMode = 4;
						} else {
							item.addTitle(Strings.ownedLabel, (byte) 1);
							item.menuMode = 1;
						}

						items.add(item);
					}
				}
			} else if(itemType == 105) {
				Item item;
				for(int i = 0; i < itemCount; ++i) {
					item = readRecipeEntry(in);
					item.beriCost = in.getInput().readInt();
					item.rubyCost = in.getInput().readShort();
					item.level = in.getInput().readByte();
					if(item != null) {
						if(item.beriCost > 0) {
							item.addTitle(
								Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel, (byte) 5);
						} else if(item.rubyCost > 0) {
							item.addTitle(
								Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel, (byte) 5);
						} else if(item.beriCost == -2) {
							item.addTitle(Strings.giftItemLabel, (byte) 5);
						} else if(item.beriCost == -1) {
							item.addTitle(Strings.notSoldLabel, (byte) 6);
							item.menuMode = 6;
						} else if(item.itemId == Player.valB && shopType != 114) {
							item.addTitle(Strings.equippedLabel, (byte) 4);
							item.menuMode = 4;
						} else {
							item.addTitle(Strings.ownedLabel, (byte) 1);
							item.menuMode = 1;
						}

						items.add(item);
					}
				}
			} else if(itemType == 107) {
				for(int i = 0; i < itemCount; ++i) {
					short entryId = in.getInput().readShort();
					short entryImage = in.getInput().readShort();
					String entryName = in.getInput().readUTF();
					String entryText = in.getInput().readUTF();
					short entryValue = in.getInput().readShort();
					Item item;
					// Type 107 entries are built as Item2 from five fields; any price title
					// depends on the costs the Item2 constructor sets.
					if((item = new Item2(entryId, entryImage, entryName, entryText, entryValue)).beriCost > 0) {
						item.addTitle(Strings.priceLabel + " " + item.beriCost + " " + Strings.beriLabel,
							(byte) 5);
					} else if(item.rubyCost > 0) {
						item.addTitle(Strings.priceLabel + " " + item.rubyCost + " " + Strings.rubyLabel,
							(byte) 5);
					}

					items.add(item);
				}
			} else if(itemType == 11) {
				Item item;
				// Type 11 entries carry no price; each gets its description as flagged text.
				for(int i = 0; i < itemCount; ++i) {
					(item = new Item()).itemId = in.getInput().readShort();
					item.kind = in.getInput().readByte();
					item.displayName = in.getInput().readUTF();
					item.imageId = in.getInput().readShort();
					String text = in.getInput().readUTF();
					item.flagged = true;
					item.addText(text);
					items.add(item);
				}
			}

			MenuPanel menuPanel = null;
			// The panel list becomes the menu's pages; the first entry is a leading panel (shop
			// menu or tab panel) except for item type 107.
			GameScreen.menu = new MenuScreen2(InfoPanel.panelLeft);
			ObjectList panels = new ObjectList();
			// Shop type 110 uses a ShopMenu over Player.entitiesC as the leading panel; item type
			// 107 gets no leading panel at all.
			if(shopType == 110) {
				GameScreen.menu.redrawNeeded = true;
				GameScreen.shopMenu = new ShopMenu(Strings.inventoryLabel,
					Player.entitiesC,
					(byte) 4,
					InfoPanel.panelLeft);
				GameScreen.shopMenu.initButtons();
				panels.add(GameScreen.shopMenu);
			} else if(itemType == 107) {
				GameScreen.menu.redrawNeeded = true;
			} else {
				panels.add(GameScreen.tabPanel);
			}

			// Shop type 99 shows a grid over Player.entitiesB with its own action buttons instead
			// of the parsed items, and menuPanel stays null.
			if(shopType == 99) {
				GameScreen.tabPanel.setTabType((byte) 2);
				ItemActionGrid grid = new ItemActionGrid(shopName, Player.entitiesB,
					InfoPanel.panelLeft);
				new ActionButton(Strings.deleteLabel, 2, grid);
				ItemActionGrid.useButton = new ActionButton(Strings.takeOutLabel, 4, grid);
				ItemActionGrid.takeOutButton = new ActionButton(Strings.takeOutLabel, 11, grid);
				ItemActionGrid.dropButton = new ActionButton(Strings.takeAllMaterialsLabel, 7, grid);
				ItemActionGrid.infoButton = new ActionButton(Strings.functionsLabel, 9, grid);
				grid.primaryButton = new ActionButton(Strings.selectLabel, 10, grid);
				ItemActionGrid.equipButton = new ActionButton(Strings.takeAllGemsLabel, 13, grid);
				panels.add(grid);
			} else {
				GameScreen.tabPanel.setTabType((byte) 1);
				menuPanel = new PlayerActions(shopName,
					items,
					shopType,
					InfoPanel.panelLeft);
				panels.add(menuPanel);
				// The parsed items are also handed to AutoController together with the shop name
				// and type.
				AutoController.buyFoodItems(shopName, items, shopType);
			}

			GameScreen.menu.setItems(panels);
			// Index 1 selects the content panel after the leading one; with item type 107 there is
			// no leading panel, so the content sits at index 0.
			if(itemType != 107) {
				GameScreen.menu.selectedIndex = 1;
			} else {
				GameScreen.menu.selectedIndex = 0;
			}

			GameScreen.menu.openFrom(GameScreen.parentMenu);
			// State 0 is used for the shop type 99 grid and state 1 for every other shop.
			if(shopType == 99) {
				GameScreen.menu.state = 0;
			} else {
				GameScreen.menu.state = 1;
			}

			GameScreen.menu.selectCurrent();
			// Only shop type 101 starts the content panel; the null check matters because
			// menuPanel is null when the grid branch ran.
			if(shopType == 101 && menuPanel != null) {
				menuPanel.start();
				return;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Dialog with options
	public static void handleShopOpen(StreamBuffer in) {
		try {
			// The header is dialog type, dialog id, title byte, body text and option count; each
			// option then begins with its label.
			byte type = in.getInput().readByte();
			short dialogId = in.getInput().readShort();
			byte title = in.getInput().readByte();
			String text = in.getInput().readUTF();
			byte optionCount = in.getInput().readByte();
			ObjectList options = new ObjectList();

			for(int i = 0; i < optionCount; ++i) {
				ActionButton option = new ActionButton(in.getInput().readUTF());
				Item model;
				short modelId;
				// The extra fields after each label depend on the dialog type: type 1 has icon and
				// font bytes, types 3 to 5 a model id (type 3 also a model type), type 6 a model
				// id and font byte, and type 2 nothing.
				if(type == 1) {
					byte iconIndex = in.getInput().readByte();
					byte fontIndex = in.getInput().readByte();
					// A negative icon index leaves the option without icon offsets, but the
					// outline font is applied in either case.
					if(type == 1 && iconIndex >= 0) {
						option.setIconOffsets(InterfaceDrawer.iconSheet, 1, iconIndex, 0);
					}

					option.setIcon(InterfaceDrawer.getOutlineFont(fontIndex));
				} else if(type == 3) {
					modelId = in.getInput().readShort();
					byte modelType;
					// Model type 7 looks up the spell table by the decimal string of the id; model
					// type 4 needs a loaded Item2 entry; any other model type, or a failed lookup,
					// leaves the option without a model.
					if((modelType = in.getInput().readByte()) == 7) {
						Item spell;
						if((spell = (Spell) Item.spellTable.get(String.valueOf(modelId))) != null) {
							model = new Item(modelType, spell.imageId, (short) 0);
							option.setModel(model);
						}
					} else {
						Item2 entry;
						if(modelType == 4 && (entry = Item2.getItem(modelId)) != null && entry.loaded) {
							model = new Item(modelType, entry.imageId, (short) 0);
							option.setModel(model);
						}
					}
				} else if(type == 4) {
					modelId = in.getInput().readShort();
					model = new Item((byte) 104, modelId, (short) 0);
					option.setModel(model);
				} else if(type == 5) {
					modelId = in.getInput().readShort();
					// Types 5 and 6 pass the option's position in the list as the second Item
					// argument.
					model = new Item((byte) 100, (short) i, modelId, (short) 0, (byte) 0, (byte) 0);
					option.setModel(model);
				} else if(type == 6) {
					modelId = in.getInput().readShort();
					byte fontIndex = in.getInput().readByte();
					model = new Item((byte) 100, (short) i, modelId, (short) 0, (byte) 0, (byte) 0);
					option.setModel(model);
					option.setIcon(InterfaceDrawer.getOutlineFont(fontIndex));
				}

				options.add(option);
			}

			// Type 2 goes through showItems with empty text, so the body text read above is not
			// shown on this path.
			if(type == 2) {
				GameScreen.dialog.showItems(options, "", dialogId, (byte) 2, false, 0, true);
				GameScreen.dialog.title = title;
				AutoController.confirmTownEntry();
			} else {
				// Type 1 opens in mode 4 and every other non-2 type in mode 2.
				int mode = 2;
				if(type == 1) {
					mode = 4;
				}

				GameScreen.dialog.showTyped(options, mode, title, dialogId, text);
				AutoController.confirmPendingActions();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Quest list updates
	public static void handleQuestList(StreamBuffer in) {
		Npc npc = null;

		try {
			ObjectList quests = new ObjectList();
			// Action 0 replaces the list, 1 upserts one quest, 2 removes by id and 5 opens a
			// quest's dialog; other values change nothing but still run the refresh below.
			byte action = in.getInput().readByte();

			Character character;
			int i;
			Npc existing;
			// A full list arrives as three counted sections read in fixed order: entries parsed by
			// readQuestAvailable, then readQuestActive, then readQuestFinished.
			if(action == 0) {
				byte count = in.getInput().readByte();

				for(i = 0; i < count; ++i) {
					quests.add(readQuestAvailable(in));
				}

				count = in.getInput().readByte();

				for(i = 0; i < count; ++i) {
					quests.add(readQuestActive(in));
				}

				count = in.getInput().readByte();

				for(i = 0; i < count; ++i) {
					quests.add(readQuestFinished(in));
				}

				Player.listB = quests;
			} else if(action == 1) {
				byte listType = in.getInput().readByte();
				if(listType == 0) {
					npc = readQuestAvailable(in);
					// An entry parsed by readQuestAvailable becomes Player.owner unless its kind
					// is 2.
					if(npc.kind != 2) {
						Player.owner = npc;
					}
				} else if(listType == 1) {
					npc = readQuestActive(in);
					if(Game.currentMode == 14) {
						Game.queueMessage(14, 1);
					}
				} else if(listType == 2) {
					npc = readQuestFinished(in);
					if(Game.currentMode == 14) {
						Game.queueMessage(14, 1);
					}
				}

				// Removing the entry with the same code before adding keeps the list from holding
				// two copies of one quest.
				if(npc != null && (existing = Npc.findById(npc.code)) != null) {
					Player.listB.remove(existing);
				}

				if(npc != null) {
					Player.listB.add(npc);
				}
			} else if(action == 2) {
				// Removal takes a single short id; an unknown id is ignored.
				if((existing = Npc.findById(in.getInput().readShort())) != null) {
					Player.listB.remove(existing);
				}
			} else if(action == 5) {
				// The current dialog is closed before a new Dialog for the found quest is shown.
				if((existing = Npc.findById(in.getInput().readShort())) != null) {
					GameScreen.closeDialog();
					Dialog dialog;
					(dialog = new Dialog()).showEntry(existing, true);
					GameScreen.showDialog(dialog);
				}
			}

			// After any action, every entity of kind 2 is refreshed, then ItemMenuPanel.pending is
			// set when any listed quest has type 0 or 2, the types set by readQuestAvailable and
			// readQuestFinished.
			i = 0;

			while(true) {
				if(i >= Game.entities.size()) {
					ItemMenuPanel.pending = false;

					for(i = 0; i < Player.listB.size(); ++i) {
						if((existing = (Npc) Player.listB.get(i)).type == 0 || existing.type == 2) {
							ItemMenuPanel.pending = true;
							break;
						}
					}
					break;
				}

				if((character = (Character) Game.entities.get(i)).kind == 2) {
					character.refresh();
				}

				++i;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static Npc readQuestFinished(StreamBuffer in) {
		// Entries get type 2; on a read failure the partly filled quest is returned, or null if
		// construction failed.
		Npc quest = null;

		try {
			ControlConfig config;
			short questId = in.getInput().readShort();
			(quest = new Npc(questId)).type = 2;
			quest.kind = in.getInput().readByte();
			// This byte is read to keep the stream aligned, and its value is not stored.
			in.getInput().readByte();
			quest.nameText = in.getInput().readUTF();
			quest.id = in.getInput().readShort();
			quest.linkedId = in.getInput().readShort();
			quest.dialogText = in.getInput().readUTF();
			byte configType = in.getInput().readByte();
			// A single action config of the given type is attached, with no payload.
			config = new ControlConfig(configType);
			quest.actions.add(config);
			quest.extraText = in.getInput().readUTF();
			quest.label = in.getInput().readUTF();
			quest.replyText = in.getInput().readUTF();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return quest;
	}

	private static Npc readQuestActive(StreamBuffer in) {
		Npc quest = null;

		try {
			short questId = in.getInput().readShort();
			(quest = new Npc(questId)).type = 1;
			quest.kind = in.getInput().readByte();
			in.getInput().readByte();
			quest.nameText = in.getInput().readUTF();
			quest.id = in.getInput().readShort();
			quest.replyText = in.getInput().readUTF();
			quest.extraText = in.getInput().readUTF();
			byte configCount = in.getInput().readByte();

			// Each config starts with a type byte; only types 1 and 2 carry three shorts, and
			// other types are added with no payload.
			for(int i = 0; i < configCount; ++i) {
				byte configType = in.getInput().readByte();
				ControlConfig config = new ControlConfig(configType);
				if(configType == 2 || configType == 1) {
					short posX = in.getInput().readShort();
					short posY = in.getInput().readShort();
					short duration = in.getInput().readShort();
					config.posX = posX;
					config.posY = posY;
					config.duration = duration;
					// Duration is clamped to posY, e.g. posX 5, posY 10, duration 12 stores
					// duration 10.
					if(config.duration > config.posY) {
						config.duration = config.posY;
					}

					// Type 1 takes its label from the Mob template at posX; type 2 uses posX as an
					// index into ControlConfig.keyCodes.
					if(config.type == 1) {
						config.label = Mob.getTemplate(posX).otherSizes;
					} else if(config.type == 2) {
						config.label = ControlConfig.keyCodes[posX];
					}
				}

				quest.actions.add(config);
			}

			quest.label = in.getInput().readUTF();
			quest.x = in.getInput().readShort();
			return quest;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return quest;
	}

	private static Npc readQuestAvailable(StreamBuffer in) {
		Npc quest = null;

		try {
			short questId = in.getInput().readShort();
			(quest = new Npc(questId)).type = 0;
			quest.kind = in.getInput().readByte();
			in.getInput().readByte();
			quest.nameText = in.getInput().readUTF();
			quest.id = in.getInput().readShort();
			quest.dialogText = in.getInput().readUTF();
			// The config type is read before the extra text but the config is built after it; the
			// reads must stay in this order to match the stream.
			byte configType = in.getInput().readByte();
			quest.extraText = in.getInput().readUTF();
			ControlConfig config = new ControlConfig(configType);
			quest.actions.add(config);
			quest.label = in.getInput().readUTF();
			quest.level = in.getInput().readShort();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return quest;
	}

	// Map object with animation
	public static void handleMapObject(StreamBuffer in) {
		try {
			short characterId = in.getInput().readShort();
			// A kind-2 character is created for the id, and the animation is placed at that
			// character's current position; any exception is ignored without output.
			Character character = Character.create(characterId, (byte) 2);
			character.stateIndex = in.getInput().readShort();
			character.text = in.getInput().readUTF();
			byte animationId = in.getInput().readByte();
			byte animationMode = in.getInput().readByte();
			GameScreen.animator.addAnimation(character.posX, character.posY, animationId, animationMode);
		} catch(Exception e) {
		}

	}

}
