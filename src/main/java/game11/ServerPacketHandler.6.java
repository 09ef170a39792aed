/*
 * Decodes server messages into client UI state: a shop listing, a list of choice buttons, updates
 * to the hero's list of MenuOption entries, and one actor's sprite and map footprint. Each handler
 * reads fields from the PacketBuffer input in a fixed order and builds Item, Button or MenuOption
 * objects. It then installs them in shared static state such as MainCanvas.notifier,
 * Hero2.questList or MainCanvas.tutorialPanel. Fields are read by position, so every branch must
 * consume exactly the bytes written for its variant, or every later read is misaligned. Each
 * handler catches and prints its own exceptions, so a bad message leaves any state already set in
 * place.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {

	/**
	 * Reads the header (shop type, title, item type, count), then decodes count items with a
	 * reader chosen by item type and appends a price or ownership line to each. Finally it builds
	 * a SelectionMenu holding the shop view. The common price rule is that durability > 0 shows a
	 * beri price and otherwise bonusId > 0 shows a ruby price. For example, durability 0 and
	 * bonusId 15 gives a price line of 15 ruby.
	 */
	public static void handleShopPacket(PacketBuffer p) {

		try {
			byte typeShop = p.getInput().readByte();
			String nameShop = p.getInput().readUTF();

			byte typeItem = p.getInput().readByte();

			short size = p.getInput().readShort();

			new StringBuffer("nhan shop day typeShop=").append(typeShop)
					.append(" nameshop=").append(nameShop).append(" typeitem=")
					.append(typeItem).append("  size=").append(size);

			ShopView swSell = null;
			ObjectList el = new ObjectList();

			// A null item from the reader is dropped, but its bytes have already been read, so the
			// loop stays in step with the stream.
			if (typeItem == 4 || typeItem == 8) {
				for (int i = 0; i < size; i++) {
					Item t = createItemTemplate(p, true, typeItem);
					
					if (t != null) {
						if(t.durability > 0) {
							t.addRawLine(GameText.priceColonLabel + " " + t.durability + " " + GameText.beriCurrency, (byte) 5);
						}else if(t.bonusId > 0){
							t.addRawLine(GameText.priceColonLabel + " " + t.bonusId + " " + GameText.rubyCurrency, (byte) 5);
						}
						el.add(t);
					}
				}

			} else if (typeItem == 3) {

				for (int i = 0; i < size; i++) {
					Item t = readWearableDefinition(p);
					
					// For item type 3 the price follows each item record as a flag byte and an int
					// amount. Both are read even when t is null so the stream stays aligned. Flag
					// 0 labels the amount beri; any other value labels it ruby.
					byte ruby = p.getInput().readByte();
					int girdMoney = p.getInput().readInt();
					if (t != null) {
						// For this item type, durability holds the shop price.
						t.durability = girdMoney;
						t.addRawLine(GameText.priceColonLabel + " " + t.durability + " "
								+ ((ruby == 0) ? (GameText.beriCurrency) : (GameText.rubyCurrency)), (byte) 5);
						el.add(t);
					}
				}

			} else if (typeItem == 7) {
				for (int i = 0; i < size; i++) {
					Item t = createSpecialItem(p, true);
					if (t != null) {
						if (t.durability > 0) {
							t.addRawLine(GameText.priceColonLabel + " " + t.durability
									+ " " + GameText.beriCurrency, (byte) 5);
						} else {
							t.addRawLine(GameText.priceColonLabel + " " + t.bonusId + " "
									+ GameText.rubyCurrency, (byte) 5);
						}

						el.add(t);
					}
				}
			} else if (typeItem == 102) {
				for (int i = 0; i < size; i++) {
					Item t = readNamedItemDefinition(p);
					// Each record here ends with an int beri price and a short ruby price, stored
					// in durability and bonusId.
					t.durability = p.getInput().readInt();
					t.bonusId = p.getInput().readShort();
					if (t != null) {

						if (t.durability > 0) {
							t.addRawLine(GameText.priceColonLabel + " "
									+ t.durability + " " + GameText.beriCurrency,
									(byte) 5);
						} else if (t.bonusId > 0) {
							t.addRawLine(GameText.priceColonLabel + " " + t.bonusId
									+ " " + GameText.rubyCurrency, (byte) 5);
						} else {
							// When neither price is positive, the item is shown as owned. It is
							// marked equipped only if the local player's equippedSlots entry at
							// index t.quality equals t.slot; the j loop just bounds-checks that
							// index.
							boolean isHave = false;
							if (GameScene.localPlayer.equippedSlots != null) {
								for (int j = 0; j < GameScene.localPlayer.equippedSlots.length; j++) {
									if (j == t.quality) {
										if (t.slot == GameScene.localPlayer.equippedSlots[j]) {
											t.addRawLine(
													GameText.equippedLabel,
													(byte) 4);
											t.variant = 1;
											isHave = true;
										}
									}
								}
							}

							if (!isHave) {
								t.addRawLine(GameText.ownedLabel, (byte) 1);
								t.variant = 1;
							}
						}
						el.add(t);
					}
				}
				// After a type 102 listing, the client at once sends a message with command byte
				// -62 and no payload.
				Connection connection;
				(connection = CommandSender.getInstance()).createMessage(
						(byte) -62);
				connection.send();
			} else if (typeItem == 103 || typeItem == 108) {

				for (int i = 0; i < size; i++) {
					// Item type 108 is compared against secondaryEquipKind, and 103 against
					// primaryEquipKind.
					short itemIdEquiped = GameScene.localPlayer.primaryEquipKind;
					if (typeItem == 108)
						itemIdEquiped = GameScene.localPlayer.secondaryEquipKind;
					final Item t = readBasicItemDefinition(p, typeItem);
					// Item id 772 hides its count and carries the buff description text.
					if (t.id == 772) {
						t.hideCount = true;
						t.addWrappedText(GameText.buffDescriptionText);
					}

					t.durability = p.getInput().readInt();
					t.bonusId = p.getInput().readShort();
					if (t != null) {

						if (t.durability > 0) {
							t.addRawLine(GameText.priceColonLabel + " "
									+ t.durability + " " + GameText.beriCurrency,
									(byte) 5);
						} else if (t.bonusId > 0) {
							t.addRawLine(GameText.priceColonLabel + " " + t.bonusId
									+ " " + GameText.rubyCurrency, (byte) 5);
						} else {
							if (t.id == itemIdEquiped) {
								t.addRawLine(GameText.equippedLabel, (byte) 4);
								t.variant = 4;
							} else {
								t.addRawLine(GameText.ownedLabel, (byte) 1);
								t.variant = 1;
							}
						}
						el.add(t);
					}
				}

			} else if (typeItem == 105) {

				for (int i = 0; i < size; i++) {
					Item t = readRecipeItemDefinition(p);
					t.durability = p.getInput().readInt();
					t.bonusId = p.getInput().readShort();
					t.level = p.getInput().readByte();
					if (t != null) {
						if (t.durability > 0) {
							t.addRawLine(GameText.priceColonLabel + " "
									+ t.durability + " " + GameText.beriCurrency,
									(byte) 5);
						} else if (t.bonusId > 0) {
							t.addRawLine(GameText.priceColonLabel + " " + t.bonusId
									+ " " + GameText.rubyCurrency, (byte) 5);
						} else if (t.durability == -2) {
							t.addRawLine(GameText.giftsLabel, (byte) 5);

						} else if (t.durability == -1) {
							t.addRawLine(GameText.notSoldLabel, (byte) 6);
							t.variant = 6;
						} else {
							if (t.code == Hero2.guildId
									&& typeShop != 114) {
								t.addRawLine(GameText.equippedLabel, (byte) 4);
								t.variant = 4;
							} else {
								t.addRawLine(GameText.ownedLabel, (byte) 1);
								t.variant = 1;
							}

						}
						el.add(t);
					}
				}

			} else if (typeItem == 107) {

				for (int i = 0; i < size; i++) {
					short id = p.getInput().readShort();
					short idImg = p.getInput().readShort();
					String nameSpec = p.getInput().readUTF();
					String s = p.getInput().readUTF();
					short cost = p.getInput().readShort();
					// The price checks below use whatever durability and bonusId the Item2
					// constructor derives from these fields.
					Item2 t = new Item2(id, idImg, nameSpec, s, cost);
					if (t.durability > 0) {
						t.addRawLine(GameText.priceColonLabel + " "
								+ t.durability + " " + GameText.beriCurrency,
								(byte) 5);
					} else if (t.bonusId > 0) {
						t.addRawLine(GameText.priceColonLabel + " " + t.bonusId
								+ " " + GameText.rubyCurrency, (byte) 5);
					}
					el.add(t);
				}

			} else if (typeItem == 11) {
				for (int i = 0; i < size; i++) {
					// Type 11 records carry no price; the trailing name is shown as wrapped text
					// with the count hidden.
					Item t = new Item();
					t.code = p.getInput().readShort();
					t.type = p.getInput().readByte();
					t.displayName = p.getInput().readUTF();
					t.id = p.getInput().readShort();

					String nameItem = p.getInput().readUTF();
					t.hideCount = true;
					t.addWrappedText(nameItem);
					el.add(t);
				}
			}

			

			// Shop type 110 puts a bag ShopPanel first. Otherwise the main menu goes first, except
			// for item type 107, which adds nothing before the shop view and only turns on the
			// border. The selectedIndex set below (1, or 0 for 107) relies on this order.
			MainCanvas.notifier = new SelectionMenu(
					InfoPanel.panelX);
			ObjectList menuItems = new ObjectList();

			if (typeShop == 110) {
				
				MainCanvas.notifier.showBorder = true;
				(MainCanvas.subMenu = new ShopPanel(GameText.bagLabel,
						Hero2.bag, (byte) 4, InfoPanel.panelX)).initButtons();
				menuItems.add(MainCanvas.subMenu);
			} else {
				if (typeItem != 107)
				menuItems.add(MainCanvas.mainMenu);
				else
					MainCanvas.notifier.showBorder = true;
			}

			// Shop type 99 ignores the decoded list el and instead shows Hero2.chest in a ShopGrid
			// with its own buttons. The main menu uses mode 2 and the notifier uses mode 0 for
			// this type.
			if (typeShop == 99) {
				
				MainCanvas.mainMenu.setMode((byte) 2); 
				ShopView coms = new 	ShopGrid(nameShop, Hero2.chest, InfoPanel.panelX);
				new Button(GameText.deleteLabel, 2,  coms);
				ShopGrid.buyButton = new Button(GameText.withdrawLabel, 4,  coms);
				ShopGrid.sellButton = new Button(GameText.withdrawLabel, 11,  coms);
				ShopGrid.examineButton = new Button(GameText.takeAllMaterialsLabel,
						7,  coms);
				ShopGrid.dropButton = new Button(GameText.functionsLabel, 9,  coms);
				coms.menuButton = new Button(GameText.chooseLabel, 10,  coms);
				ShopGrid.closeButton = new Button(GameText.takeAllGemsLabel, 13,  coms);
				menuItems.add(coms);

			} else {
				 
				// Every other shop type shows the decoded items in a Creature4 view and passes the
				// same list to AutoBot.
				MainCanvas.mainMenu.setMode((byte) 1); 
				swSell = new Creature4(nameShop, el, typeShop, InfoPanel.panelX);
				menuItems.add(swSell);
				AutoBot.onShopItemsLoaded( nameShop, el, typeShop);
			}
			MainCanvas.notifier.setItems(menuItems);
			if (typeItem != 107)
			MainCanvas.notifier.selectedIndex = 1;
			else
				MainCanvas.notifier.selectedIndex = 0;
			MainCanvas.notifier.addOverlay(MainCanvas.gameState);
			if (typeShop == 99) {
				MainCanvas.notifier.mode = 0;
			} else {
				MainCanvas.notifier.mode = 1;
			}
			MainCanvas.notifier.syncSelectedItem();

			// Only shop type 101 opens the item view at once; swSell is still null for type 99.
			if (typeShop == 101 && swSell != null)
				swSell.open(); 

			
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Reads a dialog header (type, id, back flag, title, count) and then count button records.
	 * Each record starts with its text, and its trailing fields depend on type: 1 adds colour and
	 * font size, 3 adds an icon and sub-kind, 4 and 5 add an icon, and 6 adds an icon and font
	 * size. Type 2 records carry only text; they go to the seven-argument showList and then
	 * applyPendingVillage. The other types show the list with chat colour 4 for type 1 and 2
	 * otherwise, then call applyPendingTravel.
	 */
	public static void handleItemPacket(PacketBuffer p) {

		try {
			byte type = p.getInput().readByte();

			short id = p.getInput().readShort();

			byte isback = p.getInput().readByte();
			String name = p.getInput().readUTF();
			// The count is a signed byte, so a value above 127 arrives negative and the loop reads
			// no records.
			byte item = p.getInput().readByte();

			ObjectList items = new ObjectList();

			for (int i = 0; i < item; i++) {

				Button sw = new Button(p.getInput().readUTF());
				if (type == 1) {
					byte color = p.getInput().readByte();
					byte size = p.getInput().readByte();
					Button button = sw;
					byte color2 = color;
					// A negative colour keeps the button's default font colour.
					if (type == 1 && color2 >= 0) {
						button.setFont(
								InterfaceDrawer.cachedFontG,
								1, color2, 0);
					}
					button = sw;
					sw.setFont(InterfaceDrawer.fontForSize(size));
				} else if (type == 3) {
					short icon = p.getInput().readShort();

					byte typeSw = p.getInput().readByte();
					// Sub-kind 7 looks up an Npc in Item.spriteCache, keyed by the icon as a
					// decimal string. Sub-kind 4 uses Item2 and attaches the item only once it is
					// loaded. Other sub-kinds attach nothing, but their bytes are already
					// consumed.
					if (typeSw == 7) {

						Npc npc = (Npc) Item.spriteCache
								.get(String.valueOf(icon));
						if (npc != null) {
							sw.addItem(new Item(typeSw, npc.id, (short) 0));
						}

					} else if (typeSw == 4) {
						Item2 ii = Item2.getOrCreate(icon);
						if (ii != null) {
							if (ii.loaded) {
								sw.addItem(new Item(typeSw, ii.id, (short) 0));
							}
						}
					}
				} else if (type == 4) {
					short icon = p.getInput().readShort();

					sw.addItem(new Item((byte) 104, icon, (short) 0));

				} else if (type == 5) {
					short icon = p.getInput().readShort();

					// For types 5 and 6, the loop position i serves as the item's id and the icon
					// is read from the stream.
					sw.addItem(new Item((byte) 100, (short) i, icon, (short) 0,
							(byte) 0, (byte) 0));
				} else if (type == 6) {
					short icon = p.getInput().readShort();
					byte size = p.getInput().readByte();
					sw.addItem(new Item((byte) 100, (short) i, icon, (short) 0,
							(byte) 0, (byte) 0));
					sw.setFont(InterfaceDrawer.fontForSize(size));

				}

				items.add(sw);
			}

			if (type == 2) {
				MainCanvas.tutorialPanel.showList(items, "", id, (byte) 2, false,
						0, true);
				MainCanvas.tutorialPanel.layoutMode = isback;
				AutoBot.applyPendingVillage();
				return; 
			}
			int colorChat = 2;
			if (type == 1) {
				colorChat = 4;
			}
			MainCanvas.tutorialPanel.showList(items, colorChat, isback, id, name);
			
			AutoBot.applyPendingTravel();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * typeList 0 replaces Hero2.questList with three counted groups, read in order: basic, skill,
	 * then equip. 1 inserts or replaces one entry, 2 removes the entry with a given code, and 5
	 * closes all screens and opens that entry's details. In every case, each actor of actorType 2
	 * then refreshes its clan status. EntryListView.refreshPending ends true exactly when some
	 * entry has category 0 or 2.
	 */
	public static void handleInventoryPacket2(PacketBuffer p) {
		try {
			byte typeList = -1;
			ObjectList items = new ObjectList();
			typeList = p.getInput().readByte();
			if (typeList == 0) {
				byte sizeMission = p.getInput().readByte();
				for (int i = 0; i < sizeMission; i++) {
					MenuOption sw = readBasicItem(p);
					items.add(sw);
				}
				byte sizeT = p.getInput().readByte();
				for (int i = 0; i < sizeT; i++) {
					MenuOption sw = readSkillItem(p);
					items.add(sw);
				}
				byte sizeV = p.getInput().readByte();
				for (int i = 0; i < sizeV; i++) {
					MenuOption sw = readEquipItem(p);
					items.add(sw);
				}
				Hero2.questList = items;
			} else if (typeList == 1) {
				byte type = p.getInput().readByte();
				MenuOption sw = null;
				if (type == 0) {
					sw = readBasicItem(p);
					// A basic entry whose type is not 2 is also stored as Hero2.guild.
					if (sw.type != 2) { 
						Hero2.guild = sw; 
					}
				} else if (type == 1) {
					sw = readSkillItem(p);

					// While the scene is in phase 14, receiving a skill or equip entry calls
					// updateState(14, 1).
					if (GameScene.phase == 14) {
						GameScene.updateState(14, 1);

					}
				} else if (type == 2) {
					sw = readEquipItem(p);
					if (GameScene.phase == 14) {
						GameScene.updateState(14, 1);

					}
				}

				// Removing the entry with the same code before adding keeps one entry per code,
				// with the new one at the end of the list.
				MenuOption s = sw != null ? MenuOption.findByCode(sw.code) : null;
				if (s != null) {
					Hero2.questList.remove(s);
				}
				if (sw != null)
					Hero2.questList.add(sw);

			} else if (typeList == 2) {
				short idItem = p.getInput().readShort();

				MenuOption s = MenuOption.findByCode(idItem);
				if (s != null) {
					Hero2.questList.remove(s);
				}
			} else if (typeList == 5) {
				short code = p.getInput().readShort();
				MenuOption s = MenuOption.findByCode(code);
				if (s != null) {

					MainCanvas.closeAllScreens();
					MessagePanel2 slideshow = new MessagePanel2();
					slideshow.openItemDetails(s, true);
					MainCanvas.openScreen(slideshow);
				}

			}

			for (int i = 0; i < GameScene.entities.size(); i++) {
				Actor mm = (Actor) GameScene.entities.get(i);
				if (mm.actorType == 2) {
					mm.updateClanStatus();
				}
			}
			EntryListView.refreshPending = false;		
			for (int i = 0; i < Hero2.questList.size(); i++) {
				MenuOption swg = (MenuOption) Hero2.questList.get(i);
				if (swg.category == 0 || swg.category == 2) {
					EntryListView.refreshPending = true;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a category 2 entry: it skips one byte after type and stores a single Token made from
	 * the colour byte. If a read fails, it returns the partly filled entry, or null when even the
	 * code could not be read.
	 */
	private static MenuOption readEquipItem(PacketBuffer p) {
		MenuOption sw = null;
		try {
			short code = p.getInput().readShort();
			sw = new MenuOption(code);
			sw.category = 2;
			sw.type = p.getInput().readByte();
			p.getInput().readByte();
			sw.name = p.getInput().readUTF();
			sw.locationId = p.getInput().readShort();
			sw.linkedLocationId = p.getInput().readShort();
			sw.text = p.getInput().readUTF();
			byte colortoken = p.getInput().readByte();
			Token tk = new Token(colortoken);

			sw.content.add(tk);
			sw.description = p.getInput().readUTF();
			sw.extraText = p.getInput().readUTF();
			sw.nextText = p.getInput().readUTF();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sw;
	}

	/**
	 * Builds a category 1 entry whose Token list is counted by a byte. Tokens with colour 1 or 2
	 * carry three shorts (x, y and size), and the other colours carry none. Failure behaves as in
	 * readEquipItem.
	 */
	private static MenuOption readSkillItem(PacketBuffer p) {
		MenuOption sw = null;
		try {
			short code = p.getInput().readShort();
			sw = new MenuOption(code);
			sw.category = 1;
			sw.type = p.getInput().readByte();

			p.getInput().readByte();
			sw.name = p.getInput().readUTF();
			sw.locationId = p.getInput().readShort();

			sw.nextText = p.getInput().readUTF();
			sw.description = p.getInput().readUTF();

			byte numberTo = p.getInput().readByte();
			for (int j = 0; j < numberTo; j++) {
				byte colortoken = p.getInput().readByte();
				Token tk = new Token(colortoken);
				if (colortoken == 2 || colortoken == 1) {
					short posx = p.getInput().readShort();
					short posy = p.getInput().readShort();
					short os = p.getInput().readShort();
					
					
					tk.posX = posx;
					tk.posY = posy;
					tk.size = os;
					// size never exceeds posY
					if(tk.size >		tk.posY)
						tk.size = tk.posY;
					// The label depends on tk.kind as set by the Token constructor. Kind 1 takes
					// the otherSizes of the monster template numbered posx, and kind 2 takes
					// Token.codes at index posx. For example, posY 5 with size 8 stores size 5.
					if (tk.kind == 1) {
						Monster mob = Monster.getTemplate(posx);
						tk.label = mob.otherSizes;
					
					}else if(tk.kind == 2){
						tk.label = Token.codes[posx];
					
					}
				}

				sw.content.add(tk);
			}

			sw.extraText = p.getInput().readUTF();
			sw.requiredLevel = p.getInput().readShort();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sw;
	}

	/**
	 * Builds a category 0 entry. The colour byte comes before the description on the wire, but its
	 * Token is created afterwards, and the record ends with a short sortOrder.
	 */
	private static MenuOption readBasicItem(PacketBuffer p) {
		MenuOption sw = null;
		try {
			short code = p.getInput().readShort();
			sw = new MenuOption(code);
			sw.category = 0;
			sw.type = p.getInput().readByte();

			p.getInput().readByte();
			sw.name = p.getInput().readUTF();
			sw.locationId = p.getInput().readShort();
			sw.text = p.getInput().readUTF();

			byte colortoken = p.getInput().readByte();
			sw.description = p.getInput().readUTF();

			Token tk = new Token(colortoken);
			sw.content.add(tk);
			sw.extraText = p.getInput().readUTF();

			sw.sortOrder = p.getInput().readShort();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sw;
	}

	/**
	 * Finds the actorType 2 actor with the given id and sets its sprite and description. It then
	 * asks the world map to apply an update of the given width and height at the actor's position.
	 * Any exception is swallowed without output.
	 */
	public static void handleItemStatPacket(PacketBuffer p) {

		try {
			short id =p.getInput().readShort();
			Actor a = Actor.findById(id, (byte) 2);
			a.spriteId = p.getInput().readShort();
			a.description = p.getInput().readUTF();

			byte width = p.getInput().readByte();
			byte heigh = p.getInput().readByte();
			MainCanvas.worldMap.applyMapUpdate(a.posX, a.posY, width, heigh);
		} catch (Exception e) {
		}

	}

}
