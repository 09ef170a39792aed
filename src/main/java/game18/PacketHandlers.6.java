/*
 * Decodes several server packets into client UI and game state. readShopPacket reads a shop header
 * and then a list of entries whose wire layout depends on the item type byte. It gives each entry
 * a price or ownership line and rebuilds MainCanvas.listMenu with tabs. readTradeItemsPacket
 * builds a list of buttons for the choice panel, and readQuestListPacket adds, replaces or removes
 * Location entries in HeroUnit.towers through three private readers, one per entry layout. Every
 * reader consumes fields strictly in wire order, so one missing or extra read shifts every later
 * field.
 */
package game18;

/**
 * Holds only static handlers; extending PanelRenderer makes statics such as slotTexture and
 * fontForColor reachable without qualification.
 */
public final class PacketHandlers extends PanelRenderer {
	
	/**
	 * Reads the header (shop type, name, item type, count) and then exactly size entries; the item
	 * type picks both the entry reader and any trailing fields, so it must match what the server
	 * wrote. An exception at any point is caught at the end and printed, leaving whatever UI state
	 * was already set.
	 */
	public static void readShopPacket(Packet packet) {
		try {
			byte typeShop = packet.getDataInput().readByte();
			String nameShop = packet.getDataInput().readUTF();
			byte typeItem = packet.getDataInput().readByte();
			short size = packet.getDataInput().readShort();
			
			new StringBuffer("nhan shop day typeShop=").append(typeShop).append(" nameshop=").append(nameShop)
			
			.append(" typeitem=").append(typeItem).append("  size=").append(size);
			
			ObjectList items = new ObjectList();
			Item item;

			// For types 4 and 8 the slot reader supplies cost and rarity: a positive cost is shown
			// in beri, otherwise a positive rarity is shown in ruby, and with neither no price
			// line is added. Null results are dropped, so the list can hold fewer than size
			// entries.
			if (typeItem == 4 || typeItem == 8) {
				for (int i = 0; i < size; i++) {
					if ((item = readItemSlot(packet, true, typeItem)) != null) {
						if (item.cost > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
									.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
						} else if (item.rarity > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
									.append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
						}
						items.add(item);
					}
				}

			} else if (typeItem == 3) {
				for (int i = 0; i < size; i++) {
					item = readItemTemplate(packet);
					// The money byte and cost are read even when the template is null, which keeps
					// the stream aligned for the next entry.
					byte byteMoneyType = packet.getDataInput().readByte();
					int intCost = packet.getDataInput().readInt();
					if (item != null) {
						item.cost = intCost;
						// Money byte 0 selects beri and any other value selects ruby; for example
						// byte 1 with cost 500 gives the price label, 500, then the ruby label.
						item.insertLine(
								new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
										.append(" ")
										.append((byteMoneyType == 0) ? UiText.beriCurrency : UiText.rubyCurrency)
										.toString(),
								(byte) 5);
						items.add(item);
					}
				}
			} else if (typeItem == 7) {
				for (int i = 0; i < size; i++) {
					// Unlike the other types, any non-positive cost falls through to a ruby price
					// built from rarity, even when rarity is zero.
					if ((item = readPetSlot(packet, true)) != null) {
						if (item.cost > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
									.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
						} else {
							item.insertLine(
									new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
											.append(" ").append(UiText.rubyCurrency).toString(),
									(byte) 5);
						}
						items.add(item);
					}
				}
			} else if (typeItem == 102) {
				for (int i = 0; i < size; i++) {
					item = readEquipment(packet);
					// Each equipment record is followed by an int cost and a short rarity.
					item.cost = packet.getDataInput().readInt();
					item.rarity = packet.getDataInput().readShort();
					if (item != null) {
						if (item.cost > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
									.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
						} else if (item.rarity > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
									.append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
						} else {

							// A free entry, one whose cost and rarity are both not positive, is
							// marked equipped when equipSlots at index hasSocket equals its
							// maxLevel, and owned otherwise; both cases set variant 1. An
							// out-of-range hasSocket never matches, so that entry is owned.
							boolean coppy = false;
							if (GameScene.localPlayer.equipSlots != null) {
								for (int j = 0; j < GameScene.localPlayer.equipSlots.length; j++) {
									if (j == item.hasSocket) {
										if (item.maxLevel == GameScene.localPlayer.equipSlots[j]) {
											item.insertLine(UiText.equippedLabel, (byte) 4);
											item.variant = 1;
											coppy = true;
										}
									}
								}
							}
							if (!coppy) {
								item.insertLine(UiText.ownedLabel, (byte) 1);
								item.variant = 1;
							}

						}
						items.add(item);
					}
				}
				// An empty message with command -62 is sent once the whole list is read, and only
				// for item type 102.
				StreamHolder messagePacket = OutgoingPackets.getInstance();
				messagePacket.createBuffer((byte) -62);
				messagePacket.flush();
			} else if (typeItem == 103 || typeItem == 108) {
				for (int i = 0; i < size; i++) {
					// Type 103 compares free entries with the weapon item and type 108 with the
					// head item; a match is shown as equipped with variant 4, anything else as
					// owned with variant 1.
					short store = GameScene.localPlayer.weaponItem;
					if (typeItem == 108) {
						store = GameScene.localPlayer.headItem;
					}
					item = readMonster(packet, typeItem);
					// The entry with id 772 is locked and given the stat boost description before
					// its price fields are read.
					if (item.id == 772) {
						item.locked = true;
						item.addDescription(UiText.statBoostDescription);
					}
					item.cost = packet.getDataInput().readInt();
					item.rarity = packet.getDataInput().readShort();
					if (item != null) {
						if (item.cost > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
									.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
						} else if (item.rarity > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
									.append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
						} else {
							if (item.id == store) {
								item.insertLine(UiText.equippedLabel, (byte) 4);
								item.variant = 4;
							} else {
								item.insertLine(UiText.ownedLabel, (byte) 1);
								item.variant = 1;
							}
						}
						items.add(item);
					}
				}
			} else if (typeItem == 105) {
				for (int i = 0; i < size; i++) {
					item = readQuest(packet);
					item.cost = packet.getDataInput().readInt();
					item.rarity = packet.getDataInput().readShort();
					// Type 105 entries carry an extra enchant byte after rarity.
					item.enchant = packet.getDataInput().readByte();
					if (item != null) {
						if (item.cost > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
									.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
						} else if (item.rarity > 0) {
							item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
									.append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
						} else if (item.cost == -2) {// Gifts
							item.insertLine(UiText.giftsLabel, (byte) 5);
						} else if (item.cost == -1) {// Not sold
							item.insertLine(UiText.notSoldLabel, (byte) 6);
							item.variant = 6;
						} else {
							// A free entry whose code equals HeroUnit.lastTarget is shown as
							// equipped, except in shop type 114, where it is always shown as
							// owned.
							if (item.code == HeroUnit.lastTarget && typeShop != 114) {
								item.insertLine(UiText.equippedLabel, (byte) 4);
								item.variant = 4;
							} else {
								item.insertLine(UiText.ownedLabel, (byte) 1);
								item.variant = 1;
							}
						}
						items.add(item);
					}
				}
			} else if (typeItem == 107) {
				for (int i = 0; i < size; i++) {
					short short1 = packet.getDataInput().readShort();
					short short2 = packet.getDataInput().readShort();
					String str1 = packet.getDataInput().readUTF();
					String str2 = packet.getDataInput().readUTF();
					short short3 = packet.getDataInput().readShort();
					// Type 107 entries are built from five raw fields; a price line appears only
					// if the GameItem constructor leaves a positive cost or rarity.
					item = new GameItem(short1, short2, str1, str2, short3);
					if (item.cost > 0) {
						item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.cost)
								.append(" ").append(UiText.beriCurrency).toString(), (byte) 5);
					} else if (item.rarity > 0) {
						item.insertLine(new StringBuffer(String.valueOf(UiText.priceLabel)).append(" ").append(item.rarity)
								.append(" ").append(UiText.rubyCurrency).toString(), (byte) 5);
					}
					items.add(item);
				}
			} else if (typeItem == 11) {
				for (int i = 0; i < size; i++) {
					// Type 11 entries are filled field by field, locked, and given the trailing
					// string as their description; they never get a price line.
					item = new Item();
					item.code = packet.getDataInput().readShort();
					item.category = packet.getDataInput().readByte();
					item.displayName = packet.getDataInput().readUTF();
					item.id = packet.getDataInput().readShort();
					String nxt = packet.getDataInput().readUTF();
					item.locked = true;
					item.addDescription(nxt);
					items.add(item);
				}
			}
			
