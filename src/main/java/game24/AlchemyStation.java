/*
 * Runs one item-workshop panel whose mode is panelType. layoutSlots sets panelType and, from it,
 * the slot positions, the confirm button and the title. onDrag then turns grid picks and button
 * action codes into MessageSender messages, or shows a message when a needed slot is empty.
 * slotItems, heldItem and the inherited state, timer and nextStepTime fields are shared by these
 * paths: once state is 1, updateState plays an effect from slot 0 to slot 1 over several ticks and
 * then moves or clears the slot items. layoutSlots must run before the drawing and action methods,
 * because it allocates slotPositions and slotItems.
 */
package game24;

public final class AlchemyStation extends UpgradePanel2 {
	/**
	 * Reset to null by clearInstance.
	 */
	public static AlchemyStation instance;
	static {
		// Runs once when the class is loaded, before any constructor, so these registration calls
		// happen even if no panel is ever built.
		Static.regClass(126);
		initClass();
	}

	/**
	 * After a type 14 operation ends, updateState looks for a kind-3 grid item with this id and
	 * shows a fresh copy of it in slot 1.
	 */
	public short targetItemId = -1;
	/**
	 * Extra item shown in a slot drawn above slot 0. onDrag sets it only for types 2, 15 and 19,
	 * and picking the same item again clears it like a toggle. layoutSlots and the end of an
	 * animation also clear it.
	 */
	private Item heldItem;
	/**
	 * Controls whether drawHeldItem draws the extra slot for types other than 19. refreshHeld
	 * updates it from slot 0, and layoutSlots sets it for type 19.
	 */
	private boolean heldVisible = false;
	/**
	 * Dialog opened by action 9 whose text action 6 reads as the quantity.
	 */
	private MessageBox amountInput;
	public int counter = 0;
	/**
	 * Shown as a percentage by drawInfo for types 8 and 13.
	 */
	public byte percent4 = 0;
	public ObjectList selectedItems = new ObjectList();
	public short selectedSlot = -1;
	public String label2 = "";

	public AlchemyStation(byte type) {
		super(type, -1);
	}

