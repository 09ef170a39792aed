/*
 * Decodes several server packets and turns each into client state: a shop listing becomes item
 * records in a new dialog menu, a menu packet becomes tip-panel options, a task packet rebuilds or
 * patches the player's task list, and a mob packet updates one mob's health and note. Every
 * handler reads fields from the buffer's input stream in a fixed order, so each read must match
 * the server's layout exactly. Results go into shared static state such as GameMain.dialogMenu,
 * GameMain.tipPanel and Player.taskList. Handlers catch their own exceptions, so a bad packet
 * leaves whatever was set before the failure in place.
 */
package game25;

/**
 * Holds only static packet handlers and the private task-record readers that handleTaskList uses.
 */
public final class PacketHandlers extends InterfacePanel {
	/**
	 * Reads a header of shop type, shop name, item type and item count. It then decodes that many
	 * records in the layout chosen by the item type, adds a price or status row to each one, and
	 * replaces GameMain.dialogMenu with a picker that shows them. Item types with no branch below
	 * leave the list empty, but the menu is still built.
	 */
	public static void handleShopList(PacketBuffer buffer) {
		byte shopType;
		byte itemType;
		ObjectList itemList;
		try {
			shopType = buffer.getInputStream().readByte();
			String shopName = buffer.getInputStream().readUTF();
			itemType = buffer.getInputStream().readByte();
			short itemCount = buffer.getInputStream().readShort();
			(new StringBuffer("nhan shop day typeShop=")).append(shopType).append(" nameshop=").append(shopName).append(" typeitem=").append(itemType).append("  size=").append(itemCount);
			itemList = new ObjectList();
			Item item;
			int index;
			// Price rows follow one rule in most branches: experience is shown in beri if
			// positive, otherwise weight is shown in ruby if positive. For example, experience 0
			// and weight 50 gives the price label, then 50, then the ruby label. If neither is
			// positive, no row is added.
			if(itemType == 4 || itemType == 8) {
				for(index = 0; index < itemCount; ++index) {
					item = readEquip(buffer, true, itemType);
					if(item != null) {
						if(item.experience > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
						} else if(item.weight > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
						}

						itemList.add(item);
					}
				}
			} else if(itemType == 3) {
				for(index = 0; index < itemCount; ++index) {
					item = readItemWearable(buffer);
					// The owned flag and price follow every wearable record and are read before
					// the null check, so the stream stays aligned even when the record is dropped.
					// A flag of 0 labels the price in beri, and any other value labels it in ruby.
					byte accessoryOwned = buffer.getInputStream().readByte();
					int accessoryPrice = buffer.getInputStream().readInt();
					if(item != null) {
						item.experience = accessoryPrice;
						item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(accessoryOwned == 0 ? GameText.beriLabel:GameText.rubyLabel).toString(), (byte)5);
						itemList.add(item);
					}
				}
			} else if(itemType == 7) {
				for(index = 0; index < itemCount; ++index) {
					item = readPotion(buffer, true);
					if(item != null) {
						if(item.experience > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
						} else {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
						}

						itemList.add(item);
					}
				}
			} else if(itemType == 102) {
				for(index = 0; index < itemCount; ++index) {
					item = readItemCraft(buffer);
					// Each craft record is followed by an int beri price and a short ruby price.
					item.experience = buffer.getInputStream().readInt();
					item.weight = buffer.getInputStream().readShort();
					if(item != null) {
						if(item.experience > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
						} else if(item.weight > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
						} else {
							// With both prices zero, the item counts as equipped only if
							// session.widgets at index stackLimit equals item.price. Only that one
							// index can match. For example, stackLimit 2, widgets {5,7,9} and
							// price 9 give the equipped row. Both outcomes set slot 1.
							int found = 0;
							if(GameScreen.session.widgets != null) {
								for(int widgetIndex = 0; widgetIndex < GameScreen.session.widgets.length; ++widgetIndex) {
									if(widgetIndex == item.stackLimit && item.price == GameScreen.session.widgets[widgetIndex]) {
										item.addTextRow(GameText.equippedLabel, (byte)4);
										item.slot = 1;
										found = 1;
									}
								}
							}

							if(found == 0) {
								item.addTextRow(GameText.ownedLabel, (byte)1);
								item.slot = 1;
							}
						}

						itemList.add(item);
					}
				}

				// After the whole craft list is read, a packet with command -62 and no payload is
				// sent.
				PacketSender2 sender;
				(sender = PacketSender3.getInstance()).newPacket((byte)-62);
				sender.send();
			} else if(itemType == 103 || itemType == 108) {
				for(index = 0; index < itemCount; ++index) {
					// Owned-but-free items are compared against session.menuTalk for type 103 and
					// session.tmpEntity for type 108. A match gets the equipped row and slot 4;
					// anything else gets the owned row and slot 1.
					short equippedId = GameScreen.session.menuTalk;
					if(itemType == 108) {
						equippedId = GameScreen.session.tmpEntity;
					}

					item = readItemBuff(buffer, itemType);
					// Records with subId 772 hide their count and carry the bonus tooltip text.
					if(item.subId == 772) {
						item.hideCount = true;
						item.addWrappedText(GameText.bonusTooltipMessage);
					}

					item.experience = buffer.getInputStream().readInt();
					item.weight = buffer.getInputStream().readShort();
					if(item != null) {
						if(item.experience > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
						} else if(item.weight > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
						} else if(item.subId == equippedId) {
							item.addTextRow(GameText.equippedLabel, (byte)4);
							item.slot = 4;
						} else {
							item.addTextRow(GameText.ownedLabel, (byte)1);
							item.slot = 1;
						}

						itemList.add(item);
					}
				}
			} else if(itemType == 105) {
				for(index = 0; index < itemCount; ++index) {
					item = readItemRecipe(buffer);
					// Recipe records carry three trailing fields: an int beri price, a short ruby
					// price and a level byte.
					item.experience = buffer.getInputStream().readInt();
					item.weight = buffer.getInputStream().readShort();
					item.level = buffer.getInputStream().readByte();
					if(item != null) {
						if(item.experience > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
						} else if(item.weight > 0) {
							item.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(item.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
						} else if(item.experience == -2) {
							item.addTextRow(GameText.giftWord, (byte)5);
						} else if(item.experience == -1) {
							item.addTextRow(GameText.notSoldLabel, (byte)6);
							item.slot = 6;
						} else {
							// Shop type 114 never shows the equipped row, even when the id matches
							// Player.lastEquipId.
							if(item.itemId == Player.lastEquipId && shopType != 114) {
								item.addTextRow(GameText.equippedLabel, (byte)4);
								item.slot = 4;
							} else {
								item.addTextRow(GameText.ownedLabel, (byte)1);
								item.slot = 1;
							}
						}

						itemList.add(item);
					}
				}
			} else if(itemType == 107) {
				for(index = 0; index < itemCount; ++index) {
					// Definition records are read field by field here as id, subId, name, info and
					// value. The price checks below use whatever experience and weight the
					// constructor set.
					short defId = buffer.getInputStream().readShort();
					short defSubId = buffer.getInputStream().readShort();
					String defName = buffer.getInputStream().readUTF();
					String defInfo = buffer.getInputStream().readUTF();
					short defValue = buffer.getInputStream().readShort();
					ItemDefinition itemDef = new ItemDefinition(defId, defSubId, defName, defInfo, defValue);
					if(itemDef.experience > 0) {
						itemDef.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(itemDef.experience).append(" ").append(GameText.beriLabel).toString(), (byte)5);
					} else if(itemDef.weight > 0) {
						itemDef.addTextRow((new StringBuffer(String.valueOf(GameText.priceLabel))).append(" ").append(itemDef.weight).append(" ").append(GameText.rubyLabel).toString(), (byte)5);
					}

					itemList.add(itemDef);
				}
			} else if(itemType == 11) {
				for(index = 0; index < itemCount; ++index) {
					// Plain entries carry id, kind, name, subId and a tooltip. Their count is
					// hidden and they get no price row.
					item = new Item();
					item.itemId = buffer.getInputStream().readShort();
					item.kind = buffer.getInputStream().readByte();
					item.displayName = buffer.getInputStream().readUTF();
					item.subId = buffer.getInputStream().readShort();
					String tooltip = buffer.getInputStream().readUTF();
					item.hideCount = true;
					item.addWrappedText(tooltip);
					itemList.add(item);
				}
			}

			StatusLabel itemPanel = null;
			// The menu's children are assembled in order. Shop type 110 puts an inventory
			// ShopPanel2 first; otherwise item type 107 puts nothing first, and any other type
			// puts the shared inventory button first.
			GameMain.dialogMenu = new ItemPicker(originX);
			ObjectList menuItems = new ObjectList();
			if(shopType == 110) {
				GameMain.dialogMenu.highlighted = true;
				(GameMain.leftPanel = new ShopPanel2(GameText.inventoryLabel, Player.playerMode, (byte)4, originX)).initButtons();
				menuItems.add(GameMain.leftPanel);
			} else if(itemType != 107) {
				menuItems.add(GameMain.inventoryButton);
			} else {
				GameMain.dialogMenu.highlighted = true;
			}

			// Shop type 99 builds a TradeMenu with seven action widgets, each given a numeric id,
			// and does not use the decoded item list. Every other shop type shows the list in a
			// Pet panel and passes the same list to AutoController.buyMenuItems.
			if(shopType == 99) {
				GameMain.inventoryButton.resetMode((byte)2);
				TradeMenu menu = new TradeMenu(shopName, Player.playerTag, originX);
				new Widget(GameText.deleteLabel, 2, menu);
				TradeMenu.infoButton = new Widget(GameText.pickUpLabel, 4, menu);
				TradeMenu.useButton = new Widget(GameText.pickUpLabel, 11, menu);
				TradeMenu.equipButton = new Widget(GameText.takeAllMaterialLabel, 7, menu);
				TradeMenu.dropButton = new Widget(GameText.functionsLabel, 9, menu);
				menu.primaryButton = new Widget(GameText.chooseLabel, 10, menu);
				TradeMenu.cancelButton = new Widget(GameText.takeAllStoneLabel, 13, menu);
				menuItems.add(menu);
			} else {
				GameMain.inventoryButton.resetMode((byte)1);
				itemPanel = new Pet(shopName, itemList, shopType, originX);
				menuItems.add(itemPanel);
				AutoController.buyMenuItems(shopName, itemList, shopType);
			}

			GameMain.dialogMenu.setChildren(menuItems);
			// Index 1 selects the second child, which is the item or trade panel when something
			// was added ahead of it. Item type 107 uses index 0, which is that panel unless shop
			// type 110 added the left panel first.
			if(itemType != 107) {
				GameMain.dialogMenu.selectedIndex = 1;
			} else {
				GameMain.dialogMenu.selectedIndex = 0;
			}

			// The chat panel is appended after setChildren, so it is always the last child.
			GameMain.dialogMenu.addChild(GameMain.chatPanel);
			if(shopType == 99) {
				GameMain.dialogMenu.mode = 0;
			} else {
				GameMain.dialogMenu.mode = 1;
			}

			GameMain.dialogMenu.updateCurrentPage();
			if(shopType == 101 && itemPanel != null) {
				itemPanel.activate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a menu type, menu id, tip kind, title and option count. Each option then has a label
	 * followed by extra fields that depend on the menu type. Types 2 and any unlisted type carry
	 * only the label.
	 */
	public static void handleShopMenu(PacketBuffer data) {
		try {
			byte menuType = data.getInputStream().readByte();
			short menuId = data.getInputStream().readShort();
			byte tipKind = data.getInputStream().readByte();
			String title = data.getInputStream().readUTF();
			byte optionCount = data.getInputStream().readByte();
			ObjectList options = new ObjectList();

			for(int index = 0; index < optionCount; ++index) {
				Widget option = new Widget(data.getInputStream().readUTF());
				if(menuType == 1) {
					// Type 1 options carry an icon index and a colour byte. A negative icon index
					// leaves the option without a sprite, but the colour font is always applied.
					byte iconIndex = data.getInputStream().readByte();
					byte color = data.getInputStream().readByte();
					Widget target = option;
					byte icon = iconIndex;
					if(menuType == 1 && icon >= 0) {
						target.setSpriteWithOffsets(iconSheet, 1, icon, 0);
					}

					option = target;
					target.setFont(fontByColor(color));
				} else {
					ActorEntry potion;
					ItemDefinition definition;
					if(menuType == 3) {
						// Both the key and the kind byte are consumed even when no item gets
						// attached. Kind 7 looks up an ActorEntry in Item.spriteCache2 under the
						// key's decimal string. Kind 4 uses a definition only if one exists and is
						// loaded.
						short itemKey = data.getInputStream().readShort();
						byte itemKind;
						if((itemKind = data.getInputStream().readByte()) == 7) {
							if((potion = (ActorEntry) Item.spriteCache2.get(String.valueOf(itemKey))) != null) {
								option.setItem(new Item(itemKind, potion.subId, (short)0));
							}
						} else if(itemKind == 4 && (definition = ItemDefinition.getById(itemKey)) != null && definition.loaded) {
							option.setItem(new Item(itemKind, definition.subId, (short)0));
						}
					} else if(menuType == 4) {
						short itemId = data.getInputStream().readShort();
						option.setItem(new Item((byte)104, itemId, (short)0));
					} else if(menuType == 5) {
						short itemId = data.getInputStream().readShort();
						// Types 5 and 6 pass the option's position in the list as the second
						// constructor argument. Type 6 also reads a font colour.
						option.setItem(new Item((byte)100, (short)index, itemId, (short)0, (byte)0, (byte)0));
					} else if(menuType == 6) {
						short itemId = data.getInputStream().readShort();
						byte fontColor = data.getInputStream().readByte();
						option.setItem(new Item((byte)100, (short)index, itemId, (short)0, (byte)0, (byte)0));
						option.setFont(fontByColor(fontColor));
					}
				}

				options.add(option);
			}

			// Type 2 opens a plain tip with an empty title and then runs the pending-travel hook.
			// Other types open an indexed tip using layout 4 for type 1 and layout 2 otherwise,
			// then run the pending-restaurant hook.
			if(menuType == 2) {
				GameMain.tipPanel.openTip(options, "", menuId, (byte)2, false, 0, true);
				GameMain.tipPanel.tipType = tipKind;
				AutoController.handlePendingTravel();
			} else {
				int tipLayout = 2;
				if(menuType == 1) {
					tipLayout = 4;
				}

				GameMain.tipPanel.openTipIndexed(options, tipLayout, tipKind, menuId, title);
				AutoController.handlePendingRestaurant();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The action byte selects the update. Action 0 replaces the whole list, 1 upserts one task, 2
	 * removes one by id, and 5 opens a dialog for one. Every action, including unknown ones, then
	 * refreshes kind-2 entities and recomputes ListPanel.busy.
	 */
	public static void handleTaskList(PacketBuffer data) {
		try {
			ObjectList tasks = new ObjectList();
			byte action;
			if((action = data.getInputStream().readByte()) == 0) {
				// The full list is sent as three groups, each preceded by a signed byte count, in
				// the order kind 0, kind 1, kind 2. A count above 127 reads as negative, and that
				// group then adds nothing.
				byte count = data.getInputStream().readByte();

				int index;
				LocationEntry entry;
				for(index = 0; index < count; ++index) {
					entry = readTaskKind0(data);
					tasks.add(entry);
				}

				count = data.getInputStream().readByte();

				for(index = 0; index < count; ++index) {
					entry = readTaskKind1(data);
					tasks.add(entry);
				}

				count = data.getInputStream().readByte();

				for(index = 0; index < count; ++index) {
					entry = readTaskKind2(data);
					tasks.add(entry);
				}

				Player.taskList = tasks;
			} else {
				LocationEntry existing;
				if(action == 1) {
					byte taskKind = data.getInputStream().readByte();
					LocationEntry task = null;
					if(taskKind == 0) {
						// A kind-0 task becomes Player.activeTask unless its own kind is 2.
						if((task = readTaskKind0(data)).kind != 2) {
							Player.activeTask = task;
						}
					} else if(taskKind == 1) {
						task = readTaskKind1(data);
						if(GameScreen.lastCursor == 14) {
							GameScreen.addHitSplat(14, 1);
						}
					} else if(taskKind == 2) {
						task = readTaskKind2(data);
						if(GameScreen.lastCursor == 14) {
							GameScreen.addHitSplat(14, 1);
						}
					}

					// Any entry with the same entryId is removed before the new one is added, so
					// the list holds at most one task per id from this path. An unknown task kind
					// leaves task null, and nothing changes.
					if(task != null && (existing = LocationEntry.findById(task.entryId)) != null) {
						Player.taskList.remove(existing);
					}

					if(task != null) {
						Player.taskList.add(task);
					}
				} else {
					if(action == 2) {
						if((existing = LocationEntry.findById(data.getInputStream().readShort())) != null) {
							Player.taskList.remove(existing);
						}
					} else {
						if(action == 5 && (existing = LocationEntry.findById(data.getInputStream().readShort())) != null) {
							// Other dialogs are closed first so the task dialog becomes the only
							// active one.
							GameMain.closeAllDialogs();
							Dialog dialog;
							(dialog = new Dialog()).openEntry(existing, true);
							GameMain.setActiveDialog(dialog);
						}
					}
				}
			}

			int index;
			Mob mob;
			for(index = 0; index < GameScreen.entities.size(); ++index) {
				if((mob = (Mob)GameScreen.entities.get(index)).kind == 2) {
					mob.refresh();
				}
			}

			// busy ends true only if some task has type 0 or type 2, meaning it was read by
			// readTaskKind0 or readTaskKind2. A list holding only type-1 tasks leaves busy false.
			ListPanel.busy = false;

			for(index = 0; index < Player.taskList.size(); ++index) {
				LocationEntry entry;
				if((entry = (LocationEntry)Player.taskList.get(index)).type == 0 || entry.type == 2) {
					ListPanel.busy = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The layout is id, kind, one skipped byte, label, location, link, dialog text, a single code
	 * kind, description, tooltip and alternate text. If a read fails, the partly filled entry is
	 * returned, or null if the id itself could not be read.
	 */
	private static LocationEntry readTaskKind2(PacketBuffer data) {
		LocationEntry entry = null;

		try {
			short entryId = data.getInputStream().readShort();
			entry = new LocationEntry(entryId);
			entry.type = 2;
			entry.kind = data.getInputStream().readByte();
			data.getInputStream().readByte();
			entry.label = data.getInputStream().readUTF();
			entry.locationId = data.getInputStream().readShort();
			entry.linkId = data.getInputStream().readShort();
			entry.dialogText = data.getInputStream().readUTF();
			byte codeKind = data.getInputStream().readByte();
			CodeEntry code = new CodeEntry(codeKind);
			entry.menu.add(code);
			entry.description = data.getInputStream().readUTF();
			entry.tooltip = data.getInputStream().readUTF();
			entry.altText = data.getInputStream().readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entry;
	}

	/**
	 * The layout is id, kind, one skipped byte, label, location, alternate text, description, then
	 * a counted list of codes, a tooltip and a cost. Codes of kind 1 or 2 also carry a target id,
	 * a required total and a done count; other codes carry only their kind byte.
	 */
	private static LocationEntry readTaskKind1(PacketBuffer data) {
		LocationEntry entry = null;

		try {
			short entryId = data.getInputStream().readShort();
			entry = new LocationEntry(entryId);
			entry.type = 1;
			entry.kind = data.getInputStream().readByte();
			data.getInputStream().readByte();
			entry.label = data.getInputStream().readUTF();
			entry.locationId = data.getInputStream().readShort();
			entry.altText = data.getInputStream().readUTF();
			entry.description = data.getInputStream().readUTF();
			byte codeCount = data.getInputStream().readByte();

			for(int index = 0; index < codeCount; ++index) {
				byte codeKind = data.getInputStream().readByte();
				CodeEntry code = new CodeEntry(codeKind);
				if(codeKind == 2 || codeKind == 1) {
					short targetId = data.getInputStream().readShort();
					short targetTotal = data.getInputStream().readShort();
					short targetDone = data.getInputStream().readShort();
					// The target id, total and done count are stored in the code's offsetX,
					// offsetY and duration fields. For example, 12 done of 10 required is stored
					// as 10.
					code.offsetX = targetId;
					code.offsetY = targetTotal;
					code.duration = targetDone;
					// progress never exceeds the required amount
					if(code.duration > code.offsetY) {
						code.duration = code.offsetY;
					}

					if(code.kind == 1) {
						// The label comes from the creature template's agility field when the code
						// kind is 1, and from CodeEntry.keys at the target id when it is 2.
						code.label = Creature.getTemplate(targetId).agility;
					} else if(code.kind == 2) {
						code.label = CodeEntry.keys[targetId];
					}
				}

				entry.menu.add(code);
			}

			entry.tooltip = data.getInputStream().readUTF();
			entry.cost = data.getInputStream().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entry;
	}

	private static LocationEntry readTaskKind0(PacketBuffer data) {
		LocationEntry entry = null;

		try {
			short entryId = data.getInputStream().readShort();
			entry = new LocationEntry(entryId);
			entry.type = 0;
			entry.kind = data.getInputStream().readByte();
			data.getInputStream().readByte();
			entry.label = data.getInputStream().readUTF();
			entry.locationId = data.getInputStream().readShort();
			entry.dialogText = data.getInputStream().readUTF();
			byte codeKind = data.getInputStream().readByte();
			// The description comes after the code kind byte in this layout, so reordering these
			// reads would shift every later field.
			entry.description = data.getInputStream().readUTF();
			CodeEntry code = new CodeEntry(codeKind);
			entry.menu.add(code);
			entry.tooltip = data.getInputStream().readUTF();
			entry.requiredLevel = data.getInputStream().readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entry;
	}

	/**
	 * Finds the kind-2 mob with the given id and stores its health and note. It then passes the
	 * mob's position with a kind and state byte to the friend list. Any exception is ignored
	 * without being printed.
	 */
	public static void handleItemInfo(PacketBuffer data) {
		try {
			Mob mob;
			(mob = Mob.findMob(data.getInputStream().readShort(), (byte)2)).health = data.getInputStream().readShort();
			mob.note = data.getInputStream().readUTF();
			byte kind = data.getInputStream().readByte();
			byte state = data.getInputStream().readByte();
			GameMain.friendList.showEntry(mob.posX, mob.posY, kind, state);
		} catch (Exception e) {
		}
	}
}