			ItemGridMenu panel = null;
			
			// The list menu is replaced on every shop packet; tab order matters because
			// selectedIndex below picks a tab by position.
			MainCanvas.listMenu = new ListMenu(InfoPanel.panelX);
			ObjectList tab = new ObjectList();
			
			// Shop type 110 puts an inventory ShopPanel2 tab first. Other shops put mainMenu
			// first, except item type 107, which adds no leading tab.
			if (typeShop == 110) {
				MainCanvas.listMenu.highlighted = true;
				MainCanvas.shopPanel = new ShopPanel2(
						UiText.inventoryLabel, HeroUnit.neutralUnits,
						(byte) 4, InfoPanel.panelX);
				MainCanvas.shopPanel.initButtons();
				tab.add(MainCanvas.shopPanel);

			} else if (typeItem != 107) {
				tab.add(MainCanvas.mainMenu);
			}else {
				MainCanvas.listMenu.highlighted = true;
			}
			
			// Every shop type but 99 adds a ToolbarSprite over the items read above and passes
			// them to MealBot.buyFromMenu. Type 99 instead builds an ItemActionMenu over
			// HeroUnit.enemyUnits with its buttons, and the items read above are not shown.
			if (typeShop != 99) {
				MainCanvas.mainMenu.setMode((byte) 1);
				panel = new ToolbarSprite(nameShop, items, typeShop, InfoPanel.panelX);
				tab.add(panel);
				MealBot.buyFromMenu(nameShop, items, typeShop);
			} else {
				MainCanvas.mainMenu.setMode((byte) 2);
				ItemGridMenu ppItemGridMenu = new ItemActionMenu(nameShop, HeroUnit.enemyUnits, InfoPanel.panelX);
				new Button(UiText.deleteLabel, 2, ppItemGridMenu);
				ItemActionMenu.splitButton = new Button(UiText.takeOutLabel, 4, ppItemGridMenu);
				ItemActionMenu.dropButton = new Button(UiText.takeOutLabel, 11, ppItemGridMenu);
				ItemActionMenu.useButton = new Button(UiText.takeAllMaterialsLabel, 7, ppItemGridMenu);
				ItemActionMenu.stackButton = new Button(UiText.functionsLabel, 9, ppItemGridMenu);
				ppItemGridMenu.primaryButton = new Button(UiText.selectLabel, 10, ppItemGridMenu);
				ItemActionMenu.destroyButton = new Button(UiText.takeAllGemsLabel, 13, ppItemGridMenu);
				tab.add(ppItemGridMenu);
			}
			