	@Override
	public final void layoutSlots(byte type, int index) {
		panelType = type;
		int hw = cellSize; 
		// X of the first slot: right edge of the grid plus one sixth of the leftover width, plus
		// 4. With originX 0, width 200, padding 10 and gridWidth 110, the leftover is 60, so slotX
		// = 110 + 10 + 4 = 124.
		int slotX = originX + gridWidth + (width - padding * 3 - gridWidth) / 6 + 4;
		// Centres the slot row vertically in the panel.
		int slotY = originY + height / 2 - hw / 2;
		heldItem = null;
		heldVisible = false;

		if (type == 21) {
			slotPositions = new int[1][2];
			// Type 21 has a single slot, shifted one and a half cells right and two thirds of a
			// cell down.
			slotPositions[0][0] = slotX + hw * 3 / 2;
			slotPositions[0][1] = slotY + hw * 2 / 3;
		} else {
			slotPositions = new int[2][2];
			slotPositions[0][0] = slotX;
			slotPositions[0][1] = slotY;
			// The second slot sits four sixths of the leftover width to the right of the first.
			// With a leftover of 60 that is 40 px, so at x 164 in the example above.
			slotPositions[1][0] = slotX + ((width - padding * 3 - gridWidth) / 6 << 2);
			slotPositions[1][1] = slotY;
			if (type == 19) {
				// Lowers slot 0 by almost one cell for type 19. drawHeldItem draws that type's
				// held slot two cells above slot 0 plus 5, so it fits above.
				slotPositions[0][1] = slotY + hw - 5;
			}
		}

		columns = gridWidth / hw;
		// Scroll range in pixels: the row count, rounded up by (n - 1) / columns + 1, times the
		// cell size, minus the visible height. For 25 entries, 4 columns and 20 px cells: 24 / 4 +
		// 1 = 7 rows, so 140 - gridHeight.
		int scrollHeight = ((Player.maxHealthTicks - 1) / columns + 1) * hw - gridHeight;
		scrollBar = new ScrollPhysics(gridX, gridY, gridWidth, gridHeight, scrollHeight, true);
		// Default buttons. Their action codes 0, 1 and 10 select the matching cases in onDrag.
		cancelButton = new ActionButton(GameTexts.depositLabel, 0, this);
		confirmButton = new ActionButton(GameTexts.destroyLabel, 1, this);
		backButton = new ActionButton(GameTexts.menuLabel, 10, this);
		title = GameTexts.splitItemLabel;
		// Each branch swaps in a confirm button whose action code picks the onDrag case for that
		// mode. Types 8 and 14 leave stateD as it was.
		if (type == 1) {
			stateD = 2;
			confirmButton = new ActionButton(GameTexts.socketLabel, 2, this);
			title = GameTexts.socketItemLabel;
		} else if (type == 21) {
			stateD = 1;
			confirmButton = new ActionButton(GameTexts.socketLabel, 22, this);
			title = GameTexts.socketItemLabel;
		} else if (type == 2) {
			stateD = 4;
			confirmButton = new ActionButton(GameTexts.holePunchLabel, 3, this);
			title = GameTexts.holePunchItemLabel;
		} else if (type == 3) {
			stateD = 2;
			confirmButton = new ActionButton(GameTexts.splitGemLabel, 4, this);
			title = GameTexts.takeGemLabel;
		} else if (type == 4) {
			stateD = 1;
			confirmButton = new ActionButton(GameTexts.combineGemShortLabel, 5, this);
			allButton = new ActionButton(GameTexts.allLabel, 8, this);
			title = GameTexts.combineGemLabel;
		} else if (type == 7) {
			stateD = 3;
			confirmButton = new ActionButton(GameTexts.transformLabel, 7, this);
			title = GameTexts.transferEnhanceLabel;
		} else if (type == 8) {
			confirmButton = new ActionButton(GameTexts.upgradeLabel, 12, this);
			title = GameTexts.demonEnhanceLabel;
		} else if (type == 10) {
			stateD = 2;
			confirmButton = new ActionButton(GameTexts.perfectLabel, 13, this);
			title = GameTexts.perfectTitleLabel;
		} else if (type == 11) {
			stateD = 2;
			confirmButton = new ActionButton(GameTexts.triggerLabel, 14, this);
			title = GameTexts.hiddenTriggerLabel;
		} else if (type == 12) {
			stateD = 3;
			confirmButton = new ActionButton(GameTexts.smashLabel, 15, this);
			title = GameTexts.addCraftLabel;
			// Type 12 replaces the two-slot layout with one centred slot. slotItems is sized from
			// slotPositions afterwards, so this type gets one item slot.
			slotPositions = new int[1][2];
			slotPositions[0][0] = originX + gridWidth + (width - padding * 3 - gridWidth) / 2;
			slotPositions[0][1] = slotY;
		} else if (type == 13) {
			stateD = 1;
			confirmButton = new ActionButton(GameTexts.smashLabel, 18, this);
			title = GameTexts.superGemLabel;
		} else if (type == 14) {
			confirmButton = new ActionButton(GameTexts.craftItemLabel, 19, this);
			title = GameTexts.combineEquipmentLabel;
		} else if (type == 15) {
			stateD = 5;
			confirmButton = new ActionButton(GameTexts.holePunchLabel, 20, this);
			title = GameTexts.holePunchItemLabel;
		} else if (type == 19) {
			stateD = 5;
			confirmButton = new ActionButton(GameTexts.holePunchLabel, 3, this);
			title = GameTexts.holePunchItemLabel;
			heldVisible = true;
		}

		InterfaceDrawer.placeWidget(backButton, 2);
		// Types 19 and 21 never get the back button as a child, and getActionButton returns null
		// for them as well.
		if (type != 19 && type != 21) {
			children.add(backButton);
		}

		// In compact mode the confirm button is positioned here and added directly. Otherwise
		// placeWidget positions it.
		if (Game.compactMode) {
			confirmButton.setLabel(originX + gridWidth + (width - padding * 3 - gridWidth) / 2 + hw * 3 / 4, originY + height - ActionButton.defaultHeight / 2 - 10, (byte[]) null, confirmButton.label);
			children.add(confirmButton);
		}

		// One item per slot position. This must come after every branch that reassigns
		// slotPositions.
		slotItems = new Item[slotPositions.length];
		if (!Game.compactMode) {
			InterfaceDrawer.placeWidget(confirmButton, 1);
			closeButton.label = new StringBuffer().append(GameTexts.closeLabel).append(" ").append(GameTexts.currentLabel).toString();

			if (type != 19 && type != 21) {
				backTarget = backButton;
			}

			focusButton = confirmButton;
		}

		if (Game.isVirtualKeyMode()) {
			closeTarget = closeButton;
			confirmTarget = confirmButton;
		}

		// Re-applies the grid selection kept from before, except for type 21, whose slot is filled
		// only by onDrag.
		if (selectedIndex >= 0 && type != 21) {
			selectIndex();
		}

	}

