/*
 * Decodes server packets that drive two upgrade screens, a craft panel, a shop and a reward menu.
 * Each handler reads a leading type byte from pkt.getInput() and branches on it. Each branch then
 * reads its fields in a fixed order, so the reads must match the server's layout exactly, even for
 * fields that are later ignored. Branches fill the shared static UpgradeScreen.slotItems array
 * with fresh Item copies, either matched in Hero.itemList or built from Consumable templates in
 * Item.cacheB. They then call selectItem or the Shop refresh methods so the open screen picks up
 * the change. Each handler catches its own exceptions, so a malformed packet abandons only the
 * rest of that packet.
 */
package unnamed;

/**
 * Passes itself as the target of the Close widget in every dialog it builds, and of the amount and
 * accept widgets in the two upgrade handlers.
 */
public final class PacketHandlers extends InterfaceRenderer {

	/** Value received together with a confirmation dialog request. */
	private static short lastReadValue;

	/**
	 * Type 7 replaces the upgrade screen with a fresh mode-15 UpgradeScreen and opens it. Types 2
	 * and 3 set the screen's message with state 1 or 2. Types 4, 5, 6 and 14 rewrite particular
	 * slots. Type 1 shows a choice dialog, and type 0 shows a plain message.
	 */
	public final void handleItemUpdate3(Packet pkt) {
		try {
			byte type = pkt.getInput().readByte();
			// Branches 2 to 14 write through UpgradeScreen.instance, so an instance is created
			// lazily here. Type 7 is skipped because it builds its own instance a few lines below.
			if (type != 7 && UpgradeScreen.instance == null) {
				UpgradeScreen.instance = new UpgradeScreen((byte) 15, -1);
			}
			if (type == 0) {
				MainCanvas.showMessage(pkt.getInput().readUTF());
			} else if (type == 1) {
				String text = pkt.getInput().readUTF();
				int firstAmount = pkt.getInput().readInt();
				short secondAmount = pkt.getInput().readShort();
				// The value is read after both amounts, so the dialog's widgets can act on it
				// later through the static field.
				lastReadValue = pkt.getInput().readShort();
				ObjectList options = new ObjectList();
				Widget option;
				// Both amount options carry command 12 and differ only by the third argument (1 or
				// 2) and by sprite frame 0 or 1. An amount of zero or below omits that option, so
				// the dialog may offer only Close.
				if (firstAmount > 0) {
					(option = new Widget(String.valueOf(firstAmount), 12, 1, this)).setSpriteFrames(InterfaceRenderer.glyphSet80, 1, 0, 0);
					options.add(option);
				}
				if (secondAmount > 0) {
					(option = new Widget(String.valueOf(secondAmount), 12, 2, this)).setSpriteFrames(InterfaceRenderer.glyphSet80, 1, 1, 0);
					options.add(option);
				}
				options.add(new Widget(TextResources.textClose, 1, 0, this));
				MainCanvas.showDialog(text, options, false);
			} else if (type == 2) {
				String text = pkt.getInput().readUTF();
				UpgradeScreen.instance.message = text;
				UpgradeScreen.instance.state = 1;
			} else if (type == 3) {
				String text = pkt.getInput().readUTF();
				UpgradeScreen.instance.message = text;
				UpgradeScreen.instance.state = 2;
			} else if (type == 4) {
				Item item;
				// The short is consumed inside the condition even when no kind-3 item matches,
				// which keeps the stream aligned. On a miss, slot 0 keeps whatever it held before.
				if ((item = Item.findItem((byte) 3, pkt.getInput().readShort(), Hero.itemList)) != null) {
					item = new Item((byte) 3, item.itemId, item.typeId, (short) 1, item.sellType, item.enhanceLevel);
					UpgradeScreen.slotItems[0] = item;
				}

				short materialId = pkt.getInput().readShort();
				short materialCount = pkt.getInput().readShort();
				// The cache key is the id as a decimal string, so id 12 looks up "12". If no
				// template is found, reading typeId throws and the catch drops the rest of the
				// packet.
				Item template = (Consumable) Item.cacheB.lookup(String.valueOf(materialId));
				(item = new Item((byte) 7, template.typeId, materialId)).quantity = materialCount;
				UpgradeScreen.slotItems[4] = item;
				materialId = pkt.getInput().readShort();
				materialCount = pkt.getInput().readShort();
				template = (Consumable) Item.cacheB.lookup(String.valueOf(materialId));
				(item = new Item((byte) 7, template.typeId, materialId)).quantity = materialCount;
				UpgradeScreen.slotItems[5] = item;
			} else if (type == 5) {
				// The item id is read even when typ is 0, so the following fields stay aligned.
				byte typ = pkt.getInput().readByte();
				short itemId = pkt.getInput().readShort();
				Item item;
				if (typ == 0) {
					UpgradeScreen.slotItems[1] = null;
					UpgradeScreen.bonusDivisor = 1;
				} else if ((item = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
					// Rarity 4 gives a divisor of 10 and rarity 2 gives 20. Any other rarity
					// leaves the divisor as it was, which is 1 after a clear.
					if (item.rarity == 4) {
						UpgradeScreen.bonusDivisor = 10;
					} else if (item.rarity == 2) {
						UpgradeScreen.bonusDivisor = 20;
					}

					item = new Item((byte) 7, item.itemId, item.typeId, (short) 1, item.sellType, item.enhanceLevel);
					UpgradeScreen.slotItems[1] = item;
				}

				// Runs whether the slot was cleared, filled or left unchanged because the item was
				// not found.
				UpgradeScreen.instance.selectItem();
			} else if (type == 6) {
				byte typ = pkt.getInput().readByte();
				short itemId = pkt.getInput().readShort();
				// Unlike type 5, this branch also carries a quantity byte, which is copied onto
				// the one-count slot copy.
				byte quantity = pkt.getInput().readByte();
				Item item;
				if (typ == 0) {
					UpgradeScreen.slotItems[2] = null;
				} else if ((item = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
					(item = new Item((byte) 7, item.itemId, item.typeId, (short) 1, item.sellType, item.enhanceLevel)).quantity = quantity;
					UpgradeScreen.slotItems[2] = item;
				}

				UpgradeScreen.instance.selectItem();
			} else if (type == 14) {
				// Same layout as type 5 without the divisor logic; the result targets slot 3.
				byte typ = pkt.getInput().readByte();
				short itemId = pkt.getInput().readShort();
				Item item;
				if (typ == 0) {
					UpgradeScreen.slotItems[3] = null;
				} else if ((item = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
					item = new Item((byte) 7, item.itemId, item.typeId, (short) 1, item.sellType, item.enhanceLevel);
					UpgradeScreen.slotItems[3] = item;
				}

				UpgradeScreen.instance.selectItem();
			} else if (type == 7) {
				// Always builds a new screen, even if one exists, so earlier message and state are
				// discarded. Static slotItems are not reset here.
				UpgradeScreen.instance = new UpgradeScreen((byte) 15, -1);
				UpgradeScreen.instance.open(MainCanvas.chatPanel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same type codes as handleItemUpdate3, but for a mode-18 UpgradeScreen. Type 4 carries a
	 * variable number of materials plus stats. Types 5 and 6 each end with an extra byte, stored
	 * as mayManValue or insuranceValue. Unknown type values read nothing more.
	 */
	public final void handleStatusUpdate(Packet pkt) {
		try {
			byte type = pkt.getInput().readByte();
			if (type != 7 && UpgradeScreen.instance == null) {
				UpgradeScreen.instance = new UpgradeScreen((byte) 18, -1);
			}

			if (type == 0) {
				MainCanvas.showMessage(pkt.getInput().readUTF());
			} else if (type == 7) {
				UpgradeScreen.instance = new UpgradeScreen((byte) 18, -1);
				UpgradeScreen.instance.open(MainCanvas.chatPanel);
			} else {
				if (type == 4) {
					Item item;
					if ((item = Item.findItem((byte) 3, pkt.getInput().readShort(), Hero.itemList)) != null) {
						item = new Item((byte) 3, item.itemId, item.typeId, (short) 1, item.sellType, item.enhanceLevel);
						UpgradeScreen.slotItems[0] = item;
					}

					// The count is a signed byte, so the loop runs zero times for zero or for any
					// negative value.
					byte materialCount = pkt.getInput().readByte();

					// Materials fill the slots from the end of the array
					for (int i = 1; i <= materialCount; ++i) {
						short materialId = pkt.getInput().readShort();
						short quantity = pkt.getInput().readShort();
						Item template = (Consumable) Item.cacheB.lookup(String.valueOf(materialId));
						(item = new Item((byte) 7, template.typeId, materialId)).quantity = quantity;
						// Slots are filled from the end: with n slots and a count of 2, the first
						// pair goes to slot n-1 and the second to slot n-2.
						UpgradeScreen.slotItems[UpgradeScreen.slotItems.length - i] = item;
					}

					int firstStat = pkt.getInput().readInt();
					int secondStat = pkt.getInput().readInt();
					int thirdStat = pkt.getInput().readInt();
					byte level = pkt.getInput().readByte();
					UpgradeScreen.instance.upgradeLevel = level;
					// Both values are zeroed for the newly loaded item. Types 5 and 6 set them
					// again when the player fills those slots.
					UpgradeScreen.instance.insuranceValue = 0;
					UpgradeScreen.instance.mayManValue = 0;
					// The level byte is stored on the instance and also passed to applyStats along
					// with the three ints in the order they were read.
					UpgradeScreen.applyStats(level, firstStat, secondStat, thirdStat);
					UpgradeScreen.instance.selectItem();
				} else if (type == 1) {
					String text = pkt.getInput().readUTF();
					// Unlike type 1 in handleItemUpdate3, no amounts are sent here. The dialog
					// offers Accept with command 18, plus Close.
					lastReadValue = pkt.getInput().readShort();
					ObjectList options = new ObjectList();
					Widget acceptOption = new Widget(TextResources.textAccept, 18, 0, this);
					options.add(acceptOption);
					options.add(new Widget(TextResources.textClose, 1, 0, this));
					MainCanvas.showDialog(text, options, false);
				} else {
					Item found;
					if (type == 2) {
						String text = pkt.getInput().readUTF();
						UpgradeScreen.instance.message = text;
						UpgradeScreen.instance.state = 1;
					} else if (type == 3) {
						String text = pkt.getInput().readUTF();
						UpgradeScreen.instance.message = text;
						UpgradeScreen.instance.state = 2;
					} else if (type != 5) {
						if (type != 6) {
							if (type == 14) {
								byte typ = pkt.getInput().readByte();
								short itemId = pkt.getInput().readShort();
								if (typ == 0) {
									UpgradeScreen.slotItems[3] = null;
								} else if ((found = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
									found = new Item((byte) 7, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel);
									UpgradeScreen.slotItems[3] = found;
								}

								UpgradeScreen.instance.selectItem();
							}
						} else {
							byte typ = pkt.getInput().readByte();
							short itemId = pkt.getInput().readShort();
							byte quantity = pkt.getInput().readByte();
							if (typ == 0) {
								UpgradeScreen.slotItems[2] = null;
							} else if ((found = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
								(found = new Item((byte) 7, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel)).quantity = quantity;
								UpgradeScreen.slotItems[2] = found;
							}

							// The trailing byte is read after the slot change, even when typ is 0
							// cleared slot 2, so it must always be present in the packet.
							UpgradeScreen.instance.insuranceValue = pkt.getInput().readByte();
							UpgradeScreen.instance.selectItem();
							StringBuffer logText = new StringBuffer(" valueBaoHiem = ").append(UpgradeScreen.instance.insuranceValue);
						}
					} else {
						byte typ = pkt.getInput().readByte();
						short itemId = pkt.getInput().readShort();
						byte quantity = pkt.getInput().readByte();
						if (typ == 0) {
							UpgradeScreen.slotItems[1] = null;
							// Unlike handleItemUpdate3, filling the slot does not change
							// bonusDivisor. Only clearing it resets the divisor to 1.
							UpgradeScreen.bonusDivisor = 1;
						} else if ((found = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
							(found = new Item((byte) 7, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel)).quantity = quantity;
							UpgradeScreen.slotItems[1] = found;
						}

						// Read unconditionally as the last field of a type 5 packet.
						UpgradeScreen.instance.mayManValue = pkt.getInput().readByte();
						UpgradeScreen.instance.selectItem();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shop type 0 builds both lists and opens a new Shop. Type 1 updates one upgrade slot and the
	 * three money values. Type 4 asks for confirmation, and type 3 reports a result. Type 5 swaps
	 * the static Shop lists without reopening the screen, and type 6 sets mayManValue.
	 */
	public final void handleShopUpdate(Packet pkt) {
		try {
			byte shopType = pkt.getInput().readByte();
			if (shopType == 0) {
				// A byte that is not used must still be consumed to reach the count.
				pkt.getInput().readByte();

				// Build sell list
				byte sellCount = pkt.getInput().readByte();
				ObjectList sellList = new ObjectList();

				for (int i = 0; i < sellCount; ++i) {
					short itemId = pkt.getInput().readShort();
					String name = pkt.getInput().readUTF();
					String desc = pkt.getInput().readUTF();
					short price = pkt.getInput().readShort();
					byte upgradeLevel = pkt.getInput().readByte();
					StringBuffer logText = new StringBuffer(String.valueOf(itemId)).append(" ").append(name).append(" ").append(price).append(" ").append(upgradeLevel);
					Tool tool = new Tool(itemId, price, name, desc, null);
					tool.showCountOnly = false;
					tool.enhanceLevel = upgradeLevel;
					tool.addDescription(tool.description);

					byte flag;
					// A tool whose id equals Hero.lastTarget is tagged as equipped with sellType
					// 4. Every other tool is tagged as owned with sellType 1.
					if (tool.itemId == Hero.lastTarget) {
						flag = 4;
						tool.addLineNoCheck(TextResources.textEquipped, (byte) 4);
						tool.sellType = flag;
					} else {
						flag = 1;
						tool.addLineNoCheck(TextResources.textOwned, (byte) 1);
						tool.sellType = flag;
					}

					sellList.add(tool);
				}

				// Build buy list
				byte buyCount = pkt.getInput().readByte();
				ObjectList buyList = new ObjectList();

				for (int i = 0; i < buyCount; ++i) {
					// Each buy entry has the same five fields whatever its kind. Kind 4 becomes an
					// ItemDefinition whose quantity holds the price. Kind 7 becomes a Consumable
					// priced from the packet, with the rest taken from its template. Other kinds
					// are read and dropped.
					byte kind = pkt.getInput().readByte();
					short itemIdRepeat = pkt.getInput().readShort();
					short price = pkt.getInput().readShort();
					String name = pkt.getInput().readUTF();
					short typeId = pkt.getInput().readShort();
					StringBuffer logText = new StringBuffer(String.valueOf(kind)).append(" ").append(itemIdRepeat).append(" ").append(price).append(" ").append(name).append(" ").append(typeId);
					if (kind == 4) {
						ItemDefinition itemDef = new ItemDefinition(kind, itemIdRepeat, typeId, name, (byte) 0);
						itemDef.quantity = price;
						buyList.add(itemDef);
					} else if (kind == 7) {
						Consumable template = (Consumable) Item.cacheB.lookup(String.valueOf(itemIdRepeat));
						// The id is narrowed to a byte, so ids above 127 wrap. For example, 200
						// becomes -56.
						Consumable consumable = new Consumable((byte) itemIdRepeat, template.subType, template.rarity, (byte) template.typeId, price, template.baseValue, template.category2, template.iconId);
						buyList.add(consumable);
					}
				}

				Shop.instance = new Shop(sellList, buyList);
				Shop.instance.open(MainCanvas.chatPanel);
			} else if (shopType == 1) {
				byte action = pkt.getInput().readByte();
				short itemId = pkt.getInput().readShort();
				byte slot = pkt.getInput().readByte();
				byte position = pkt.getInput().readByte();
				byte itemState = pkt.getInput().readByte();
				StringBuffer logText = new StringBuffer("nhan upgrade skin ").append(action).append(" ").append(itemId).append(" ").append(slot).append(" posItem ").append(position).append(" ").append(itemState);
				Item slotItem;
				// An itemState of 0 clears the slot. The position byte is used directly as the
				// array index.
				if (itemState == 0) {
					UpgradeScreen.slotItems[position] = null;
				} else {
					Item found;
					// Action 105 searches the sell list, and any other action searches the buy
					// list. The action value is also used as the kind for the lookup and for the
					// new Item.
					if (action == 105) {
						found = Item.findItem(action, itemId, Shop.sellList);
					} else {
						found = Item.findItem(action, itemId, Shop.buyList);
					}

					if (found != null) {
						slotItem = new Item(action, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel);
						// The slot byte travels with the copied item in its reserved field.
						slotItem.reserved = slot;
						UpgradeScreen.slotItems[position] = slotItem;
					}
				}

				// The money values are read after the slot change, whatever branch ran. Refreshing
				// both views then shows the new slot and totals.
				int firstMoney = pkt.getInput().readInt();
				short secondMoney = pkt.getInput().readShort();
				int thirdMoney = pkt.getInput().readInt();
				logText = new StringBuffer("set money ").append(firstMoney).append(" ").append(secondMoney).append(" ").append(thirdMoney);
				Shop.setMoney(firstMoney, secondMoney, thirdMoney);
				Shop.instance.refreshList();
				Shop.instance.refreshTotals();
			} else {
				String msg;
				if (shopType == 4) {
					msg = pkt.getInput().readUTF();
					lastReadValue = pkt.getInput().readShort();
					StringBuffer logText = new StringBuffer(String.valueOf(lastReadValue)).append(" ").append(msg);
					ObjectList options = new ObjectList();
					// Accept sends command 15 to Shop.instance, while Close goes back to this
					// handler.
					Widget acceptOption = new Widget(TextResources.textAccept, 15, 0, Shop.instance);
					options.add(acceptOption);
					options.add(new Widget(TextResources.textClose, 1, 0, this));
					MainCanvas.showDialog(msg, options, false);
				} else if (shopType == 3) {
					byte result = pkt.getInput().readByte();
					short merchantId = pkt.getInput().readShort();
					byte mode = pkt.getInput().readByte();
					msg = pkt.getInput().readUTF();
					StringBuffer logText = new StringBuffer("ACTION_SUCC ").append(result).append(" ").append(merchantId).append(" ").append(mode).append(" ").append(msg);
					Shop.instance.message = msg;
					// A result of 0 sets state 1, and any other value sets state 2. The merchant
					// id and mode are only read to advance the stream.
					if (result == 0) {
						Shop.instance.state = 1;
					} else {
						Shop.instance.state = 2;
					}
				} else {
					if (shopType == 5) {
						// As in shop type 0, a leading byte is consumed and not used.
						pkt.getInput().readByte();

						// Replace sell list
						byte swapCount = pkt.getInput().readByte();
						ObjectList newSellList = new ObjectList();

						for (int i = 0; i < swapCount; ++i) {
							short itemId = pkt.getInput().readShort();
							msg = pkt.getInput().readUTF();
							String desc = pkt.getInput().readUTF();
							short price = pkt.getInput().readShort();
							byte upgradeLevel = pkt.getInput().readByte();
							StringBuffer logText = new StringBuffer(String.valueOf(itemId)).append(" ").append(msg).append(" ").append(price).append(" ").append(upgradeLevel);
							Tool tool = new Tool(itemId, price, msg, desc, null);
							tool.showCountOnly = false;
							tool.enhanceLevel = upgradeLevel;
							tool.addDescription(tool.description);

							byte flag;
							if (tool.itemId == Hero.lastTarget) {
								flag = 4;
								tool.addLineNoCheck(TextResources.textEquipped, (byte) 4);
								tool.sellType = flag;
							} else {
								flag = 1;
								tool.addLineNoCheck(TextResources.textOwned, (byte) 1);
								tool.sellType = flag;
							}

							newSellList.add(tool);
						}

						// Replace buy list
						byte buyCount = pkt.getInput().readByte();
						ObjectList newBuyList = new ObjectList();

						for (int i = 0; i < buyCount; ++i) {
							byte kind = pkt.getInput().readByte();
							short itemIdRepeat = pkt.getInput().readShort();
							short price = pkt.getInput().readShort();
							String name = pkt.getInput().readUTF();
							short typeId = pkt.getInput().readShort();
							StringBuffer logText = new StringBuffer(String.valueOf(itemIdRepeat)).append(" ").append(price).append(" ").append(name).append(" ").append(typeId);
							if (kind == 4) {
								ItemDefinition itemDef = new ItemDefinition(kind, itemIdRepeat, typeId, name, (byte) 0);
								itemDef.quantity = price;
								newBuyList.add(itemDef);
							} else if (kind == 7) {
								Consumable template = (Consumable) Item.cacheB.lookup(String.valueOf(itemIdRepeat));
								Consumable consumable = new Consumable((byte) itemIdRepeat, template.subType, template.rarity, (byte) template.typeId, price, template.baseValue, template.category2, template.iconId);
								newBuyList.add(consumable);
							}
						}

						// Only the static lists change. Nothing is reopened or refreshed, so the
						// screen shows the new lists when it next reads them.
						Shop.sellList = newSellList;
						Shop.buyList = newBuyList;
					} else if (shopType == 6) {
						// Reads into Shop.instance directly, so this needs a shop opened earlier
						// by type 0.
						Shop.instance.mayManValue = pkt.getInput().readByte();
						StringBuffer logText = new StringBuffer("valueMayMan ").append(Shop.instance.mayManValue);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Batch 0 drives the mode-0 CraftPanel and the first two upgrade slots. Batch 1 drives the
	 * reward OptionMenu. The batch-0 inner catch drops errors without printing, while the batch-1
	 * catch prints them.
	 */
	public static void handleInventoryUpdate3(Packet pkt) {
		try {
			byte batchType;
			if ((batchType = pkt.getInput().readByte()) == 0) {
				try {
					byte updateType;
					// Update type 3 creates and opens its own panel, so only the other types
					// create one lazily.
					if ((updateType = pkt.getInput().readByte()) != 3 && CraftPanel.instance120 == null) {
						CraftPanel.instance120 = new CraftPanel((byte) 0);
					}

					short itemId;
					byte kind;
					short quantity;
					Item existingItem;
					Item newItem;
					if (updateType == 0) {
						itemId = pkt.getInput().readShort();
						kind = pkt.getInput().readByte();
						quantity = pkt.getInput().readShort();
						if ((existingItem = Item.findItem(kind, itemId, Hero.itemList)) != null) {
							byte sellType = existingItem.sellType;
							// A kind-3 item keeps its own sellType, and every other kind is forced
							// to 5.
							if (kind != 3) {
								sellType = 5;
							}

							newItem = new Item(kind, existingItem.itemId, existingItem.typeId, quantity, sellType, existingItem.enhanceLevel);
							UpgradeScreen.slotItems[0] = newItem;
							// Loading a new item into slot 0 also clears any previous result in
							// slot 1.
							UpgradeScreen.slotItems[1] = null;
						}
					} else if (updateType == 1) {
						String message = pkt.getInput().readUTF();
						CraftPanel.instance120.message = message;
						itemId = pkt.getInput().readShort();
						kind = pkt.getInput().readByte();
						quantity = pkt.getInput().readShort();
						if ((existingItem = Item.findItem(kind, itemId, Hero.itemList)) != null) {
							byte sellType = existingItem.sellType;
							if (kind != 3) {
								sellType = 5;
							}

							// The copy takes its kind from the found item rather than from the
							// kind byte in the packet. It is marked highlighted, and the panel
							// moves to state 1.
							newItem = new Item(existingItem.kind, existingItem.itemId, existingItem.typeId, quantity, sellType, existingItem.enhanceLevel);
							UpgradeScreen.slotItems[1] = newItem;
							UpgradeScreen.slotItems[1].highlighted = true;
							CraftPanel.instance120.state = 1;
						}
					} else if (updateType == 3) {
						(CraftPanel.instance120 = new CraftPanel((byte) 0)).open(MainCanvas.chatPanel);
					} else if (updateType == 2) {
						MainCanvas.showMessage(pkt.getInput().readUTF());
					}
				} catch (Exception e) {
				}
			} else if (batchType == 1) {
				try {
					byte autoOpen;
					if ((autoOpen = pkt.getInput().readByte()) == 0) {
						String title = pkt.getInput().readUTF();
						byte count;
						// A negative count makes the array allocation throw, and the inner catch
						// prints the error.
						Item[] rewards = new Item[count = pkt.getInput().readByte()];

						for (int i = 0; i < count; ++i) {
							// Each entry starts as a blank Item. A kind other than 7, or a missing
							// template, still fills its position in the array.
							rewards[i] = new Item();
							short key = pkt.getInput().readShort();
							byte kind = pkt.getInput().readByte();
							short amount = pkt.getInput().readShort();
							Item template = null;
							if (kind == 7) {
								template = (Consumable) Item.cacheB.lookup(String.valueOf(key));
							}

							if (template != null) {
								byte sellType = template.sellType;
								if (kind != 3) {
									sellType = 5;
								}

								rewards[i] = new Item(kind, template.itemId, template.typeId, amount, sellType, template.enhanceLevel);
							}
						}

						if (OptionMenu.instance == null) {
							OptionMenu.instance = new OptionMenu();
						}

						OptionMenu.instance.setItems(title, rewards);
						OptionMenu.instance.open(MainCanvas.chatPanel);
					} else if (autoOpen == 1) {
						// Open dialogs are closed first, and the leading string is read only to
						// advance the stream.
						MainCanvas.closeDialogs();
						int autoClose = 0;
						pkt.getInput().readUTF();
						short itemId = pkt.getInput().readShort();
						byte kind = pkt.getInput().readByte();
						// autoClose becomes 1 only for the single pairing of kind 7 and id 8.
						// Every other item passes 0.
						if (kind == 7 && itemId == 8) {
							autoClose = 1;
						}

						short amount = pkt.getInput().readShort();
						Item template = null;
						Item newItem = null;
						if (kind == 7) {
							template = (Consumable) Item.cacheB.lookup(String.valueOf(itemId));
						}

						if (template != null) {
							byte sellType = template.sellType;
							if (kind != 3) {
								sellType = 5;
							}

							newItem = new Item(kind, template.itemId, template.typeId, amount, sellType, template.enhanceLevel);
						}

						if (OptionMenu.instance == null) {
							OptionMenu.instance = new OptionMenu();
						}

						// The menu is created if needed but not opened here. select runs only when
						// a template was found.
						if (newItem != null) {
							OptionMenu.instance.select(newItem, (byte) autoClose);
						}
					} else if (autoOpen == 2) {
						MainCanvas.showMessage(pkt.getInput().readUTF());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
}