			MainCanvas.listMenu.setItems(tab);
			
			// Index 1 selects the tab after the leading one; with item type 107 and a shop type
			// other than 110 the list has a single tab, so only index 0 exists.
			if(typeItem != 107) {
				MainCanvas.listMenu.selectedIndex = 1;
			}else {
				MainCanvas.listMenu.selectedIndex = 0;
			}
			MainCanvas.listMenu.openFrom(MainCanvas.gameState);

			// The mode is 0 for shop type 99 and 1 otherwise; it is set after openFrom and before
			// selectCurrent acts on the chosen tab.
			if (typeShop == 99) {
				MainCanvas.listMenu.mode = 0;
			} else {
				MainCanvas.listMenu.mode = 1;
			}
			 
			MainCanvas.listMenu.selectCurrent();

			// Only shop type 101 activates its toolbar panel at once; panel is still null for type
			// 99.
			if (typeShop == 101 && panel != null) {
				panel.activate();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Reads the type, NPC id, max value, title and count, then count button labels; each type
	 * appends its own fields to every button, and all of them must be read to stay aligned.
	 */
	public static void readTradeItemsPacket(Packet packet) {
		try {
			byte byteType = packet.getDataInput().readByte();
			short shortNpcId = packet.getDataInput().readShort();
			byte byteMaxItem = packet.getDataInput().readByte();
			String title = packet.getDataInput().readUTF();
			byte count = packet.getDataInput().readByte();
			ObjectList v = new ObjectList();
			for (int i = 0; i < count; i++) {
				Button item = new Button(packet.getDataInput().readUTF());
				
				// For type 1, a non-negative order byte selects a region of slotTexture, and a
				// second byte chooses the font colour.
				if (byteType == 1) {
					byte byteorder = packet.getDataInput().readByte();
					byte byteNumSlider = packet.getDataInput().readByte();
					Button item2 = item;
					byte b1 = byteorder;
					
					
					if (byteType == 1 && b1 >= 0) {
						item2.setRegion(PanelRenderer.slotTexture, 1, b1, 0);
					}
					item = item2;
					item.setGraphic(PanelRenderer.fontForColor(byteNumSlider));
				} else if (byteType == 3) {
					// For type 3, skill type 7 looks up a Mount2 in Item.cache2 keyed by the
					// decimal id string, and skill type 4 uses GameItem.getById only once that
					// item is loaded. A missing entry leaves the button without a graphic, but
					// both fields have already been consumed.
					Mount2 skillInfo; 
					short shortSkillId = packet.getDataInput().readShort();
					byte skillType = packet.getDataInput().readByte();
					if (skillType ==7 ) {
						skillInfo = (Mount2)Item.cache2.get(String.valueOf(shortSkillId));
						if(skillInfo!=null) {
							item.setGraphic(new Item(skillType, skillInfo.id, (short)0));
							
						}
					}else {
						GameItem skillInfo2;
						if (skillType ==4 && (skillInfo2 = GameItem.getById(shortSkillId)) != null) {
							if (skillInfo2.loaded) {
								item.setGraphic(new Item(skillType, skillInfo2.id, (short)0));
								
							}
						}
					}
				} else if (byteType == 4) {
					// Type 4 shows an icon as an Item of fixed kind 104.
					short shortIconId = packet.getDataInput().readShort();
					item.setGraphic(new Item((byte)104, shortIconId, (short) 0));
				} else if (byteType == 5) {
					short shortSkillId = packet.getDataInput().readShort();
					// Types 5 and 6 pass the loop index as the item's second field, so each
					// button's graphic is numbered by its position.
					item.setGraphic(new Item((byte) 100, (short) i, shortSkillId, (short) 0, (byte) 0, (byte) 0));
				} else if (byteType == 6) {
					short shortIconId = packet.getDataInput().readShort();
					byte byteNumSlider = packet.getDataInput().readByte();
					item.setGraphic(new Item((byte) 100, (short) i, shortIconId, (short) 0, (byte) 0, (byte) 0));
					item.setGraphic(PanelRenderer.fontForColor(byteNumSlider));
				}
				v.add(item);
			}
			// Type 2 opens a custom dialog and stores byteMaxItem in titleText; every other type
			// opens a choice dialog, passing 4 as the second argument for type 1 and 2 otherwise.
			if (byteType == 2) {
				MainCanvas.choicePanel.showCustomDialog(v, "",
						shortNpcId, (byte) 2, false, 0, true);
				MainCanvas.choicePanel.titleText = byteMaxItem;
				MealBot.clickVillageEntry();
			} else {
				int i = 2;
				if (byteType == 1) {
					i = 4;
				}
				MainCanvas.choicePanel.showChoiceDialog(v, i, byteMaxItem, shortNpcId, title);
				MealBot.clickPendingEntries();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Action 0 replaces the whole list from three counted sections, 1 inserts or replaces one
	 * entry, 2 removes one by code, and 5 opens a dialog for one entry. Whatever the action,
	 * kind-2 actors then refresh their faction and pendingRefresh is recomputed.
	 */
	public static void readQuestListPacket(Packet packet) {
		try {

			ObjectList list = new ObjectList();

			byte action = packet.getDataInput().readByte();
			if (action == 0) {
				byte cout = packet.getDataInput().readByte();
				for (int i = 0; i < cout; i++) {
					list.add(readQuestEntryType0(packet));
				}
				byte countBoss = packet.getDataInput().readByte();
				for (int i = 0; i < countBoss; i++) {
					list.add(readQuestEntryType1(packet));
				}

				byte countWave = packet.getDataInput().readByte();
				for (int i = 0; i < countWave; i++) {
					list.add(readQuestEntryType2(packet));
				}

				// The new list replaces HeroUnit.towers as a whole, holding type 0 entries first,
				// then type 1, then type 2.
				HeroUnit.towers = list;
			} else if (action == 1) {

				Location mQuest = null;
				byte quests = packet.getDataInput().readByte();
				// The sub-type byte selects the reader; any other value leaves mQuest null, so
				// nothing is stored.
				if (quests == 0) {
					mQuest = readQuestEntryType0(packet);
					// A type 0 entry of kind 2 is stored but never becomes currentWave.
					if (mQuest.kind != 2) {
						HeroUnit.currentWave = mQuest;
					}
				} else if (quests == 1) {
					mQuest = readQuestEntryType1(packet);
					if (GameScene.mapType == 14) {
						GameScene.addNotice(14, 1);
					}
				} else if (quests == 2) {
					mQuest = readQuestEntryType2(packet);
					if (GameScene.mapType == 14) {
						GameScene.addNotice(14, 1);
					}
				}

				// replace the stored entry with the same code
				Location mQuest2 = null;
				if (mQuest != null && (mQuest2 = Location.findById(mQuest.code)) != null) {
					HeroUnit.towers.remove(mQuest2);

				}
				// The entry is appended at the end, so an updated entry moves to the end of the
				// list.
				if (mQuest != null) {
					HeroUnit.towers.add(mQuest);
				}

			} else if (action == 2) {
				Location mQuest;
				// A code that matches no stored entry is ignored.
				if ((mQuest = Location.findById(packet.getDataInput().readShort())) != null) {
					HeroUnit.towers.remove(mQuest);
				}

			} else if (action == 5) {
				Location quest = null;
				if ((quest = Location.findById(packet.getDataInput().readShort())) != null) {
					// All open screens are closed before the dialog becomes the current screen.
					MainCanvas.closeAll();
					DialogPanel dialog = new DialogPanel();
					dialog.showPlayerInfo(quest, true);
					MainCanvas.setScreen(dialog);
				}
			}
			Actor xe;
			// This runs after every action, including unknown ones.
			for (int i = 0; i < GameScene.entities.size(); i++) {
				xe = (Actor) GameScene.entities.get(i);
				if (xe.kind == 2) {
					
				xe.updateFaction();
				}

			}
			// The flag is true only when at least one entry has type 0 or 2; for example, types 1,
			// 1, 2 give true, while 1, 1 give false.
			ListPanel.pendingRefresh = false;
			for (int i = 0; i < HeroUnit.towers.size(); i++) {
				Location m = (Location) HeroUnit.towers.get(i);
				if (m.type == 0 || m.type == 2) {
					ListPanel.pendingRefresh = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Layout: code, kind, one skipped byte, name, map id, target id, script, a byte wrapped in a
	 * single Record, description, note, text. On a read error it returns whatever was filled so
	 * far, or null if the code itself failed.
	 */
	private static Location readQuestEntryType2(Packet packet) {
		Location mQuest = null;
		try {
			short code = packet.getDataInput().readShort();
			mQuest = new Location(code);
			mQuest.type = 2;

			mQuest.kind = packet.getDataInput().readByte();
			packet.getDataInput().readByte();
			mQuest.name = packet.getDataInput().readUTF();
			mQuest.mapId = packet.getDataInput().readShort();
			mQuest.targetId = packet.getDataInput().readShort();
			mQuest.script = packet.getDataInput().readUTF();
			byte strength = packet.getDataInput().readByte();
			Record cycle = new Record(strength);
			mQuest.menu.add(cycle);
			mQuest.description = packet.getDataInput().readUTF();
			mQuest.note = packet.getDataInput().readUTF();
			mQuest.text = packet.getDataInput().readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mQuest;
	}
	/**
	 * Layout: code, kind, skipped byte, name, map id, text, description, a counted list of
	 * records, note, tier. Record kinds 1 and 2 carry three shorts, while other kinds carry only
	 * their kind byte.
	 */
	private static Location readQuestEntryType1(Packet packet) {
		Location mQuest = null;
		try {
			short code = packet.getDataInput().readShort();
			mQuest = new Location(code);
			mQuest.type = 1;

			mQuest.kind = packet.getDataInput().readByte();
			packet.getDataInput().readByte();
			mQuest.name = packet.getDataInput().readUTF();
			mQuest.mapId = packet.getDataInput().readShort();

			mQuest.text = packet.getDataInput().readUTF();

			mQuest.description = packet.getDataInput().readUTF();
			byte recordCount = packet.getDataInput().readByte();
			for (int i = 0; i < recordCount; i++) {
				byte recordKind = packet.getDataInput().readByte();
				Record object = new Record(recordKind);

				if (recordKind == 2 || recordKind == 1) {
					short typeMonster = packet.getDataInput().readShort();
					short count = packet.getDataInput().readShort();
					short startX = packet.getDataInput().readShort();
					
					Record record = object;
					object.width = typeMonster;
					record.height = count;
					record.depth = startX;
					// Depth is capped at height; for example, count 10 and start 12 give depth 10.
					if(record.depth > record.height) {
						record.depth = record.height;
					}
					if (record.kind == 1) {
						// Kind 1 takes its label from the Mob definition's otherSizes, and kind 2
						// indexes Record.codes by the same id.
						record.label = Mob.getDefinition(typeMonster).otherSizes;
					} else if (record.kind == 2) {
						record.label = Record.codes[typeMonster];
					}
				}

				mQuest.menu.add(object);
			}
			mQuest.note = packet.getDataInput().readUTF();
			mQuest.tier = packet.getDataInput().readShort();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mQuest;

	}

	/**
	 * Layout: code, kind, skipped byte, name, map id, script, a byte that becomes the single
	 * Record, description, note, required level.
	 */
	private static Location readQuestEntryType0(Packet packet) {
		Location mQuest = null;
		try {
			short code = packet.getDataInput().readShort();
			mQuest = new Location(code);
			mQuest.type = 0;

			mQuest.kind = packet.getDataInput().readByte();
			packet.getDataInput().readByte();
			mQuest.name = packet.getDataInput().readUTF();
			mQuest.mapId = packet.getDataInput().readShort();

			mQuest.script = packet.getDataInput().readUTF();
			byte curtent = packet.getDataInput().readByte();

			mQuest.description = packet.getDataInput().readUTF();
			Record cycle = new Record(curtent);
			mQuest.menu.add(cycle);

			mQuest.note = packet.getDataInput().readUTF();
			mQuest.requiredLevel = packet.getDataInput().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mQuest;
	}

	/**
	 * Finds the actor of kind 2 with the given id, updates rosterSlide and tag, and adds an effect
	 * at its position. Unlike the other handlers, any exception here is swallowed without
	 * printing.
	 */
	public static void readItemUpdatePacket(Packet packet) {
		try {
			Actor v = Actor.findActorAt(packet.getDataInput().readShort(), (byte) 2);
			v.rosterSlide = packet.getDataInput().readShort();
			v.tag = packet.getDataInput().readUTF();
			// Java evaluates arguments left to right, so the first byte read becomes the third
			// argument and the second byte the fourth.
			MainCanvas.effects.addEffect(v.x, v.y, packet.getDataInput().readByte(),
					packet.getDataInput().readByte());
		} catch (Exception e) {
		}
	}
}