	@Override
	public final void onDrag(int cmd, int arg) {
		switch (cmd) {
		// Goes back to the parent panel when there is one; otherwise the main screen closes this
		// panel.
		case -1:
			if (parent != null) {
				parent.open(parent.parent);
				return;
			}

			Game.mainScreen.closePanel();
			break;
		// Handles the selected grid item according to the mode. Most modes return right after
		// sending or storing it.
		case 0:
			if (selectedItem != null) {
				// Type 21 only puts the item into its slot locally; no message is sent.
				if (panelType == 21) {
					slotItems[0] = selectedItem;
					return;
				}

				if (panelType == 0) {
					MessageSender.getInstance().sendComplex((byte) 0, (byte) 0, selectedItem.itemId, selectedItem.kind, (short) 1);
					return;
				}

				// Type 4 sends nothing yet. It asks for a quantity with an "all" option (action 8)
				// or an entry option (action 9).
				if (panelType == 4) {
					if (allButton == null) {
						allButton = new ActionButton(GameTexts.allLabel, 8, this);
					}

					ObjectList options = new ObjectList();
					options.add(allButton);
					options.add(new ActionButton(GameTexts.enterAmountLabel, 9, this));
					Game.showOptionDialog(GameTexts.enterQuantityMessage, options, true);
					return;
				}

				if (panelType == 7) {
					MessageSender.getInstance().sendByteShortShort((byte) 1, selectedItem.itemId, (short) 0);
					return;
				}

				if (panelType == 8) {
					MessageSender.getInstance().sendQuad2((byte) 14, selectedItem.itemId, selectedItem.kind, (short) 1);
					return;
				}

				if (panelType == 13) {
					ObjectList options = new ObjectList();
					options.add(new ActionButton(GameTexts.superGemOption1Label, 17, 28, this));
					options.add(new ActionButton(GameTexts.superGemOption2Label, 17, 29, this));
					Game.menuPanel.open(options, 2, GameTexts.superGemLabel);
					return;
				}

				if (panelType == 2) {
					// Kind-3 items are sent at once. Only the two listed kind-4 ids become the
					// held item, and any other item leaves the switch with nothing sent.
					if (selectedItem.kind == 3) {
						MessageSender.getInstance().sendComplex2(panelType, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) arg);
						return;
					}

					if (selectedItem.kind == 4) {
						if (heldItem != null && selectedItem.itemId == heldItem.itemId) {
							heldItem = null;
							return;
						}

						if (selectedItem.itemId != 323 && selectedItem.itemId != 339) {
							break;
						}

						heldItem = selectedItem;
						return;
					}
					break;
				}

				if (panelType == 19) {
					if (selectedItem.kind == 3) {
						MessageSender.getInstance().sendComplex2(panelType, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) arg);
						return;
					}

					if (selectedItem.kind == 4) {
						if (heldItem != null && selectedItem.itemId == heldItem.itemId) {
							heldItem = null;
							return;
						}

						if (selectedItem.itemId == 457) {
							heldItem = selectedItem;
							return;
						}
					}
					break;
				}

				if (panelType == 15) {
					if (selectedItem.kind == 3) {
						MessageSender.getInstance().sendComplex2(panelType, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) arg);
						return;
					}

					// For type 15 any kind -8 item becomes the held item, and picking it again
					// releases it.
					if (selectedItem.kind == -8) {
						if (heldItem != null && selectedItem.itemId == heldItem.itemId) {
							heldItem = null;
							return;
						}

						heldItem = selectedItem;
						return;
					}
					break;
				}

