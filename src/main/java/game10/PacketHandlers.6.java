/*
 * Decodes server packets for shop and bank screens, list menus, quest entries and a single record,
 * and writes the results into shared static UI and player state. handleShopOpen reads a header,
 * decodes each item by the item-format byte, adds price or ownership lines, and then builds
 * GameCanvas.shopDialog with an optional side panel and either a bank panel or a Shop.
 * handleQuestUpdate keeps Player2.groups current through three private readers. Every field must
 * be read in its exact wire order, because one missing or extra read shifts every field after it.
 * Exceptions are caught and printed, so a malformed packet ends the handler early.
 */
package game10;

public final class PacketHandlers extends BoardPainter{

	/**
	 * 处理商店信息
	 * @param pkg
	 */
	public static void handleShopOpen(PacketBuffer pkg) {
		// Item counter shared by every format branch below; it holds only the loop index.
		int playerId;
		try {
			// Header order is shop type byte, shop name, item format byte, then item count; the
			// shop type later chooses between the bank (99) and a shop, and adds a side panel for
			// 110.
			byte i = pkg.getInput().readByte(); // shop type
			String shopName = pkg.getInput().readUTF();
			byte npcType = pkg.getInput().readByte();
			short otherId = pkg.getInput().readShort();
			new StringBuffer("nhan shop day typeShop=").append(i)
					.append(" nameshop=").append(shopName).append(" typeitem=")
					.append(npcType).append("  size=")
					.append(otherId);
			ObjectList items = new ObjectList();
			// Formats 4 and 8 use the price rule shared by most branches. A positive cost shows a
			// beri price line, otherwise a positive extra shows a ruby line, otherwise no price
			// line is added. For example, cost 0 and extra 50 gives a ruby line of 50 with style
			// 5.
			if (npcType == 4 || npcType == 8) {
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = readItemStackAt(pkg, true, npcType);
					if (item != null) {
						if (item.cost > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.cost).append(" ").append(GameTexts.beriLabel)
									.toString(), (byte) 5);
						} else if (item.extra > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.extra).append(" ").append(GameTexts.rubyLabel)
									.toString(), (byte) 5);
						}
						items.add(item);
					}
				}

			} else if (npcType == 3) {
				// Format 3 sends a currency byte and an int price after each item. Both are read
				// even when the item is null, which keeps the stream aligned. Currency 0 means
				// beri; any other value means ruby.
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = readItemDetail(pkg);
					byte cv = pkg.getInput().readByte();
					int price = pkg.getInput().readInt();
					if (item != null) {
						item.cost = price;
						item.addLine(new StringBuffer().append(GameTexts.priceLabel)
								.append(" ").append(item.cost).append(" ")
								.append(cv == 0 ? GameTexts.beriLabel : GameTexts.rubyLabel).toString(),
								(byte)5);
						items.add(item);
					}
				}
			} else if (npcType == 7) {
				// Unlike formats 4 and 8, format 7 shows a ruby line for every non-positive cost,
				// even when extra is 0.
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = readSpecialItem(pkg, true);
					if (item != null) {
						if (item.cost > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.cost).append(" ").append(GameTexts.beriLabel)
									.toString(), (byte) 5);
						} else {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.extra).append(" ").append(GameTexts.rubyLabel)
									.toString(), (byte) 5);
						}
						items.add(item);
					}
				}

			} else if (npcType == 102) {
				// Format 102 sends cost and extra after each template. If neither is positive, the
				// item counts as owned, and it is labelled equipped when zones[item.sockets]
				// equals item.maxLevel. For example, with sockets 2 and zones[2] equal to
				// maxLevel, the equipped line is added in style 4. Both cases set grade 1.
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = readItemTemplate(pkg);
					item.cost = pkg.getInput().readInt();
					item.extra = pkg.getInput().readShort();
					if (item != null) {
						if (item.cost > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.cost).append(" ")
									.append(GameTexts.beriLabel).toString(),
									(byte) 5);
						} else if (item.extra > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.extra).append(" ")
									.append(GameTexts.rubyLabel).toString(),
									(byte) 5);
						} else {
							boolean b = false;
							if (GameScene.state.zones != null) {
								for (int j = 0; j < GameScene.state.zones.length; j++) {
									if (j == item.sockets
											&& item.maxLevel == GameScene.state.zones[j]) {
										item.addLine(GameTexts.equippedLabel,
												(byte) 4);
										item.grade = 1;
										b = true;
									}
								}
							}
							if (!b) {
								item.addLine(GameTexts.ownedLabel, (byte)1);
								item.grade = 1;

							}
						}
						items.add(item);
					}

				}
				// After a format-102 list, a packet with command -62 and no body is sent.
				PacketHolder sendPackage = PacketSender.getInstance();
				sendPackage.startPacket((byte) -62);
				sendPackage.flush();
			} else if (npcType == 103 || npcType == 108) {
				// Formats 103 and 108 compare the item sprite with spriteA or spriteB to find the
				// equipped entry, which gets grade 4; other free entries are owned with grade 1.
				// Sprite 772 hides its quantity and adds a hint text.
				for (playerId = 0; playerId < otherId; playerId++) {
					short idnow = GameScene.state.spriteA;
					if (npcType == 108) {
						idnow = GameScene.state.spriteB;
					}
					Item item = readEquipItem(pkg, npcType);
					if(item.spriteId == 772){
						item.hideQuantity = true;
						item.addWrappedText(GameTexts.statBoostHint);
					}
					item.cost = pkg.getInput().readInt();
					item.extra = pkg.getInput().readShort();
					if (item != null) {
						if (item.cost > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.cost).append(" ")
									.append(GameTexts.beriLabel).toString(),
									(byte) 5);
						} else if (item.extra > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.extra).append(" ")
									.append(GameTexts.rubyLabel).toString(),
									(byte) 5);
						} else {
							if (item.spriteId == idnow) {

								item.addLine(GameTexts.equippedLabel,
										(byte) 4);

								item.grade = 4;
							} else {
								item.addLine(GameTexts.ownedLabel, (byte)1);

								item.grade = 1;
							}

						}
						items.add(item);
					}
				}

			} else if (npcType == 105) {
				// Format 105 also reads an enhancement byte. The free-item checks run in a fixed
				// order: cost -2 is a gift, cost -1 is not sold with grade 6, a code equal to
				// Player2.mapIndex in any shop type but 114 is equipped with grade 4, and anything
				// else is owned with grade 1. For example, cost -1 and extra 0 gives the not-sold
				// line.
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = readRecipeItem(pkg);
					item.cost = pkg.getInput().readInt();
					item.extra = pkg.getInput().readShort();
					item.enhanceLevel = pkg.getInput().readByte();
					if (item != null) {
						if (item.cost > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.cost).append(" ")
									.append(GameTexts.beriLabel).toString(),
									(byte) 5);
						} else if (item.extra > 0) {
							item.addLine(new StringBuffer().append(GameTexts.priceLabel)
									.append(" ").append(item.extra).append(" ")
									.append(GameTexts.rubyLabel).toString(),
									(byte) 5);
						} else if (item.cost == -2) {
							item.addLine(GameTexts.giftLabel, (byte) 5);

						} else if (item.cost == -1) {
							item.addLine(GameTexts.notSoldLabel,
									(byte) 6);
							item.grade = 6;

						} else if (item.code == Player2.mapIndex && i != 114) {
							item.addLine(GameTexts.equippedLabel,
									(byte) 4);

							item.grade = 4;
						} else {
							item.addLine(GameTexts.ownedLabel, (byte)1);
							item.grade = 1;
						}
						items.add(item);
					}
				}

			} else if (npcType == 107) {
				// Format 107 builds an Item2 from id, sprite, name, description and quantity. Its
				// price line depends only on the cost and extra values the constructor leaves.
				for (playerId = 0; playerId < otherId; playerId++) {
					short idi = pkg.getInput().readShort();// id item
					short spri = pkg.getInput().readShort();// sprite

					String n = pkg.getInput().readUTF();// name
					String info = pkg.getInput().readUTF();// description
					short quanti = pkg.getInput().readShort();// quantity
					Item item = new Item2(idi, spri, n, info, quanti);
					if (item.cost > 0) {
						item.addLine(new StringBuffer().append(GameTexts.priceLabel)
								.append(" ").append(item.cost).append(" ")
								.append(GameTexts.beriLabel).toString(),
								(byte) 5);
					} else if (item.extra > 0) {
						item.addLine(new StringBuffer().append(GameTexts.priceLabel)
								.append(" ").append(item.extra).append(" ")
								.append(GameTexts.rubyLabel).toString(),
								(byte) 5);
					}
					items.add(item);
				}
			} else if (npcType == 11) {
				// Format 11 items carry a code, kind, name, sprite and a description shown as
				// wrapped text, with no price line and hidden quantity.
				for (playerId = 0; playerId < otherId; playerId++) {
					Item item = new Item();
					item.code = pkg.getInput().readShort();
					item.kind = pkg.getInput().readByte();
					item.displayName = pkg.getInput().readUTF();
					item.spriteId = pkg.getInput().readShort();
					String n = pkg.getInput().readUTF();
					item.hideQuantity = true;
					item.addWrappedText(n);
					items.add(item);
				}
			}
			Panel shopScreen = null;
			// Children are added in order: first the side panel (subMenuA for shop type 110,
			// topMenu for any format except 107), then the bank or shop panel. The selectedIndex
			// set below depends on this order.
			GameCanvas.shopDialog = new SelectionScreen(InfoPanel2.panelTop);
			ObjectList chil = new ObjectList();
			if (i == 110) {
				GameCanvas.shopDialog.showBorder = true;
				GameCanvas.subMenuA = new ShopMenu(GameTexts.inventoryLabel,
						Player2.equipment, (byte) 4,
						InfoPanel2.panelTop);
				GameCanvas.subMenuA.createButtons();
				chil.add(GameCanvas.subMenuA);
			} else if (npcType != 107) {
				chil.add(GameCanvas.topMenu);
			} else {
				GameCanvas.shopDialog.showBorder = true;
			}

			// Shop type 99 builds a bank panel over Player2.bank with its own action buttons and
			// puts topMenu in mode 2. Every other type builds a Shop from the decoded items, uses
			// mode 1, and passes the same list to AutoOrder.buyFromMenu.
			if (i == 99) {
				GameCanvas.topMenu.setMode((byte) 2);
				Panel bnk = new InventoryPanel(shopName,
						Player2.bank, InfoPanel2.panelTop);
				new MenuItem2(GameTexts.deleteLabel, 2, bnk);
				InventoryPanel.infoButton = new MenuItem2(GameTexts.takeOutLabel, 4,
						bnk);
				InventoryPanel.examineButton = new MenuItem2(
						GameTexts.takeOutLabel, 11, bnk);
				InventoryPanel.dropButton = new MenuItem2(GameTexts.takeAllMaterialsLabel, 7,
						bnk);

				InventoryPanel.extraButton = new MenuItem2(GameTexts.functionsLabel, 9,
						bnk);

				bnk.primaryButton = new MenuItem2(GameTexts.selectLabel, 10,
						bnk);

				InventoryPanel.cancelButton = new MenuItem2(
						GameTexts.takeAllGemsLabel, 13, bnk);
				chil.add(bnk);
			} else {
				GameCanvas.topMenu.setMode((byte) 1);

				shopScreen = new Shop(shopName, items, i,
						InfoPanel2.panelTop);
				chil.add(shopScreen);
				AutoOrder.buyFromMenu(shopName, items, i);

			}
			GameCanvas.shopDialog.setItems(chil);
			// For format 107 outside type 110 the dialog has only the shop child, so index 0 is
			// used; otherwise index 1 selects the second child.
			if (npcType != 107) {
				GameCanvas.shopDialog.selectedIndex = 1;
			} else {
				GameCanvas.shopDialog.selectedIndex = 0;
			}
			GameCanvas.shopDialog.open(GameCanvas.playerInfo);
			// The mode is set after open and before selectCurrentPage: 0 for the bank, 1 for
			// shops.
			if (i == 99) {
				GameCanvas.shopDialog.mode = 0;
			} else {
				GameCanvas.shopDialog.mode = 1;
			}
			GameCanvas.shopDialog.selectCurrentPage();

			// Only type 101 refreshes the shop's selection once the dialog is set up.
			if (i == 101 && shopScreen != null) {
				shopScreen.refreshSelection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Header order is click type, an id passed to the overlay, a menu type, a title and an entry
	 * count. Each entry is a label followed by a trailer whose fields depend on the click type;
	 * click type 2 has no trailer.
	 */
	public static void handleItemList(PacketBuffer pkg) {
		try {
			byte clickType = pkg.getInput().readByte();
			short otherId = pkg.getInput().readShort();
			byte type = pkg.getInput().readByte();
			String shopName = pkg.getInput().readUTF();
			byte slot = pkg.getInput().readByte();
			ObjectList items = new ObjectList();
			for (int i = 0; i < slot; i++) {
				MenuItem2 item = new MenuItem2(pkg.getInput().readUTF());
				if (clickType == 1) {
					byte suffix = pkg.getInput().readByte();
					byte index = pkg.getInput().readByte();
					if (clickType == 1) {
						// A negative suffix means no icon; the font still comes from the index
						// byte.
						if (suffix >= 0) {
							item.setSpriteWithFrames(BoardPainter.menuIcons,
									1, suffix, 0);
						}
						item.setFont(BoardPainter.fontForIndex(index));
					}

				} else if (clickType == 3) {
					short iconId = pkg.getInput().readShort();
					byte typeIcon = pkg.getInput().readByte();
					Structure pr = null;
					Item2 cormon = null;
					// Icon kind 7 is looked up in Item.nameCache by the decimal string of its id.
					// Kind 4 gets an icon only if the Item2 is marked as coming from the server;
					// other kinds get none, though their bytes are still read.
					if (typeIcon == 7) {
						pr = (Structure) Item.nameCache.get(String
								.valueOf(iconId));
						if (pr != null) {
							item.setIconWidget(new Item(
									typeIcon, pr.spriteId,
									(short) 0));
						}
					} else if (typeIcon == 4) {
						cormon = Item2.getOrCreate((short) iconId);
						if (cormon != null && cormon.fromServer) {
							item.setIconWidget(new Item(
									typeIcon, cormon.spriteId,
									(short) 0));

						}
					}

				} else if (clickType == 4) {
					short sprite = pkg.getInput().readShort();
					item.setIconWidget(new Item((byte) 104, sprite,
							(short) 0));
				} else if (clickType == 5) {
					short idNpc = pkg.getInput().readShort();
					// The loop index is passed as the second Item argument, so each entry's icon
					// gets its own position number.
					item.setIconWidget(new Item((byte) 100, (short) i,
							idNpc, (short) 0, (byte) 0,
							(byte) 0));
				} else if (clickType == 6) {
					short idNpc = pkg.getInput().readShort();
					byte index = pkg.getInput().readByte();
					item.setIconWidget(new Item((byte) 100, (short) i,
							idNpc, (short) 0, (byte) 0,
							(byte) 0));
					item.setFont(BoardPainter.fontForIndex(index));

				}

				items.add(item);
			}
			// Click type 2 opens the overlay with an empty title and then sets its mode. The other
			// click types open it with the title, using open type 4 for click type 1 and 2 for the
			// rest.
			if (clickType == 2) {
				GameCanvas.menuOverlay.open(items, "", otherId, (byte) 2,
						false, 0, true);
				GameCanvas.menuOverlay.mode = type;
				AutoOrder.clickTrongLang();
			} else {
				int typeOpen = 2;
				if (clickType == 1) {
					typeOpen = 4;
				}
				GameCanvas.menuOverlay.open(items, typeOpen, type, otherId,shopName);
				AutoOrder.clickQuanAn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务信息
	 * @param pkg
	 */
	public static void handleQuestUpdate(PacketBuffer pkg) {
		try {
			Npc m = null;
			ObjectList list = new ObjectList();
			// Action 0 replaces the whole list with three count-prefixed sections, read in
			// category order 0, 1, 2. Action 1 adds or replaces one entry, action 2 removes by id,
			// and action 5 opens a popup for a known id.
			byte info = pkg.getInput().readByte();
			if (info == 0) { // open
				byte iz = pkg.getInput().readByte();
				for (int i = 0; i < iz; i++) {
					m = readQuestTypeZero(pkg);
					list.add(m);
				}
				iz = pkg.getInput().readByte();
				for (int i = 0; i < iz; i++) {
					m = readQuestTypeOne(pkg);
					list.add(m);
				}
				iz = pkg.getInput().readByte();
				for (int i = 0; i < iz; i++) {
					m = readQuestTypeTwo(pkg);
					list.add(m);
				}
				Player2.groups = list;
			} else if (info == 1) {
				byte typemenu = pkg.getInput().readByte();
				if (typemenu == 0) {
					m = readQuestTypeZero(pkg);
					// Category-0 entries of kind 2 are stored in the list but never become the
					// active group.
					if (m != null && m.kind != 2) {
						Player2.activeGroup = m;
					}

				} else if (typemenu == 1) {
					m = readQuestTypeOne(pkg);
					// When the cursor icon is 14, popup 14 is queued for category 1 and 2 updates.
					if (GameScene.cursorIcon == 14) {
						GameScene.addPopup(14, 1);
					}
				} else if (typemenu == 2) {
					m = readQuestTypeTwo(pkg);
					if (GameScene.cursorIcon == 14) {
						GameScene.addPopup(14, 1);
					}

				}
				// replace any existing entry with the same id
				Npc existing = m != null ? Npc.findById(m.id) : null;
				// Removing the old entry before adding keeps at most one copy of a given id from
				// this path.
				if (existing != null) {
					Player2.groups.remove(existing);
				}
				if (m != null) {
					Player2.groups.add(m);
				}
			}

			else if (info == 2) {
				m = Npc.findById(pkg.getInput().readShort());

				if (m != null) {
					Player2.groups.remove(m);
				}
			}

			else if (info == 5) {
				m = Npc.findById(pkg.getInput().readShort());// id
				if (m != null) {
					GameCanvas.closeDialogs();
					PopupDialog dps = new PopupDialog();
					dps.openEntry(m, true);
					GameCanvas.setOverlay(dps);
				}
			}
			// This runs for every action value; each entity is cast to Player3, and those of kind
			// 2 refresh their state.
			for (int i = 0; i < GameScene.entities.size(); i++) {
				Player3 pl = (Player3) GameScene.entities
						.get(i);
				if (pl.kind == 2) {
					pl.refreshState();
				}
			}
			// The flag ends true only if some group has category 0 or 2, and the scan stops at the
			// first match.
			ListPanel.refreshPending = false;
			for (int i = 0; i < Player2.groups.size(); i++) {
				m = (Npc) Player2.groups.get(i);
				if (m.category == 0 || m.category == 2) {
					ListPanel.refreshPending = true;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a category-2 entry: id, kind, a skipped byte, name, two map ids, dialog text, one code
	 * byte stored as a single menu entry, then prompt, caption and reply. If a read fails after
	 * the constructor, a partly filled entry is returned; if the id read fails, null is returned.
	 */
	private static Npc readQuestTypeTwo(PacketBuffer pkg) {
		Npc m = null;

		try {
			short id = pkg.getInput().readShort();// id
			m = new Npc(id);
			m.category = 2;
			m.kind = pkg.getInput().readByte();
			pkg.getInput().readByte();
			m.name = pkg.getInput().readUTF();// name
			m.mapId = pkg.getInput().readShort();
			m.linkedMapId = pkg.getInput().readShort();
			m.dialogText = pkg.getInput().readUTF();
			byte lentmenu = pkg.getInput().readByte();
			{
				CodeEntry menu = new CodeEntry(lentmenu);
				m.menu.add(menu);
			}

			m.prompt = pkg.getInput().readUTF();
			m.caption = pkg.getInput().readUTF();
			m.replyText = pkg.getInput().readUTF();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m;

	}

	/**
	 * Reads a category-1 entry. Its menu is count-prefixed, and entries of type 1 or 2 carry an
	 * id, a target and a current count. The current count is capped at the target: target 10 with
	 * current 12 becomes 10. The label comes from Creature.getById for menu type 1 and from
	 * CodeEntry.codes for menu type 2. The entry ends with caption and rank.
	 */
	private static Npc readQuestTypeOne(PacketBuffer pkg) {
		Npc m = null;
		try {
			short id = pkg.getInput().readShort();// id
			m = new Npc(id);
			m.category = 1;
			m.kind = pkg.getInput().readByte();
			pkg.getInput().readByte();
			m.name = pkg.getInput().readUTF();// name
			m.mapId = pkg.getInput().readShort();
			m.replyText = pkg.getInput().readUTF();

			m.prompt = pkg.getInput().readUTF();
			byte lentmenu = pkg.getInput().readByte();
			for (int i = 0; i < lentmenu; i++) {
				byte t = pkg.getInput().readByte();
				CodeEntry menu = new CodeEntry(t);
				if (t == 2 || t == 1) {
					short idi = pkg.getInput().readShort();
					short yi = pkg.getInput().readShort();
					short count = pkg.getInput().readShort();
					menu.posX = idi;
					menu.posY = yi;
					menu.speed = count;
					if (menu.speed > menu.posY) {
						menu.speed = menu.posY;
					}

					if (menu.type == 1) {
						Item2 item = Creature
								.getById(idi);
						menu.label = item.otherSizes;
					} else if (menu.type == 2) {
						menu.label = CodeEntry.codes[idi];
					}
				}
				m.menu.add(menu);
			}
			m.caption = pkg.getInput().readUTF();
			m.rank = pkg.getInput().readShort();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;

	}

	/**
	 * Reads a category-0 entry. The code byte comes before the prompt on the wire and becomes one
	 * menu entry; the entry ends with caption and required level.
	 */
	private static Npc readQuestTypeZero(PacketBuffer pkg) {
		Npc m = null;
		try {
			short idm = pkg.getInput().readShort();// id
			m = new Npc(idm);
			m.category = 0;
			m.kind = pkg.getInput().readByte();
			pkg.getInput().readByte();
			m.name = pkg.getInput().readUTF();// name
			m.mapId = pkg.getInput().readShort();
			m.dialogText = pkg.getInput().readUTF();
			byte lentmenu = pkg.getInput().readByte();
			m.prompt = pkg.getInput().readUTF();
			CodeEntry menu = new CodeEntry(lentmenu);
			m.menu.add(menu);
			m.caption = pkg.getInput().readUTF();
			m.requiredLevel = pkg.getInput().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;

	}

	/**
	 * Gets a Player3 of kind 2 for the id, sets its roster value and tag, then writes the two
	 * packet bytes into the world-screen cell at that player's current position.
	 */
	public static void handleRecordUpdate(PacketBuffer pkg) {
		try {
			short id = pkg.getInput().readShort();
			Player3 p = Player3.create(id, (byte) 2);
			p.rosterSlide = pkg.getInput().readShort();
			p.tag = pkg.getInput().readUTF();
			byte x = pkg.getInput().readByte();
			byte y = pkg.getInput().readByte();
			GameCanvas.worldScreen.setCell(p.x, p.y, x, y);
		} catch (Exception ex) {

		}
	}
}
