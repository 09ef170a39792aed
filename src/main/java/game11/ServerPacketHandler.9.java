/*
 * Decodes server packets for several item windows, and each handler first reads a sub-command byte
 * and then branches on it. Every branch reads its fields from the packet input in a fixed order,
 * so a branch must consume exactly the fields the server wrote for that sub-command. Results go
 * into shared static state: BuildingWindow.slotItems and its instance, TradeWindow's instance and
 * item lists, ActionSlot.instance10, ChoiceDialog2.instance, and pendingCode2. Items are never
 * stored as found; each is rebuilt as a new Item from an inventory or spriteCache entry. Any
 * exception ends the handler, and state already written by then stays in place.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {

	/**
	 * Only ever written, never read, in this class: each confirmation prompt stores the server's
	 * short here just before its dialog opens, so the newest prompt overwrites the previous one.
	 */
	private static short pendingCode2;

	/**
	 * Xử lý các gói tin liên quan đến menu điều khiển
	 * 
	 */
	public final void handleMenuUpdate(PacketBuffer packetBuffer) {
		try {
			byte b;
			// Every sub-command except 7 writes into BuildingWindow.instance, so a type-15 window
			// is created lazily here, even for the info-only sub-command 0. Sub-command 7 always
			// builds a fresh window and draws it.
			if ((b = packetBuffer.getInput().readByte()) != 7 && BuildingWindow.instance == null) {
				BuildingWindow.instance = new BuildingWindow((byte) 15, -1);
			}
			if (b == 0) {
				MainCanvas.showInfo(packetBuffer.getInput().readUTF());
				return;
			}
			if (b == 1) {
				String st = packetBuffer.getInput().readUTF();
				int goldAmount = packetBuffer.getInput().readInt();
				short silverAmount = packetBuffer.getInput().readShort();
				// The server sends the text, then an int, then a short price, then this short, so
				// the read order must match exactly.
				pendingCode2 = packetBuffer.getInput().readShort();
				ObjectList listBut = new ObjectList();
				// A price button is added only for a positive amount. For example, gold 500 and
				// silver 0 give a single button labelled "500" plus Close. Both price buttons use
				// action 12 and differ only in the id 1 or 2.
				if (goldAmount > 0) {
					Button button = new Button(new StringBuffer(String.valueOf(goldAmount)).toString(), 12, 1, this);
					button.setLabelFont(InterfaceDrawer.cachedFontM, 1, 0, 0);
					listBut.add(button);
				}
				if (silverAmount > 0) {
					Button button = new Button(new StringBuffer(String.valueOf(silverAmount)).toString(), 12, 2, this);
					button.setLabelFont(InterfaceDrawer.cachedFontM, 1, 1, 0);
					listBut.add(button);
				}
				listBut.add(new Button(GameText.closeLabel, 1, 0, this));
				MainCanvas.showOptions(st, listBut, false);
				return;
			}
			if (b == 2) {
				String st = packetBuffer.getInput().readUTF();
				// Sub-commands 2 and 3 differ only in the state they set, 1 or 2, and both show
				// the server text. They rely on the lazy creation at the top of the method.
				BuildingWindow.instance.text = st;
				BuildingWindow.instance.state = 1;
				return;
			}
			if (b == 3) {
				String st = packetBuffer.getInput().readUTF();
				BuildingWindow.instance.text = st;
				BuildingWindow.instance.state = 2;
				return;
			}
			if (b == 4) {
				Item item;
				// The first short is read inside the lookup call, so it is consumed even when the
				// hero holds no matching type-3 item. In that case slot 0 simply keeps its old
				// content.
				if ((item = Item.findByTypeAndCode((byte) 3, packetBuffer.getInput().readShort(),
						Hero2.inventory)) != null) {
					item = new Item((byte) 3, item.code, item.id, (short) 1, item.variant, item.level);
					BuildingWindow.slotItems[0] = item;
				}
				short code = packetBuffer.getInput().readShort();
				short quantity = packetBuffer.getInput().readShort();
				// The cached entry supplies only the id for a type-7 copy. If the code is not
				// cached, the next line throws, and slots 4 and 5 are left partly updated.
				Item item2 = (Npc) Item.spriteCache.get(String.valueOf(code));
				item2 = new Item((byte) 7, item2.id, code);
				item2.count = quantity;
				BuildingWindow.slotItems[4] = item2;
				code = packetBuffer.getInput().readShort();
				quantity = packetBuffer.getInput().readShort();
				item2 = (Npc) Item.spriteCache.get(String.valueOf(code));
				item2 = new Item((byte) 7, item2.id, code);
				item2.count = quantity;
				BuildingWindow.slotItems[5] = item2;
				return;
			}
			if (b == 5) {
				byte b2 = packetBuffer.getInput().readByte();
				short code = packetBuffer.getInput().readShort();
				// A zero flag empties slot 1 and resets the divisor to 1. A held item of kind 4
				// sets the divisor to 10 and kind 2 sets it to 20. Any other kind leaves the
				// divisor at its previous value but still fills the slot.
				if (b2 == 0) {
					BuildingWindow.slotItems[1] = null;
					BuildingWindow.valueDivisor = 1;
				} else {
					Item item;
					if ((item = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
						if (item.kind == 4) {
							BuildingWindow.valueDivisor = 10;
						} else if (item.kind == 2) {
							BuildingWindow.valueDivisor = 20;
						}
						item = new Item((byte) 7, item.code, item.id, (short) 1, item.variant, item.level);
						BuildingWindow.slotItems[1] = item;
					}
				}
				// Runs after every slot change, including a removal or an inventory miss, so the
				// window recomputes from the current slots.
				BuildingWindow.instance.selectItem();
				return;
			}
			if (b == 6) {
				byte b2 = packetBuffer.getInput().readByte();
				short code = packetBuffer.getInput().readShort();
				byte baoHiem = packetBuffer.getInput().readByte();
				if (b2 == 0) {
					BuildingWindow.slotItems[2] = null;
				} else {
					Item item;
					if ((item = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
						item = new Item((byte) 7, item.code, item.id, (short) 1, item.variant, item.level);
						// The trailing byte baoHiem is stored as the count of the single-unit copy
						// placed in slot 2.
						item.count = baoHiem;
						BuildingWindow.slotItems[2] = item;
					}
				}
				BuildingWindow.instance.selectItem();
				return;
			}
			// Slot 3 works like slot 2 but carries no extra byte and sets no count.
			if (b == 14) {
				byte b2 = packetBuffer.getInput().readByte();
				short code = packetBuffer.getInput().readShort();
				if (b2 == 0) {
					BuildingWindow.slotItems[3] = null;
				} else {
					Item item;
					if ((item = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
						item = new Item((byte) 7, item.code, item.id, (short) 1, item.variant, item.level);
						BuildingWindow.slotItems[3] = item;
					}
				}
				BuildingWindow.instance.selectItem();
				return;
			}
			if (b == 7) {
				BuildingWindow.instance = new BuildingWindow((byte) 15, -1);
				BuildingWindow.instance.draw(MainCanvas.gameState);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the same sub-command scheme as handleMenuUpdate for a type-18 window. Sub-command 4
	 * here reads a variable number of material slots plus three amounts. Sub-commands 5 and 6
	 * carry a count byte and a trailing value byte.
	 */
	public final void handleStateUpdate(PacketBuffer packetBuffer) {
		try {
			byte b = packetBuffer.getInput().readByte();
			if (b != 7 && BuildingWindow.instance == null) {
				BuildingWindow.instance = new BuildingWindow((byte) 18, -1);
			}
			if (b == 0) {
				MainCanvas.showInfo(packetBuffer.getInput().readUTF());
				return;
			}
			if (b == 7) {
				BuildingWindow.instance = new BuildingWindow((byte) 18, -1);
				BuildingWindow.instance.draw(MainCanvas.gameState);
				return;
			}
			if (b == 4) {
				Item item;
				if ((item = Item.findByTypeAndCode((byte) 3, packetBuffer.getInput().readShort(),
						Hero2.inventory)) != null) {
					item = new Item((byte) 3, item.code, item.id, (short) 1, item.variant, item.level);
					BuildingWindow.slotItems[0] = item;
				}
				byte nSlotNguv = packetBuffer.getInput().readByte();
				// Materials fill slots from the end of the array. With an array length of 6 and
				// nSlotNguv 2, the first pair goes to slot 5 and the second to slot 4. A count of
				// zero fills nothing, and a count above the array length throws.
				for (int i = 1; i <= nSlotNguv; i++) {
					short code = packetBuffer.getInput().readShort();
					short quantity = packetBuffer.getInput().readShort();
					Item item2 = (Npc) Item.spriteCache.get(String.valueOf(code));
					item2 = new Item((byte) 7, item2.id, code);
					item2.count = quantity;
					BuildingWindow.slotItems[BuildingWindow.slotItems.length - i] = item2;
				}
				int gold1 = packetBuffer.getInput().readInt();
				int gold2 = packetBuffer.getInput().readInt();
				int silver = packetBuffer.getInput().readInt();
				byte nRuongPhu = packetBuffer.getInput().readByte();
				BuildingWindow.instance.chestType = nRuongPhu;
				// Both values are reset before setStats, because later sub-command 5 and 6 packets
				// are what set them again.
				BuildingWindow.instance.insuranceValue = 0;
				BuildingWindow.instance.mayManValue = 0;
				BuildingWindow.setStats(nRuongPhu, gold1, gold2, silver);
				BuildingWindow.instance.selectItem();
				return;
			}
			if (b == 1) {
				String st = packetBuffer.getInput().readUTF();
				pendingCode2 = packetBuffer.getInput().readShort();
				ObjectList listBut = new ObjectList();
				// Accept uses action 18 on this handler, unlike the price buttons of the type-15
				// flow.
				listBut.add(new Button(GameText.acceptLabel, 18, 0, this));
				listBut.add(new Button(GameText.closeLabel, 1, 0, this));
				MainCanvas.showOptions(st, listBut, false);
				return;
			}
			if (b == 2) {
				String st = packetBuffer.getInput().readUTF();
				BuildingWindow.instance.text = st;
				BuildingWindow.instance.state = 1;
				return;
			}
			if (b == 3) {
				String st = packetBuffer.getInput().readUTF();
				BuildingWindow.instance.text = st;
				BuildingWindow.instance.state = 2;
				return;
			}
			Item item2;
			if (b == 5) {
				byte b2 = packetBuffer.getInput().readByte();
				short code = packetBuffer.getInput().readShort();
				byte b4 = packetBuffer.getInput().readByte();
				if (b2 == 0) {
					BuildingWindow.slotItems[1] = null;
					BuildingWindow.valueDivisor = 1;
				} else {
					if ((item2 = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
						item2 = new Item((byte) 7, item2.code, item2.id, (short) 1, item2.variant, item2.level);
						item2.count = b4;
						BuildingWindow.slotItems[1] = item2;
					}
				}
				// This byte comes after the slot fields, so it is read whether the slot was
				// filled, emptied or not found.
				BuildingWindow.instance.mayManValue = packetBuffer.getInput().readByte();
				BuildingWindow.instance.selectItem();
				return;
			}
			Item item3;
			if (b == 6) { // nhận item bảo hiểm
				byte b2 = packetBuffer.getInput().readByte();
				short code = packetBuffer.getInput().readShort();
				byte b4 = packetBuffer.getInput().readByte();
				if (b2 == 0) {
					BuildingWindow.slotItems[2] = null;
				} else {
					if ((item3 = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
						item3 = new Item((byte) 7, item3.code, item3.id, (short) 1, item3.variant, item3.level);
						item3.count = b4;
						BuildingWindow.slotItems[2] = item3;
					}
				}
				// Read after the slot fields in every case, matching the stream layout of
				// sub-command 5.
				BuildingWindow.instance.insuranceValue = packetBuffer.getInput().readByte();
				BuildingWindow.instance.selectItem();
				new StringBuffer(" valueBaoHiem = ").append(BuildingWindow.instance.insuranceValue);
				return;
			}
			// Any sub-command not handled above is ignored, and its remaining bytes are never
			// read.
			if (b != 14)
				return;
			byte b2 = packetBuffer.getInput().readByte();
			short code = packetBuffer.getInput().readShort();
			if (b2 == 0) {
				BuildingWindow.slotItems[3] = null;
			} else {
				if ((item2 = Item.findByTypeAndCode((byte) 7, code, Hero2.inventory)) != null) {
					item2 = new Item((byte) 7, item2.code, item2.id, (short) 1, item2.variant, item2.level);
					BuildingWindow.slotItems[3] = item2;
				}
			}
			BuildingWindow.instance.selectItem();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sub-command 0 builds the portal and item lists and opens a new TradeWindow. Sub-command 5
	 * rebuilds the same lists into TradeWindow's static fields without opening a window.
	 * Sub-command 1 fills a slot from those lists and sets the money amounts, while 3, 4 and 6 set
	 * result text, a prompt and a value. Sub-commands 1, 3 and 6 assume a window already exists;
	 * without one they throw.
	 */
	public final void handleTradeUpdate2(PacketBuffer packetBuffer) {
		try {
			byte b = packetBuffer.getInput().readByte();
			Portal guildPortal1;
			short code;
			String mTenGuiApID;
			if (b == 0) {
				// A leading byte is read and discarded so the following count lines up.
				packetBuffer.getInput().readByte();
				byte nTabNgang = packetBuffer.getInput().readByte();
				ObjectList portalItems = new ObjectList();
				for (int i = 0; i < nTabNgang; i++) {
					code = packetBuffer.getInput().readShort();
					mTenGuiApID = packetBuffer.getInput().readUTF();
					String moTaTab = packetBuffer.getInput().readUTF();
					short quantity = packetBuffer.getInput().readShort();
					byte serverId = packetBuffer.getInput().readByte();
					new StringBuffer(String.valueOf(code)).append(" ").append(mTenGuiApID).append(" ").append(quantity)
							.append(" ").append(serverId);
					guildPortal1 = new Portal(code, quantity, mTenGuiApID, moTaTab, null);
					guildPortal1.hideCount = false;
					guildPortal1.level = serverId;
					guildPortal1.addWrappedText(guildPortal1.description);
					// Only the portal whose code equals Hero2.guildId gets equippedLabel and
					// variant 4. All others get ownedLabel and variant 1.
					if (guildPortal1.code == Hero2.guildId) {
						guildPortal1.addRawLine(GameText.equippedLabel, (byte) 4);
						guildPortal1.variant = 4;
					} else {
						guildPortal1.addRawLine(GameText.ownedLabel, (byte) 1);
						guildPortal1.variant = 1;
					}
					portalItems.add(guildPortal1);
				}
				byte itemCount = packetBuffer.getInput().readByte();
				ObjectList tradeItems = new ObjectList();
				for (int i = 0; i < itemCount; i++) {
					byte itemType = packetBuffer.getInput().readByte();
					code = packetBuffer.getInput().readShort();
					short quantity = packetBuffer.getInput().readShort();
					mTenGuiApID = packetBuffer.getInput().readUTF();
					short serverId = packetBuffer.getInput().readShort();
					new StringBuffer(String.valueOf(itemType)).append(" ").append(code).append(" ").append(quantity)
							.append(" ").append(mTenGuiApID).append(" ").append(serverId);
					Item guildPortal;
					// Type 4 becomes an Item2 that takes the trailing short as its sub value. Type
					// 7 is rebuilt as an Npc from the cached entry. Entries of any other type are
					// read to keep the stream aligned, then dropped.
					if (itemType == 4) {
						guildPortal = new Item2(itemType, code, serverId /* sub */, mTenGuiApID, (byte) 0);
						guildPortal.count = quantity;
						tradeItems.add(guildPortal);
						continue;
					}
					if (itemType == 7) {
						guildPortal = (Npc) Item.spriteCache.get(String.valueOf(code));
						tradeItems.add(new Npc((byte) code, guildPortal.baseName, guildPortal.kind,
								(byte) guildPortal.id, quantity, guildPortal.durability, guildPortal.bonusId,
								guildPortal.subType));
					}
				}
				TradeWindow.instance = new TradeWindow(portalItems, tradeItems);
				TradeWindow.instance.draw(MainCanvas.gameState);
				return;
			}
			if (b == 1) {
				byte slotType = packetBuffer.getInput().readByte();
				short itemCode = packetBuffer.getInput().readShort();
				byte hetHan = packetBuffer.getInput().readByte();
				byte slotIndex = packetBuffer.getInput().readByte();
				byte b2Mat = packetBuffer.getInput().readByte();
				new StringBuffer("nhan upgrade skin ").append(slotType).append(" ").append(itemCode).append(" ")
						.append(hetHan).append(" posItem ").append(slotIndex).append(" ").append(b2Mat);
				Item guildPortal2 = null;
				// A zero b2Mat empties the slot at slotIndex. Otherwise type 105 is looked up in
				// primaryItems and every other type in secondaryItems, which sub-commands 0 and 5
				// populate. The copy's flag keeps hetHan.
				if (b2Mat == 0) {
					BuildingWindow.slotItems[slotIndex] = null;
				} else {
					if (slotType == 105) {
						guildPortal2 = Item.findByTypeAndCode(slotType, itemCode, TradeWindow.primaryItems);
					} else {
						guildPortal2 = Item.findByTypeAndCode(slotType, itemCode, TradeWindow.secondaryItems);
					}
					if (guildPortal2 != null) {
						guildPortal2 = new Item(slotType, guildPortal2.code, guildPortal2.id, (short) 1,
								guildPortal2.variant, guildPortal2.level);
						guildPortal2.flag = hetHan;
						BuildingWindow.slotItems[slotIndex] = guildPortal2;
					}
				}
				// The money fields follow the slot fields in every case, so they are read even
				// when the slot was cleared or the item was not found.
				int serverId = packetBuffer.getInput().readInt();
				short gold1 = packetBuffer.getInput().readShort();
				int gold2 = packetBuffer.getInput().readInt();
				new StringBuffer("set money ").append(serverId).append(" ").append(gold1).append(" ").append(gold2);
				TradeWindow.setMoney(serverId, gold1, gold2);
				TradeWindow.instance.refresh();
				TradeWindow.instance.updateButtons();
			} else if (b == 4) {
				String st = packetBuffer.getInput().readUTF();
				pendingCode2 = packetBuffer.getInput().readShort();
				new StringBuffer(String.valueOf(pendingCode2)).append(" ").append(st);
				ObjectList listBut = new ObjectList();
				// The accept button is owned by the trade window with action 15, while Close stays
				// on this handler.
				listBut.add(new Button(GameText.acceptLabel, 15, 0, TradeWindow.instance));
				listBut.add(new Button(GameText.closeLabel, 1, 0, this));
				MainCanvas.showOptions(st, listBut, false);
			} else if (b == 3) {
				byte loaiAction = packetBuffer.getInput().readByte();
				code = packetBuffer.getInput().readShort();
				byte b4 = packetBuffer.getInput().readByte();
				String st = packetBuffer.getInput().readUTF();
				new StringBuffer("ACTION_SUCC ").append(loaiAction).append(" ").append(code).append(" ").append(b4)
						.append(" ").append(st);
				TradeWindow.instance.text = st;
				// A loaiAction of 0 selects state 1, and any other value selects state 2.
				if (loaiAction == 0) {
					TradeWindow.instance.state = 1;
				} else {
					TradeWindow.instance.state = 2;
				}
			} else if (b == 5) {
				packetBuffer.getInput().readByte();
				byte nTabNgang = packetBuffer.getInput().readByte();
				ObjectList portalItems = new ObjectList();
				for (int i = 0; i < nTabNgang; i++) {
					code = packetBuffer.getInput().readShort();
					mTenGuiApID = packetBuffer.getInput().readUTF();
					String moTaTab = packetBuffer.getInput().readUTF();
					short quantity = packetBuffer.getInput().readShort();
					byte serverId = packetBuffer.getInput().readByte();
					new StringBuffer(String.valueOf(code)).append(" ").append(mTenGuiApID).append(" ").append(quantity)
							.append(" ").append(serverId);
					guildPortal1 = new Portal(code, quantity, mTenGuiApID, moTaTab, null);
					guildPortal1.hideCount = false;
					guildPortal1.level = serverId;
					guildPortal1.addWrappedText(guildPortal1.description);
					if (guildPortal1.code == Hero2.guildId) {
						guildPortal1.addRawLine(GameText.equippedLabel, (byte) 4);
						guildPortal1.variant = 4;
					} else {
						guildPortal1.addRawLine(GameText.ownedLabel, (byte) 1);
						guildPortal1.variant = 1;
					}
					portalItems.add(guildPortal1);
				}
				byte itemCount = packetBuffer.getInput().readByte();
				ObjectList tradeItems = new ObjectList();
				for (int i = 0; i < itemCount; i++) {
					byte itemType = packetBuffer.getInput().readByte();
					code = packetBuffer.getInput().readShort();
					short quantity = packetBuffer.getInput().readShort();
					mTenGuiApID = packetBuffer.getInput().readUTF();
					short serverId = packetBuffer.getInput().readShort();
					new StringBuffer(String.valueOf(code)).append(" ").append(quantity).append(" ").append(mTenGuiApID)
							.append(" ").append(serverId);
					Item guildPortal;
					if (itemType == 4) {
						guildPortal = new Item2(itemType, code, serverId /* sub */, mTenGuiApID, (byte) 0);
						guildPortal.count = quantity;
						tradeItems.add(guildPortal);
						continue;
					}
					if (itemType == 7) {
						guildPortal = (Npc) Item.spriteCache.get(String.valueOf(code));
						tradeItems.add(new Npc((byte) code, guildPortal.baseName, guildPortal.kind,
								(byte) guildPortal.id, quantity, guildPortal.durability, guildPortal.bonusId,
								guildPortal.subType));
					}
				}
				// Replaces the lists that sub-command 1 searches but leaves the open window's own
				// content untouched.
				TradeWindow.primaryItems = portalItems;
				TradeWindow.secondaryItems = tradeItems;
			} else if (b == 6) {
				TradeWindow.instance.mayManValue = packetBuffer.getInput().readByte();
				new StringBuffer("valueMayMan ").append(TradeWindow.instance.mayManValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

		/**
		 * The outer byte selects a flow: 0 drives ActionSlot.instance10 and BuildingWindow slots 0
		 * and 1, 1 drives ChoiceDialog2, and other values are ignored. Errors in flow 0 are
		 * swallowed silently, while errors in flow 1 are printed.
		 */
		public static void handleItemList2(PacketBuffer packetBuffer) {
			try {
				byte b;
				if ((b = packetBuffer.getInput().readByte()) == 0) {
					try {
						byte b1;
						// As in the other handlers, every inner command except the reset command 3
						// needs an ActionSlot, so one is created on first use.
						if ((b1 = packetBuffer.getInput().readByte()) != 3 && ActionSlot.instance10 == null) {
							ActionSlot.instance10 = new ActionSlot((byte) 0);
						}
						if (b1 == 0) {
							short code = packetBuffer.getInput().readShort();
							byte b3 = packetBuffer.getInput().readByte();
							short quantity = packetBuffer.getInput().readShort();
							Item item;
							if ((item = Item.findByTypeAndCode(b3, code, Hero2.inventory)) != null) {
								byte variant = item.variant;
								// Only type 3 keeps the held item's variant, and every other type
								// is shown with variant 5. For example, a type-7 item with variant
								// 2 appears with variant 5.
								if (b3 != 3) {
									variant = 5;
								}
								item = new Item(b3, item.code, item.id, quantity, variant, item.level);
								
								// Placing a new item in slot 0 always clears slot 1.
								BuildingWindow.slotItems[0] = item;
								BuildingWindow.slotItems[1] = null;
							}
							return;
						}
						if (b1 == 1) {
							String text2 = packetBuffer.getInput().readUTF();
							ActionSlot.instance10.text = text2;
							short code = packetBuffer.getInput().readShort();
							byte b3 = packetBuffer.getInput().readByte();
							short quantity = packetBuffer.getInput().readShort();
							Item item;
							// The text is applied first, even if no item is found. Slot 1 is
							// filled, selected, and the state is set to 1 only when the hero holds
							// the item.
							if ((item = Item.findByTypeAndCode(b3, code, Hero2.inventory)) != null) {						
								byte variant = item.variant;
								if (b3 != 3) {
									variant = 5;
								}
								item = new Item(item.type, item.code, item.id, quantity, variant, item.level);
								BuildingWindow.slotItems[1] = item;

								BuildingWindow.slotItems[1].selected = true;
								ActionSlot.instance10.state = 1;
							}
							return;
						}
						if (b1 == 3) {
							ActionSlot.instance10 = new ActionSlot((byte) 0);
							ActionSlot.instance10.draw(MainCanvas.gameState);
							return;
						}
						if (b1 != 2) {
							return;
						}
						final String text = packetBuffer.getInput().readUTF();
						MainCanvas.showInfo(text);
					} catch (Exception ignored) {
					}
					return;
				}
				if (b == 1) {
					try {
						byte b1;
						if ((b1 = packetBuffer.getInput().readByte()) == 0) {
							String text = packetBuffer.getInput().readUTF();
							// The count byte sizes the array, and b1 is reused for it. Entries
							// whose type is not 7 or whose code is missing from the cache stay as
							// blank Item objects instead of null.
							Item[] array = new Item[b1 = packetBuffer.getInput().readByte()];
							for (int i = 0; i < b1; i++) {
								array[i] = new Item();
								short code = packetBuffer.getInput().readShort();
								byte b3 = packetBuffer.getInput().readByte();
								short quantity = packetBuffer.getInput().readShort();
								Object o = null;
								if (b3 == 7) {
									o = (Npc) Item.spriteCache.get(String.valueOf(code));
								}
								if (o != null) {
									byte variant2 = ((Item) o).variant;
									if (b3 != 3) {
										variant2 = 5;
									}
									array[i] = new Item(b3, ((Item) o).code, ((Item) o).id, quantity, variant2,
											((Item) o).level);
								}
							}
							if (ChoiceDialog2.instance == null) {
								ChoiceDialog2.instance = new ChoiceDialog2();
							}
							ChoiceDialog2.instance.open(text, array);
							ChoiceDialog2.instance.draw(MainCanvas.gameState);
							return;
						}
						if (b1 == 1) {
							// All screens close before the single result is read. A type-7 item
							// with code 8 sets checkDs, which is passed on as 1 and otherwise as
							// 0.
							MainCanvas.closeAllScreens();
							boolean checkDs = false;
							packetBuffer.getInput().readUTF();
							short code = packetBuffer.getInput().readShort();
							byte b3;
							if ((b3 = packetBuffer.getInput().readByte()) == 7 && code == 8) {
								checkDs = true;
							}
							short quantity = packetBuffer.getInput().readShort();
							Object o = null;
							Item item = null;
							if (b3 == 7) {
								o = (Npc) Item.spriteCache.get(String.valueOf(code));
							}
							if (o != null) {
								byte variant = ((Item) o).variant;
								if (b3 != 3) {
									variant = 5;
								}
								item = new Item(b3, ((Item) o).code, ((Item) o).id, quantity, variant, ((Item) o).level);
							}
							if (ChoiceDialog2.instance == null) {
								ChoiceDialog2.instance = new ChoiceDialog2();
							}
							// Nothing is set when the type is not 7 or the code is not cached,
							// though a dialog instance is still created.
							if (item != null) {
								ChoiceDialog2.instance.setFirstChoice(item, (byte) (checkDs ? 1 : 0));
							}
							return;
						}
						// Inner commands above 2 are ignored, and only 2 shows the server text as
						// information.
						if (b1 != 2) {
							return;
						}
						final String text = packetBuffer.getInput().readUTF();
						MainCanvas.showInfo(text);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			} catch (Exception ignored) {
			}
		}
}