				MessageSender.getInstance().sendComplex2(panelType, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) arg);
				// Of the listed types, only 3 and 4 reach this point, because types 2 and 15
				// always return or break above. For them, the previous result in slot 1 is
				// cleared.
				if ((panelType == 2 || panelType == 3 || panelType == 4 || panelType == 15) && slotItems[1] != null) {
					slotItems[1] = null;
					return;
				}
			}
			break;
		case 1:
			// Sends the slot 0 item with a count of 1. Nothing else is checked.
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemToUpgradeMessage);
			} else {
				MessageSender.getInstance().sendComplex((byte) 0, (byte) 1, slotItems[0].itemId, slotItems[0].kind, (short) 1);
			}
			break;
		case 2:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else if (slotItems[1] == null) {
				Game.showMessage(GameTexts.noSecondItemMessage);
			} else {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 4, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 3:
			// Clears the old result, then picks the message by held item: one code for each of the
			// two known held ids, a four-value message for type 19, and code 7 when nothing is
			// held. A held item that matches none of these sends nothing.
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				if (slotItems[1] != null) {
					slotItems[1] = null;
				}

				if (heldItem != null) {
					if (heldItem.itemId == 339) {
						MessageSender.getInstance().sendComplex2(panelType, (byte) 33, slotItems[0].itemId, slotItems[0].kind, (short) 1);
						break;
					}

					if (heldItem.itemId == 323) {
						MessageSender.getInstance().sendComplex2(panelType, (byte) 34, slotItems[0].itemId, slotItems[0].kind, (short) 1);
						break;
					}

					if (panelType == 19) {
						new StringBuffer().append(" potionBua id = ").append(heldItem.itemId);
						MessageSender.getInstance().sendQuad(panelType, slotItems[0].itemId, slotItems[0].kind, heldItem.itemId);
						break;
					}
				} else {
					MessageSender.getInstance().sendComplex2(panelType, (byte) 7, slotItems[0].itemId, slotItems[0].kind, (short) 1);
				}
			}
			break;
		case 4:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				if (slotItems[1] != null) {
					slotItems[1] = null;
				}

				MessageSender.getInstance().sendComplex2(panelType, (byte) 6, slotItems[0].itemId, slotItems[0].kind, (short) 1);
			}
			break;
		case 5:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				if (slotItems[1] != null) {
					slotItems[1] = null;
				}

				MessageSender.getInstance().sendComplex2(panelType, (byte) 5, slotItems[0].itemId, slotItems[0].kind, slotItems[0].count);
			}
			break;
		case 6:
			// Negative or unparsable text becomes 1, but 0 is passed on. For example "abc" gives
			// 1, "-3" gives 1 and "0" gives 0. applyAmount then caps the value at the stock count.
			int count;
			try {
				if ((count = Integer.parseInt(amountInput.inputField.getText())) < 0) {
					count = 1;
				}
			} catch (Exception e) {
				count = 1;
			}

			applyAmount(count);
			Game.closeDialog();
			break;
		case 7:
			// Both slots must be filled, and nothing is shown when one is empty. The message
			// carries both item ids.
			if (slotItems[0] != null && slotItems[1] != null) {
				MessageSender.getInstance().sendByteShortShort((byte) 2, slotItems[0].itemId, slotItems[1].itemId);
			}
			break;
		case 8:
			// The "all" choice uses the full count of the selected item.
			if (selectedItem != null) {
				applyAmount(selectedItem.count);
			}

			Game.closeDialog();
			break;
		case 9:
			Game.closeDialog();
			// Replaces the option dialog with a text input. Its confirm button carries action 6,
			// which reads amountInput.
			amountInput = Game.openInputDialog(GameTexts.enterQuantityMessage, new ActionButton(GameTexts.confirmLabel, 6, 0, this), GameTexts.combineGemLabel);
			Game.activeMessageBox = amountInput;
			break;
		case 10:
			// Builds a menu of the other workshop modes and skips the current one. Each entry
			// carries action 11 with a value that case 11 sends.
			ObjectList buttons = new ObjectList();
			if (!Game.compactMode) {
				buttons.add(closeButton);
			}

			if (panelType != 1) {
				buttons.add(new ActionButton(GameTexts.socketItemLabel, 11, 9, this));
			}

			if (panelType != 4) {
				buttons.add(new ActionButton(GameTexts.combineGemLabel, 11, 12, this));
			}

			if (panelType != 2) {
				buttons.add(new ActionButton(GameTexts.holePunchItemLabel, 11, 10, this));
			}

			if (panelType != 3) {
				buttons.add(new ActionButton(GameTexts.takeGemLabel, 11, 13, this));
			}

			if (panelType != 6) {
				buttons.add(new ActionButton(GameTexts.shopLabel, 11, 11, this));
			}

			Game.menuPanel.open(buttons, 2, GameTexts.menuLabel);
			break;
		case 11:
			MessageSender.getInstance().sendByteShortByte2((byte) arg, (short) 0, (byte) 0);
			break;
		case 12:
			// Needs both slots, but only the slot 0 item and its count go into the message.
			if (slotItems[0] != null && slotItems[1] != null) {
				MessageSender.getInstance().sendQuad2((byte) 17, slotItems[0].itemId, slotItems[0].kind, slotItems[0].count);
			}
			break;
		case 13:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else if (slotItems[1] == null) {
				Game.showMessage(GameTexts.noHeartStoneMessage);
			} else {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 20, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 14:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else if (slotItems[1] == null) {
				Game.showMessage(GameTexts.noHeartStoneMessage);
			} else {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 22, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 15:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 24, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 16:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 26, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 17:
			if (selectedItem != null) {
				MessageSender.getInstance().sendComplex2(panelType, (byte) arg, selectedItem.itemId, selectedItem.kind, (short) 0);
			}
			break;
		case 18:
			// Both slots must be filled. Otherwise the same message as case 19 is shown.
			if (slotItems[0] != null && slotItems[1] != null) {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 26, (short) 0, (byte) 0, (short) 0);
			} else {
				Game.showMessage(GameTexts.needSuperGemMessage);
			}
			break;
		case 19:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.needSuperGemMessage);
			} else {
				// Marks the slot 1 item as selected before sending.
				if (slotItems[1] != null) {
					slotItems[1].selected = true;
				}

				MessageSender.getInstance().sendComplex2(panelType, (byte) 31, (short) 0, (byte) 0, (short) 0);
			}
			break;
		case 20:
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else {
				if (slotItems[1] != null) {
					slotItems[1] = null;
				}

				// Sends the held item's id, or -1 when none is held.
				if (heldItem != null) {
					MessageSender.getInstance().sendQuadAlt(panelType, slotItems[0].itemId, slotItems[0].kind, heldItem.itemId);
				} else {
					MessageSender.getInstance().sendQuadAlt(panelType, slotItems[0].itemId, slotItems[0].kind, (short) -1);
				}
			}
			break;
		case 22:
			// Only type 21 sends. It plays effect 53 centred on its single slot at the moment the
			// message is sent.
			if (slotItems[0] == null) {
				Game.showMessage(GameTexts.noItemPutInMessage);
			} else if (panelType == 21) {
				MessageSender.getInstance().sendByteShort2((byte) 2, slotItems[0].itemId);
				addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
			}
			break;
		case 23:
			if (slotItems[0] != null && panelType == 21) {
				MessageSender.getInstance().sendByteShort2((byte) 3, slotItems[0].itemId);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up the stock copy of the selected item in items by kind and id, and caps the amount at
	 * its count. For example, a stock of 12 with a request of 50 sends 12. If the item is not in
	 * items, nothing is sent.
	 */
	private void applyAmount(int amount) {
		Item item;
		if ((item = Item.findByKindAndId(selectedItem.kind, selectedItem.itemId, items)) != null) {
			if (amount > item.count) {
				amount = item.count;
			}

			if (selectedItem != null) {
				MessageSender.getInstance().sendComplex2(panelType, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) amount);
			}
		}

	}

	@Override
	public final void drawInfo(Painter gfx) {
		int base = 0;
		String msg;
		if (panelType == 4) {
			if (slotItems[0] != null) {
				// base is the item's position within a group of six ids, counted from 44, or from
				// 221 for ids of 221 and up. The ratio comes from costTable[base + 1]. For
				// example, id 50 gives (50 - 44) % 6 = 0, so costTable[1]; id 223 gives 2, so
				// costTable[3].
				base = slotItems[0].itemId;
				base -= 44;
				base %= 6;
				if (slotItems[0].itemId >= 221) {
					base = slotItems[0].itemId - 221;
					base %= 6;
				}

				if (base + 1 < UpgradePanel2.costTable.length) {
					msg = new StringBuffer().append(GameTexts.ratioLabel).append(UpgradePanel2.costTable[base + 1]).append("%").toString();
					Fonts.font.drawText(gfx, msg, labelX, gridY, 0);
				}
			}
		} else if (panelType == 7) {
			if (state == 0) {
				// The arrow sprite is loaded on the first pass and drawn from the next one on
				if (InterfaceDrawer.sprite16 == null) {
					InterfaceDrawer.sprite16 = LoadedImage.loadResource("/interface/muiten.png");
					return;
				}

				// Draws a 33x14 piece of the arrow sheet below slot 0, between the grid and the
				// right edge.
				gfx.drawRegion(InterfaceDrawer.sprite16, 20, 0, 33, 14, 0, originX + gridWidth + (width - gridWidth) / 2 - 2, slotPositions[0][1] + cellSize, 33);
			}
		} else if (panelType == 8) {
			if (slotItems[0] != null) {
				msg = new StringBuffer().append(GameTexts.ratioLabel).append(percent4).append("%").toString();
				Fonts.font.drawText(gfx, msg, labelX, gridY, 0);
			}
		} else if (panelType == 8) {
			if (slotItems[0] != null) {
				msg = new StringBuffer().append(GameTexts.ratioLabel).append(percent4).append("%").toString();
				Fonts.font.drawText(gfx, msg, labelX, gridY, 0);
			}
		} else if (panelType == 11 || panelType == 10) {
			if (slotItems[1] != null) {
				// The chance shows "< 5" unless the slot 1 item has id 226.
				String chance = "< 5";
				if (slotItems[1].itemId == 226) {
					chance = "25";
				}

				msg = new StringBuffer().append(GameTexts.ratioLabel).append(chance).append("%").toString();
				Fonts.font.drawText(gfx, msg, labelX, gridY, 0);
				// Ids 221 to 226 map to levelRanges[0] to levelRanges[5]; for example, 223 shows
				// levelRanges[2].
				if (slotItems[1].itemId >= 221 && slotItems[1].itemId <= 226) {
					msg = new StringBuffer().append(GameTexts.subtractCraftColon).append(GameTexts.levelRanges[slotItems[1].itemId - 221]).toString();
					Fonts.font.drawText(gfx, msg, labelX, gridY + Game.priceOffset, 0);
				}
			}
		} else if (panelType == 13 && slotItems[0] != null && slotItems[1] != null) {
			msg = new StringBuffer().append(GameTexts.ratioLabel).append(percent4).append("%").toString();
			Fonts.font.drawText(gfx, msg, labelX, gridY, 0);
		}

	}

	/**
	 * Draws the extra held slot. Type 19 always draws it, two cells above slot 0 plus 5, matching
	 * the shift made in layoutSlots. Other types draw it only when heldVisible is set, one cell
	 * plus 3 px above slot 0.
	 */
	public final void drawHeldItem(Painter gfx) {
		if (panelType == 19) {
			InterfaceDrawer.drawSlotFrame(gfx, slotPositions[0][0], slotPositions[0][1] - 2 * cellSize+5, cellSize, cellSize, (byte) 1, 3);
			if (heldItem != null) {
				heldItem.drawWithLevel(gfx, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - 2 * cellSize+5, cellSize, heldItem.variant, (short) 1);
			}
		} else if (heldVisible) {
			InterfaceDrawer.drawSlotFrame(gfx, slotPositions[0][0], slotPositions[0][1] - cellSize - 3, cellSize, cellSize, (byte) 1, 3);
			if (heldItem != null) {
				heldItem.drawWithLevel(gfx, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - cellSize - 3, cellSize, heldItem.variant, (short) 1);
			}
		}

	}

	public final void drawHighlight(Painter gfx, int x, int y, Item item) {
		// Marks the grid cell whose kind and id both match the item in slot 0.
		if (slotItems[0] != null && slotItems[0].itemId == item.itemId && slotItems[0].kind == item.kind) {
			gfx.drawImage(InterfaceDrawer.sprite18, x, y - cellSize / 2 + 2, 36);
		}

	}

	public final boolean hasItem(short itemId, byte kind) {
		return false;
	}

	public final void consumeSlots() {
		tooltipShown = false;
		selectIndex();
	}

	/**
	 * Takes the grid item at selectedIndex. If that entry is null, the previous selectedItem is
	 * kept. Returns that item's rewards, or null when no item has been selected.
	 */
	public final ObjectList selectItem() {
		ObjectList rewards = null;
		Item item;
		if ((item = (Item) items.get(selectedIndex)) != null) {
			selectedItem = item;
			cancelButton.label = GameTexts.depositLabel;
			cancelButton.state = 1;
		}

		if (selectedItem != null) {
			rewards = selectedItem.getRewards();
		}

		return rewards;
	}

	/**
	 * Advances the animation by one tick. Types 1, 8, 10, 11, 13 and 21 use updateAnimation
	 * instead. The others run phases on state: 1 moves the item, 2 waits before showing label, and
	 * 0 is idle.
	 */
	public final void updateState() {
		if (panelType == 0) {
			// Type 0 acts only on every fifth tick, so the end tick is checked only at multiples
			// of 5. With a leftover width of 60, the start happens at timer 5 and sets
			// nextStepTime to 5 + 11 + 8 = 24; the end then comes at 25.
			if (state == 1) {
				++timer;
				if (timer % 5 == 0) {
					if (nextStepTime == 0) {
						addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
						slotItems[0].selected = true;
						nextStepTime = timer + 11 + ((width - padding * 3 - gridWidth) / 6 << 2) / 5;
					} else if (timer >= nextStepTime) {
						addEffect((short) 53, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
						state = 0;
						timer = 0;
						nextStepTime = 0;
						slotItems[0] = null;
						if (slotItems[1] != null) {
							slotItems[1].selected = false;
						}
					}
				}
			}
		} else if (panelType != 1 && panelType != 10 && panelType != 11 && panelType != 13 && panelType != 8 && panelType != 21) {
			if (panelType == 2 || panelType == 19 || panelType == 3 || panelType == 4 || panelType == 7 || panelType == 14 || panelType == 15) {
				if (state == 1) {
					++timer;
					// The first tick starts the travel effect and sets the tick at which the
					// animation ends.
					if (nextStepTime == 0) {
						int offset = 0;
						// Type 7 shifts its effects by a quarter cell and resets the source item's
						// level instead of marking it.
						if (panelType == 7) {
							slotItems[0].level = 0;
							offset = cellSize / 4;
						} else {
							slotItems[0].selected = true;
						}

						addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2 + offset, slotPositions[0][1] + cellSize / 2 + offset, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
						if (heldItem != null) {
							// A held item gets its own effect starting from the held slot above
							// slot 0, and is then consumed.
							addEffect((short) 75, 0, slotPositions[0][0] + cellSize / 2 + offset, slotPositions[0][1] + cellSize / 2 + offset - cellSize - 2, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
							heldItem = null;
						}

						// With width 200, padding 10 and gridWidth 110: 60/6 = 10, << 2 = 40, /5 =
						// 8, so the effect ends at timer + 19.
						nextStepTime = timer + 11 + (((width - padding * 3 - gridWidth) / 6 << 2)) / 5;
					} else if (timer >= nextStepTime) {
						int offset = 0;
						if (panelType == 7) {
							offset = cellSize / 4;
						}

						// End of travel: plays effect 53 on slot 1 and moves to state 2, which
						// waits 20 ticks.
						addEffect((short) 53, 0, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset, slotPositions[1][0] + cellSize / 2 + offset, slotPositions[1][1] + cellSize / 2 + offset);
						state = 2;
						timer = 0;
						nextStepTime = 0;
						if (slotItems[0] != null) {
							if (panelType == 7) {
								// Type 7 copies the level from PacketHandlers.mode onto the slot 1
								// item. Other types move the slot 0 item into slot 1, except type
								// 4, which keeps its slot 1 and clears slot 0.
								slotItems[1].level = PacketHandlers.mode;
							} else {
								if (panelType != 4) {
									slotItems[1] = slotItems[0];
								}

								if (slotItems[1] != null) {
									slotItems[1].selected = false;
								}

								slotItems[0] = null;
								heldItem = null;
							}
						}

						if (panelType == 14) {
							// Show a fresh copy of the crafted target item in the result slot
							for (int i = 0; i < items.size(); i++) {
								Item candidate;
								if ((candidate = (Item) items.get(i)).kind == 3 && candidate.itemId == targetItemId) {
									Item result = new Item((byte) 3, candidate.itemId, candidate.imageId, (short) 0, candidate.variant, candidate.level);
									slotItems[1] = result;
								}
							}
						}
					}
				} else if (state == 2) {
					++timer;
					// After 20 ticks in state 2, returns to idle and shows label.
					if (timer >= 20) {
						state = 0;
						timer = 0;
						nextStepTime = 0;
						Game.showMessage(label);
					}
				}
			} else if (panelType == 12 && state == 1) {
				++timer;
				// Type 12 plays both effects on tick 2 and ends on tick 30. It has no state 2
				// phase.
				if (timer == 2) {
					addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
					addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				}

				if (timer >= 30) {
					state = 0;
					timer = 0;
					Game.showMessage(label);
				}
			}
		} else {
			updateAnimation();
		}

	}

	/**
	 * Recomputes heldVisible from slot 0. Type 2 shows the held slot only when the slot 0 item has
	 * movePositions of at least 4, and otherwise drops any held item. Types 15 and 19 show it
	 * whenever slot 0 is filled.
	 */
	public final void refreshHeld() {
		if (panelType == 2) {
			heldVisible = false;
			if (slotItems[0] != null) {
				if (slotItems[0].movePositions >= 4) {
					heldVisible = true;
				} else {
					heldItem = null;
				}
			}
		} else if (panelType == 19) {
			heldVisible = false;
			if (slotItems[0] != null) {
				heldVisible = true;
			}
		} else if (panelType == 15) {
			heldVisible = false;
			if (slotItems[0] != null) {
				heldVisible = true;
			}
		}

	}

	public final ActionButton getActionButton() {
		// Returns null for types 19 and 21, which never add the back button.
		return panelType != 19 && panelType != 21 ? backButton : null;
	}

	public final void removeItem(short itemId) {
		// Removes only the first item with this id, whatever its kind.
		for (int i = 0; i < items.size(); i++) {
			if (((Item) items.get(i)).itemId == itemId) {
				items.removeAt(i);
				return;
			}
		}

	}

	/**
	 * Toggles the confirm button between action 22, which sends the slot 0 item, and action 23,
	 * which is used once slot 0 is filled. Only the label and action code change.
	 */
	public final void updateButtonState() {
		if (slotItems[0] == null) {
			confirmButton.label = GameTexts.socketLabel;
			confirmButton.actionType = 22;
		} else {
			confirmButton.label = GameTexts.splitGemLabel;
			confirmButton.actionType = 23;
		}

	}

	public static void initStatics() {
	}

	public static void initClass() {
		// Called from the static initializer.
		IntegerRegistry.register(134);
		initStatics();
	}

	/**
	 * Drops the static reference.
	 */
	public static void clearInstance() {
		instance = null;
	}
}
