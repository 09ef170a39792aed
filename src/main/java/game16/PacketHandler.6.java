/*
 * Decodes server messages from a DataBuffer's input stream and turns them into UI state. Shop
 * listings become priced item lists shown in a menu group, craft messages fill the tooltip list,
 * quest messages rebuild or patch the player's quest list, and a slot message updates the clock
 * panel. Each handler reads fields strictly in the order the server wrote them, so adding or
 * dropping one read shifts every later field. The handlers share static state in GameCanvas2,
 * GameScene2 and Player2, and each catches its own exceptions, leaving any state already applied
 * in place.
 */
package game16;

//Class xu ly ban tin network moi nhan duoc tu server
public final class PacketHandler extends Draw {
	//Them item cho shop
	public static void loadShopItems(DataBuffer data) {
		try {
            // Header: the shop kind (typeShop) chooses the menu layout further down; the item
            // encoding (type) chooses which reader and price rule each of the size entries goes
            // through.
            byte typeShop = data.getDataIn().readByte();
            String nameshop = data.getDataIn().readUTF();
            byte type = data.getDataIn().readByte();
            short size = data.getDataIn().readShort();
            new StringBuffer("nhan shop day typeShop=").append(typeShop).append(" nameshop=").append(nameshop).append(" typeitem=").append(type).append("  size=").append(size);
			Item item = null;
			ItemList itemList = new ItemList();
			// For encodings 4 and 8 a positive bonus is shown as a Beri price, otherwise a
			// positive range as a Ruby price; if neither is positive the item gets no price line.
			if (type == 4 || type == 8) {
				for (int i = 0; i < size; i++) {
					item = readItem(data, true, type);
					if(item != null){
						if (item.bonus > 0) {
							item.addLine((UiText.PriceLabel) + " " + item.bonus + " " + UiText.BeriCurrency,
									(byte) 5);
						} else if (item.range > 0) {
							item.addLine((UiText.PriceLabel) + " " + item.range + " " + UiText.RubyCurrency,
									(byte) 5);
						}
						itemList.add(item);
					}
				}
			} else if (type == 3) {
				for (int i = 0; i < size; i++) {
					item = readFullItem(data);
					// In encoding 3 the currency byte and price follow each item record and are
					// read even when the item is null, which keeps the stream aligned for the next
					// entry; currency 0 means Beri and any other value Ruby.
					byte typeTien = data.getDataIn().readByte();
					int giatien = data.getDataIn().readInt();
					if(item != null) {
						item.bonus = giatien;
						item.addLine((UiText.PriceLabel) + " " + item.bonus + " "
								+ (typeTien == 0 ? UiText.BeriCurrency : UiText.RubyCurrency), (byte) 5);
						itemList.add(item);
					}
				}
			} else if (type == 7) {
				for (int i = 0; i < size; i++) {
					// Encoding 7 always adds a price line, falling back to range in Ruby whenever
					// bonus is not positive, even if range is zero.
					item = readFixedItem(data, true);
					if(item != null){
						if (item.bonus > 0)
							item.addLine((UiText.PriceLabel) + " " + item.bonus + " " + UiText.BeriCurrency,
									(byte) 5);
						else
							item.addLine((UiText.PriceLabel) + " " + item.range + " " + UiText.RubyCurrency,
									(byte) 5);
						itemList.add(item);
					}
				}
			} else if (type == 102) {
				for (int i = 0; i < size; i++) {
					item = readListing(data);
					// The price fields come after the listing record: an int for bonus, then a
					// short for range.
					item.bonus = data.getDataIn().readInt();
					item.range = data.getDataIn().readShort();
					if(item != null){
						if (item.bonus > 0)
							item.addLine((UiText.PriceLabel) + " " + item.bonus + " " + UiText.BeriCurrency,
									(byte) 5);
						else if (item.range > 0)
							item.addLine((UiText.PriceLabel) + " " + item.range + " " + UiText.RubyCurrency,
									(byte) 5);
						else{
							// A free item counts as equipped when playerState.sprites at index
							// item.tier equals item.defense; for example tier 2 with sprites[2]
							// equal to defense gives Equipped, anything else gives Owned. Both
							// cases set subType 1.
							boolean isExist = false;
							if (GameScene2.playerState.sprites != null) {
								for (int j = 0; j < GameScene2.playerState.sprites.length; j++) {
									if (j == item.tier && item.defense == GameScene2.playerState.sprites[j]) {
										item.addLine(UiText.EquippedLabel, (byte) 4);
										item.subType = 1;
										isExist = true;
									}
								}
							}
							if (!isExist) {
								item.addLine(UiText.OwnedLabel, (byte) 1);
								item.subType = 1;
							}
						}
						itemList.add(item);
					}
				}
				// After an encoding 102 list, the shared EffectRenderer instance is given model
				// -62 and rendered once.
				EffectView view = EffectRenderer.getInstance();
				view.setModel((byte) -62);
				view.render();
			} else if (type == 103 || type == 108) {
				for (int i = 0; i < size; i++) {
					// The reference image for encoding 103 is optionCancel and for 108 is
					// dummyActor; a free item whose imageId matches it is marked Equipped with
					// subType 4, the rest Owned with subType 1.
					short delImgId = GameScene2.playerState.optionCancel;
					if (type == 108)
						delImgId = GameScene2.playerState.dummyActor;
					item = readLabelItem(data, type);
					// Image 772 is switched to compact display and gets the stat boost text before
					// its price line is added.
					if (item.imageId == 772) {
						item.compact = true;
						item.addWrappedText(UiText.StatBoostMsg);
					}
					item.bonus = data.getDataIn().readInt();
					item.range = data.getDataIn().readShort();
					if(item != null){
						if (item.bonus > 0)
							item.addLine((UiText.PriceLabel) + " " + item.bonus + " " + UiText.BeriCurrency,
									(byte) 5);
						else if (item.range > 0)
							item.addLine((UiText.PriceLabel) + " " + item.range + " " + UiText.RubyCurrency,
									(byte) 5);
						else {
							if (item.imageId == delImgId) {
								item.addLine(UiText.EquippedLabel, (byte) 4);
								item.subType = 4;
							} 
							else {
								item.addLine(UiText.OwnedLabel, (byte) 1);
								item.subType = 1;
							}
						}
						itemList.add(item);
					}
				}
			} else if (type == 105) {
				for (int i = 0; i < size; i++) {
					item = readRecipe(data);
					item.bonus = data.getDataIn().readInt();
					item.range = data.getDataIn().readShort();
					// Encoding 105 carries one more byte after the prices, stored as the item
					// level.
					item.level = data.getDataIn().readByte();

					if(item != null){
						if (item.bonus > 0)
							item.addLine((UiText.PriceLabel) + " " + item.bonus + " " + UiText.BeriCurrency,
									(byte) 5);
						else if (item.range > 0)
							item.addLine((UiText.PriceLabel) + " " + item.range + " " + UiText.RubyCurrency,
									(byte) 5);
						else {
							// These checks sit in the branch where bonus is not positive: -2 only
							// adds the gifts title, -1 marks the item Not sold with subType 6, and
							// any other value falls through to the equipped test.
							if (item.bonus == -2)
								item.addLine(UiText.GiftsTitle, (byte) 5);
							else {
								if (item.bonus == -1) {
									item.addLine(UiText.NotSoldLabel, (byte) 6);
									item.subType = 6;
								} 
								else if (item.key ==  Player2.lootId && typeShop != 114) {
									item.addLine(UiText.EquippedLabel, (byte) 4);
									item.subType = 4;
								} 
								else {
									item.addLine(UiText.OwnedLabel, (byte) 1);
									item.subType = 1;
								}
							}
						}
						itemList.add(item);
					}
				}
			} else if (type == 107) {
				for (int i = 0; i < size; i++) {
					// Encoding 107 sends bare template fields; the price checks below use the
					// template's own bonus and range fields.
					short key = data.getDataIn().readShort();
					short iconID = data.getDataIn().readShort();
					String name = data.getDataIn().readUTF();
					String info = data.getDataIn().readUTF();
					short price = data.getDataIn().readShort();

					ItemTemplate itemTemplate = new ItemTemplate(key, iconID, name, info, price);
					if (itemTemplate.bonus > 0)
						itemTemplate.addLine((UiText.PriceLabel) + " " + itemTemplate.bonus + " "
								+ UiText.BeriCurrency, (byte) 5);
					else if (itemTemplate.range > 0)
						itemTemplate.addLine((UiText.PriceLabel) + " " + itemTemplate.range + " "
								+ UiText.RubyCurrency, (byte) 5);
					itemList.add(itemTemplate);
				}
			} else if (type == 11) {
				for (int i = 0; i < size; i++) {
					// Encoding 11 entries carry key, category, name, image and a seller string
					// shown as compact wrapped text, with no price line.
					item = new Item();
					item.key = data.getDataIn().readShort();
					item.category = data.getDataIn().readByte();
					item.displayName = data.getDataIn().readUTF();
					item.imageId = data.getDataIn().readShort();
					String seller = data.getDataIn().readUTF();
					item.compact = true;
					item.addWrappedText(seller);
					itemList.add(item);
				}
			}
			// listMenu holds the panels of menuGroupB in order: the quest panel for shop kind 110,
			// the inventory menu for other encodings except 107, nothing for 107, then the shop or
			// actor menu.
			ItemMenu2 menuMaster = null;
			GameCanvas2.menuGroupB = new ListMenu(ItemMenu.screenX);
			ItemList listMenu = new ItemList();
			if (typeShop == 110) {
				GameCanvas2.menuGroupB.highlighted = true;
				GameCanvas2.questMenu = new ShopPanel(UiText.InventoryTitle, Player2.spellList,
						(byte) 4, ItemMenu.screenX);
				GameCanvas2.questMenu.buildButtons();
				listMenu.add(GameCanvas2.questMenu);
			} else if (type != 107) {
				listMenu.add(GameCanvas2.inventoryMenu);
			} else {
				GameCanvas2.menuGroupB.highlighted = true;
			}
			// Shop kind 99 builds a ShopMenu over Player2.allies with its own buttons and
			// inventory tab 2, and does not use the item list read above; every other kind wraps
			// that list in an ActorMenu with tab 1.
			if (typeShop == 99) {
				GameCanvas2.inventoryMenu.setTabType((byte) 2);
				ItemMenu2 menu = new ShopMenu(nameshop, Player2.allies, ItemMenu.screenX);
				new Widget(UiText.Delete, 2, menu);
				ShopMenu.shopButton = new Widget(UiText.TakeOutButton, 4, menu);
				ShopMenu.sellButton = new Widget(UiText.TakeOutButton, 11, menu);
				ShopMenu.useButton = new Widget(UiText.TakeAllMaterialsButton, 7, menu);
				ShopMenu.dropButton = new Widget(UiText.FunctionsTitle, 9, menu);
				menu.menuButton = new Widget(UiText.SelectButton, 10, menu);
				ShopMenu.moveButton = new Widget(UiText.TakeAllGemsButton, 13, menu);
				listMenu.add(menu);
			} else {
				GameCanvas2.inventoryMenu.setTabType((byte) 1);
				menuMaster = new ActorMenu(nameshop, itemList, typeShop, ItemMenu.screenX);
				listMenu.add(menuMaster);
				// The same list and shop kind are handed to the auto-play controller once the
				// actor menu exists.
				AutoPlayController.purchaseFood(nameshop, itemList, typeShop);
			}
			GameCanvas2.menuGroupB.setItems(listMenu);
			// Index 1 selects the entry after the leading panel; with encoding 107 and a shop kind
			// other than 110 there is no leading panel, so index 0 selects the shop menu.
			if (type != 107) {
				GameCanvas2.menuGroupB.selectedIndex = 1;
			} else {
				GameCanvas2.menuGroupB.selectedIndex = 0;
			}
			// The group is filled, opened from the message box, given its mode and only then loads
			// the selection; mode is 0 for shop kind 99 and 1 otherwise.
			GameCanvas2.menuGroupB.openFrom(GameCanvas2.messageBox);
			if (typeShop == 99) {
				GameCanvas2.menuGroupB.mode = 0;
			} else {
				GameCanvas2.menuGroupB.mode = 1;
			}
			GameCanvas2.menuGroupB.loadSelected();
			// Only the ActorMenu path sets menuMaster, so the auto-open for shop kind 101 never
			// fires for shop kind 99.
			if (typeShop == 101 && menuMaster != null) {
				menuMaster.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Tao menu cho craft
	public static void loadCraftMenu(DataBuffer data) {
		try {
			// Header: menu type, centre index, a length byte, a cost string and the element count;
			// each element then starts with its label, followed by fields that depend on the menu
			// type.
			byte typeMenu = data.getDataIn().readByte();
			short iCenter = data.getDataIn().readShort();
			byte lengthMenu = data.getDataIn().readByte();
			String cost = data.getDataIn().readUTF();
			byte sizeEle = data.getDataIn().readByte();
			ItemList itemList = new ItemList();
			for (int i = 0; i < sizeEle; i++) {
				Widget item = new Widget(data.getDataIn().readUTF());

				if (typeMenu == 1) {
					// Menu type 1 sends two bytes: the first picks a frame of Draw.sprite and is
					// skipped when negative, the second goes to Draw.spriteOf.
					byte delCate = data.getDataIn().readByte();
					byte dell = data.getDataIn().readByte();
					byte idImImg = delCate;
					if (typeMenu == 1 && idImImg >= 0) {  
						item.setSpriteWithFrames(Draw.sprite, 1, idImImg, 0);
					}
					item.setSprite(Draw.spriteOf(dell));
				} else if (typeMenu == 3) {
					// Menu type 3 reads an id and a kind; kind 7 looks up a cached Tool by the id
					// as a string, kind 4 needs a loaded ItemTemplate. On a miss or another kind
					// the widget is still added, just without an item.
					short id = data.getDataIn().readShort();
					byte kind = data.getDataIn().readByte();
					if (kind == 7) {
						Tool tool = (Tool) Item.spriteCache.get(String.valueOf(id));
						if (tool != null) {
							item.setItem(new Item(kind, tool.imageId, (short) 0));
						}
					} else if (kind == 4) {
						ItemTemplate template = ItemTemplate.getInstance(id);
						if (template != null && template.loaded) {
							item.setItem(new Item(kind, template.imageId, (short) 0));
						}
					}
				} else if (typeMenu == 4) {
					short id = data.getDataIn().readShort();
					// Menu type 4 wraps the id as a kind 104 item.
					item.setItem(new Item((byte) 104, id, (short) 0));
				} else if (typeMenu == 5) {
					short idImg = data.getDataIn().readShort();
					// Menu types 5 and 6 build a kind 100 item whose id is the loop index i, so
					// entries are numbered by position; type 6 also reads an animation byte for
					// the widget sprite.
					item.setItem(new Item((byte) 100, (short) i, idImg, (short) 0, (byte) 0, (byte) 0));
				} else if (typeMenu == 6) {
					short idImg = data.getDataIn().readShort();
					byte aniId = data.getDataIn().readByte();
					item.setItem(new Item((byte) 100, (short) i, idImg, (short) 0, (byte) 0, (byte) 0));
					item.setSprite(Draw.spriteOf(aniId));
				}
				itemList.add(item);
			}
			// Menu type 2 elements carry only their label; the list is shown in a different layout
			// with the length byte as title, the village arrival step runs, and the method returns
			// early.
			if (typeMenu == 2) {
				GameCanvas2.tooltip.showItemList(itemList, "", iCenter, (byte) 2, false, 0, true);
				GameCanvas2.tooltip.title = lengthMenu;
				AutoPlayController.processVillageArrival();
				return;
			}

			// Other menu types use tab type 4 for menu type 1 and 2 otherwise, then trigger the
			// area arrival step.
			int typeTab = 2;
			if (typeMenu == 1)
				typeTab = 4;

			GameCanvas2.tooltip.showItemList(itemList, typeTab, lengthMenu, iCenter, cost);
			AutoPlayController.processAreaArrival();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Cap nhat dang sach quest
	public static void handleQuestUpdate(DataBuffer data) {
		try {
			ItemList itemList = new ItemList();
			byte action;
			// Action 0 replaces the whole list: three groups, each led by a byte count, read with
			// the kind 0, kind 1 and kind 2 readers in that order.
			if ((action = data.getDataIn().readByte()) == 0) {//tra ve tat ca
				byte read = data.getDataIn().readByte();
				for (int i = 0; i < read; i++) {
					itemList.add(readQuestType0(data));
				}
				read = data.getDataIn().readByte();
				for (int i = 0; i < read; i++) {
					itemList.add(readQuestType1(data));
				}
				read = data.getDataIn().readByte();
				for (int i = 0; i < read; i++) {
					itemList.add(readQuestType2(data));
				}
				Player2.equipmentSets = itemList;
			} else if (action == 1) {//tra ve quest
				// Action 1 sends one quest of the given kind; any entry with the same id is
				// removed and the new one appended. An unknown kind leaves npc null and the list
				// unchanged.
				byte quest = data.getDataIn().readByte();
				Npc npc = null;
				if (quest == 0) {
					npc = readQuestType0(data);
					// A kind 0 quest becomes the trade target unless its category is 2; kinds 1
					// and 2 add popup 14 only while the last option is 14.
					if (npc.category != 2)
						Player2.tradeTarget = npc;
				} else if (quest == 1) {
					npc = readQuestType1(data);
					if (GameScene2.lastOption == 14) {
						GameScene2.addPopup(14, 1);
					}
				} else if (quest == 2) {
					npc = readQuestType2(data);
					if (GameScene2.lastOption == 14) {
						GameScene2.addPopup(14, 1);
					}
				}
				Npc temp = npc != null ? Npc.findById(npc.id) : null;
				if (temp != null)
					Player2.equipmentSets.remove(temp);
				if (npc != null)
					Player2.equipmentSets.add(npc);
			} else if (action == 2) {//thoat khoi quest
				// Action 2 removes the quest with the sent id; action 5 closes all dialogs and
				// shows the quest's message in a new one.
				Npc npc = Npc.findById(data.getDataIn().readShort());
				if (npc != null)
					Player2.equipmentSets.remove(npc);
			} else if (action == 5) {
				Npc npc;
				if ((npc = Npc.findById(data.getDataIn().readShort())) != null) {
					GameCanvas2.closeAllDialogs();
					Dialog dialog = new Dialog();
					dialog.showMessage(npc, true);
					GameCanvas2.setActiveDialog(dialog);
				}
			}
			// After every action, including ones with no branch, each actor of type 2 refreshes
			// its status.
			for (int i = 0; i < GameScene2.actors.size(); i++) {
				Character2 character = (Character2) GameScene2.actors.get(i);
				if (character.type == 2) {
					character.refreshStatus();
				}
			}
			ItemListPanel.skipRefresh = false;
			// skipRefresh ends true only if some quest of kind 0 or 2 remains in the list.
			for (int i = 0; i < Player2.equipmentSets.size(); i++) {
				Npc npc = (Npc) Player2.equipmentSets.get(i);
				if (npc.kind == 0 || npc.kind == 2) {
					ItemListPanel.skipRefresh = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a kind 2 quest: id, category, an unused type byte, title, map, linked id, text, one
	 * record kind, label, note and next target. On a read failure it returns the partly filled
	 * quest, or null if the id itself failed.
	 */
	private static Npc readQuestType2(DataBuffer data) {
		Npc npc = null;
		try {
			short i = data.getDataIn().readShort();
			npc = new Npc(i);
			npc.kind = (byte) 2;
			npc.category = data.getDataIn().readByte();
			byte type = data.getDataIn().readByte();
			npc.title = data.getDataIn().readUTF();
			npc.mapId = data.getDataIn().readShort();
			npc.linkedId = data.getDataIn().readShort();
			npc.text = data.getDataIn().readUTF();
			byte kind = data.getDataIn().readByte();
			Record r = new Record(kind);
			npc.menu.add(r);
			npc.label = data.getDataIn().readUTF();
			npc.note = data.getDataIn().readUTF();
			npc.nextTarget = data.getDataIn().readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return npc;
	}

	/**
	 * Reads a kind 1 quest; after the id the variable i is reused as the record counter. Records
	 * of kind 1 or 2 carry rank, score and stage, and other kinds carry only their kind byte. Note
	 * and required level follow the records.
	 */
	private static Npc readQuestType1(DataBuffer data) {
		Npc npc = null;
		try {
			short i = data.getDataIn().readShort();
			npc = new Npc(i);
			npc.kind = 1;
			npc.category = data.getDataIn().readByte();
			byte move = data.getDataIn().readByte();
			npc.title = data.getDataIn().readUTF();
			npc.mapId = data.getDataIn().readShort();//map
			npc.nextTarget = data.getDataIn().readUTF();
			npc.label = data.getDataIn().readUTF();
			byte qunatity = data.getDataIn().readByte();
			for (i = 0; i < qunatity; i++) {

				byte kind = data.getDataIn().readByte();
				Record r = new Record(kind);
				if (kind == 2 || kind == 1) {
					short rank = data.getDataIn().readShort();
					short score = data.getDataIn().readShort();
					short stage = data.getDataIn().readShort();
					r.rank = rank;
					r.score = score;
					r.stage = stage;
					// Stage is clamped to score, so stage 7 with score 5 is stored as 5.
					if (r.stage > r.score)
						r.stage = r.score;
					if (r.kind == 1) {
						// Kind 1 takes its label from the mob info for the rank, kind 2 from
						// Record.codes indexed by rank.
						r.label = Mob.getInfo(rank).cooldown;
					} else if (r.kind == 2) {
						r.label = Record.codes[r.rank];
					}
				}
				npc.menu.add(r);
			}
			npc.note = data.getDataIn().readUTF();
			npc.requiredLevel = data.getDataIn().readShort();
			return npc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return npc;
	}

	/**
	 * Reads a kind 0 quest; unlike kind 2, the label comes right after the record kind and the
	 * record ends with a target id.
	 */
	private static Npc readQuestType0(DataBuffer data) {
		Npc npc = null;
		short i;
		try {
			i = data.getDataIn().readShort();

			npc = new Npc(i);

			npc.kind = 0;
			npc.category = data.getDataIn().readByte();
			byte type = data.getDataIn().readByte();
			npc.title = data.getDataIn().readUTF();
			npc.mapId = data.getDataIn().readShort();
			npc.text = data.getDataIn().readUTF();
			byte kind = data.getDataIn().readByte();
			npc.label = data.getDataIn().readUTF();
			Record r = new Record(kind);
			npc.menu.add(r);
			npc.note = data.getDataIn().readUTF();
			npc.targetId = data.getDataIn().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return npc;
	}

	/**
	 * Obtains a type 2 character for the key, sets its roster slide and title, then updates the
	 * clock panel entry at index with value using that character's position. Any exception is
	 * dropped without output.
	 */
	public static void updateItemSlot(DataBuffer data) {
		try {
			short key = data.getDataIn().readShort();
			Character2 tmpNpc = Character2.create(key, (byte) 2);
			tmpNpc.rosterSlide = data.getDataIn().readShort();
			tmpNpc.title = data.getDataIn().readUTF();
			byte index = data.getDataIn().readByte();
			byte value = data.getDataIn().readByte();
			GameCanvas2.clockPanel.updateEntry(tmpNpc.posX, tmpNpc.posY, index, value);
		} catch (Exception e) {
		}
	}

}
