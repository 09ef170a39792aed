/*
 * Runs a multi-mode item-working panel beside the inventory grid. layoutSlots must run first: it
 * takes a mode byte into type, places one or two slots, and builds a confirm button whose action
 * id picks a case in onRelease. Those cases check the slots, show a message when one is empty, and
 * otherwise send a mode-specific packet through PacketSender3. Per-tick updateAnimation then moves
 * state, stateTimer and slotOffset through flight effects, a pause and a result message. The
 * static UpgradeMenu.slots array and the private catalyst item are the state shared by the
 * handlers, drawing and animation.
 */
package game25;

/**
 * The mode stored in type chooses the slot layout and which branches of onRelease, drawStats,
 * drawExtras and updateAnimation run.
 */
public final class CraftPanel extends UpgradeMenu {
	/**
	 * Static reference that clears() sets to null; this class never assigns it anything else.
	 */
	public static CraftPanel instance104;
	
	public int progress;
	
	/**
	 * Shown after the ratio label by drawStats in modes 8 and 13; this class only sets it to zero.
	 */
	public byte percent;
	
	public ObjectList buttons;
	
	/**
	 * In mode 14, once the flight lands, the grid item of kind 3 with this id is copied into the
	 * second slot.
	 */
	public short targetId;
	
	public short selectedId;
	/**
	 * Optional extra item in modes 2, 15 and 19, toggled by action 0 and drawn by drawExtras;
	 * launching the animation consumes it.
	 */
	private Item catalyst;
	/**
	 * Tells drawExtras whether to draw the extra frame outside mode 19; refreshCatalyst recomputes
	 * it from the first slot.
	 */
	private boolean hasCatalyst;
	public String label;
	
	
	/**
	 * Quantity dialog created by action 9 and read back by action 6, so action 6 depends on action
	 * 9 having run first.
	 */
	private PromptDialog amountInput;
	
	/**
	 * The ids start at -1 so that no target or selection counts as chosen.
	 */
	public CraftPanel(byte b) {
		super(b, -1);
		progress = 0;
		percent = 0;
		buttons = new ObjectList();
		targetId = -1;
		selectedId = -1;
		hasCatalyst = false;
		label = "";
	}
	
	
	/**
	 * Spacing n2 is one sixth of the room right of the grid; with panelWidth 200, padding 10 and
	 * gridWidth 128 it is (200 - 30 - 128) / 6 = 7, which puts the second slot 28 pixels right of
	 * the first.
	 */
	public final void layoutSlots(byte b, int n) {
		type = b;
		int n2 = (panelWidth - padding * 3 - gridWidth) / 6;
		int n3 = panelX + 4 + gridWidth + n2;
		int n4 = panelY + panelHeight / 2 - slotSize / 2;
		int n5;
		// Clearing the extra item here keeps one mode's catalyst from carrying over into the next
		// layout.
		this.catalyst = null;
		this.hasCatalyst = false;
		// Mode 21 uses a single slot, shifted one and a half slots right and two thirds of a slot
		// down from the base point.
		if (b == 21) {
			n5 = 1;
			slotPositions = new int[n5][2];
			slotPositions[0][0] = n3 + slotSize * 3 / 2;
			slotPositions[0][1] = n4 + slotSize * 2 / 3;
		} else {
			n5 = 2;
			slotPositions = new int[n5][2];
			slotPositions[0][0] = n3;
			slotPositions[0][1] = n4;
			slotPositions[1][0] = n3 + n2 * 4;
			slotPositions[1][1] = n4;
			// Moving the first slot down by slotSize - 5 means drawExtras, which draws at y - 2 *
			// slotSize + 5, places the catalyst frame at n4 - slotSize, one slot above the normal
			// row.
			if (b == 19) {
				slotPositions[0][1] = n4 + slotSize - 5;
			}
		}
		columns = gridWidth / slotSize;
		// Rows are rounded up as (slotCount - 1) / columns + 1, and the scroll length is the
		// content height past the visible grid; 40 slots in 4 columns of 32 pixels with gridHeight
		// 200 give 320 - 200 = 120.
		int length = slotSize * ((Player.slotCount - 1) / columns + 1) - gridHeight;
		scrollBar = new Scrollbar(gridX, gridY, gridWidth, gridHeight, length, true);
		// These defaults are replaced per mode below; each widget's second number is the onRelease
		// case it triggers.
		actionButton = new Widget(GameText.putInLabel, 0, this);
		confirmButton = new Widget(GameText.separateItemLabel, 1, this);
		cancelButton = new Widget(GameText.menuLabel, 10, this);
		title = GameText.defaultTitleLabel;
		// Modes 0, 8 and 14 leave filterMode as it was, since none of their branches assign it.
		if (b == 1) {
			filterMode = 2;
			confirmButton = new Widget(GameText.inspectLabel, 2, this);
			title = GameText.inspectItemLabel;
		} else if (b == 21) {
			filterMode = 1;
			confirmButton = new Widget(GameText.inspectLabel, 22, this);
			title = GameText.inspectItemLabel;
		} else if (b == 2) {
			filterMode = 4;
			confirmButton = new Widget(GameText.holeLabel, 3, this);
			title = GameText.holeItemLabel;
		} else if (b == 3) {
			filterMode = 2;
			confirmButton = new Widget(GameText.removeStoneLabel, 4, this);
			title = GameText.takeInspectStoneLabel;
		} else if (b == 4) {
			filterMode = 1;
			confirmButton = new Widget(GameText.stoneCombineLabel, 5, this);
			helpButton = new Widget(GameText.allLabel, 8, this);
			title = GameText.combineStoneLabel;
		} else if (b == 7) {
			filterMode = 3;
			confirmButton = new Widget(GameText.transformLabel, 7, this);
			title = GameText.strengthenTransformLabel;
		} else if (b == 8) {
			confirmButton = new Widget(GameText.upgradeLabel, 12, this);
			title = GameText.evilStrengthenLabel;
		} else if (b == 10) {
			filterMode = 2;
			confirmButton = new Widget(GameText.homeMyLabel, 13, this);
			title = GameText.homeMyUpper;
		} else if (b == 11) {
			filterMode = 2;
			confirmButton = new Widget(GameText.kichLabel, 14, this);
			title = GameText.hiddenKichLabel;
		} else if (b == 12) {
			filterMode = 3;
			confirmButton = new Widget(GameText.dapLabel, 15, this);
			title = GameText.addAuthorLabel;
			// Mode 12 throws away the two-slot layout and keeps one slot centred in the room right
			// of the grid.
			n5 = 1;
			slotPositions = new int[n5][2];
			slotPositions[0][0] = panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 2;
			slotPositions[0][1] = n4;
		} else if (b == 13) {
			filterMode = 1;
			confirmButton = new Widget(GameText.dapLabel, 18, this);
			title = GameText.superUpgradeStoneLabel;
		} else if (b == 14) {
			confirmButton = new Widget(GameText.combineItemLabel, 19, this);
			title = GameText.combineEquipLabel;
		} else if (b == 15) {
			filterMode = 5;
			confirmButton = new Widget(GameText.holeLabel, 20, this);
			title = GameText.holeItemLabel;
		} else if (b == 19) {
			filterMode = 5;
			confirmButton = new Widget(GameText.holeLabel, 3, this);
			title = GameText.holeItemLabel;
			// Mode 19 shows the catalyst frame from the start, before any item is placed.
			this.hasCatalyst = true;
		}
		InterfacePanel.setButtonMode(cancelButton, 2);
		// Modes 19 and 21 get no menu button, which matches getExtraButton returning null for
		// them.
		if (b != 19 && b != 21) {
			widgets.add(cancelButton);
		}
		// On pointer devices the confirm button is drawn near the bottom edge, three quarters of a
		// slot right of the centre of the slot area.
		if (GameMain.hasPointerEvents) {
			confirmButton.configure(panelX + gridWidth + (panelWidth - padding * 3 - gridWidth) / 2 + slotSize * 3 / 4, panelY + panelHeight - Widget.defaultHeight / 2 - 10, null, confirmButton.text);
			widgets.add(confirmButton);
		}
		// The slots are allocated after the per-mode layout so their length (1 or 2) matches
		// slotPositions; because the array is static, this empties whatever any panel had placed.
		UpgradeMenu.slots = new Item[slotPositions.length];
		// Without pointer input, confirm goes on the left soft key and, except in modes 19 and 21,
		// the menu goes on the right.
		if (!GameMain.hasPointerEvents) {
			InterfacePanel.setButtonMode(confirmButton, 1);
			closeButton.text = String.valueOf(new StringBuffer(String.valueOf(GameText.closeLabel)).append(" ").append(GameText.currentLabel));
			if (b != 19 && b != 21) {
				rightButton = cancelButton;
			}
			leftButton = confirmButton;
		}
		if (GameMain.canShowTouchUi()) {
			upperButton = closeButton;
			topButton = confirmButton;
		}
		// Reselecting the current grid entry refreshes the action button for the new mode; mode 21
		// skips this.
		if (selectedIndex >= 0 && b != 21) {
			selectSlot();
		}
	}
	
	
	/**
	 * Dispatches widget action ids. value serves as the quantity in case 0 and as a code byte in
	 * cases 11 and 17.
	 */
	public final void onRelease(int action, int value) {
		switch (action) {
			// Going back reopens the parent with its own parent as the return target, or clears
			// the chat panel when there is no parent.
			case -1:
				if (parentPanel != null) {
					parentPanel.open(parentPanel.parentPanel);
				} else {
					GameMain.chatPanel.clearPanel();
				}
				break;
			// Put-in of the selected grid item; mode 21 only fills its slot locally and sends
			// nothing.
			case 0:
				if (selectedItem != null) {
					if (type == 21) {
						UpgradeMenu.slots[0] = selectedItem;
					} else if (type == 0) {
						PacketSender3.getInstance().sendFive((byte) 0, (byte) 0, selectedItem.itemId, selectedItem.kind, (short) 1);
					} else if (type == 4) {
						// The all button is made lazily, and the dialog then offers all (case 8)
						// or an entered quantity (case 9).
						if (helpButton == null) {
							helpButton = new Widget(GameText.allLabel, 8, this);
						}
						final ObjectList list;
						(list = new ObjectList()).add(helpButton);
						list.add(new Widget(GameText.quantityLabel, 9, this));
						GameMain.showDialog(GameText.enterQuantityMessage, list, true);
					} else if (type == 7) {
						PacketSender3.getInstance().sendByteShortShort((byte) 1, selectedItem.itemId, (short) 0);
					} else if (type == 8) {
						PacketSender3.getInstance().sendFourD((byte) 14, selectedItem.itemId, selectedItem.kind, (short) 1);
					} else if (type == 13) {
						final ObjectList list2;
						(list2 = new ObjectList()).add(new Widget(GameText.superStoneLabel, 17, 28, this));
						list2.add(new Widget(GameText.materialStoneLabel, 17, 29, this));
						GameMain.menuPanel.showMenu(list2, 2, GameText.superUpgradeStoneLabel);
					}
					else if (type == 2){
						// Items of kind 3 go to the server; a kind 4 item with id 323 or 339
						// becomes the catalyst, and choosing the current catalyst again removes
						// it.
						if (selectedItem.kind == 3) {
							 PacketSender3.getInstance().sendFiveB(type, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) value);
						}else if (selectedItem.kind == 4) {
							if (catalyst != null && selectedItem.itemId == catalyst.itemId) {
								catalyst = null;
							}else if (selectedItem.itemId == 323 || selectedItem.itemId == 339) {
								catalyst = selectedItem;
							}
						}
					}
					 else if (type == 19) {
						// Same as mode 2, but the only kind 4 id accepted as catalyst is 457.
						if (selectedItem.kind == 3) {
							PacketSender3.getInstance().sendFiveB(type, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) value);
						}else if (selectedItem.kind == 4) {
							if (catalyst != null && selectedItem.itemId == catalyst.itemId) {
								catalyst = null;
							}else if (selectedItem.itemId == 457) {
								catalyst = selectedItem;
							}
						}
					}
					else if (type == 15){
						// In mode 15 any kind -8 item toggles as catalyst, with no id check.
						if (selectedItem.kind == 3) {
							PacketSender3.getInstance().sendFiveB(type, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) value);
						}else if (selectedItem.kind == -8) {
							if (catalyst != null && selectedItem.itemId == catalyst.itemId) {
								catalyst = null;
							}else {
								catalyst = selectedItem;
							}
						}
					}
					else {
						PacketSender3.getInstance().sendFiveB(type,(byte) 1, selectedItem.itemId, selectedItem.kind, (short) value);
						// Of the modes that reach this branch, 3 and 4 empty a filled second slot
						// after the send; every other mode leaves it unchanged.
						if((type!=2&&type!=3&&type!=4&&type!=15)||UpgradeMenu.slots[1]==null) return;
						UpgradeMenu.slots[1]=null;
					}
				}
				break;
			case 1:
				// Sends the first slot's item with sub-code 1 and quantity 1.
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.upgradeItemRequiredMessage);
				} else {
					PacketSender3.getInstance().sendFive((byte) 0, (byte) 1, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind, (short) 1);
				}	
				break;
			case 2:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else if (UpgradeMenu.slots[1] == null) {
					GameMain.showMessage(GameText.noStonePutInMessage);
				} else {
					// Only the mode and code 4 are sent, with no item id, after checking that both
					// slots are filled.
					PacketSender3.getInstance().sendFiveB(type, (byte) 4, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 3:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					// Hole action: the second slot is emptied first, then catalyst id 339 picks
					// code 33 and 323 picks code 34. In mode 19 another catalyst is sent by id,
					// and with no catalyst code 7 is sent. Outside mode 19, any other catalyst
					// sends nothing.
					if (UpgradeMenu.slots[1] != null) {
						UpgradeMenu.slots[1] = null;
					}
					if (catalyst != null) {
						if (catalyst.itemId == 339) {
							 PacketSender3.getInstance().sendFiveB(type, (byte) 33,  UpgradeMenu.slots[0].itemId,  UpgradeMenu.slots[0].kind, (short) 1);
						}else if (catalyst.itemId == 323) {
							 PacketSender3.getInstance().sendFiveB(type, (byte) 34,  UpgradeMenu.slots[0].itemId,  UpgradeMenu.slots[0].kind, (short) 1);
						}
						else if(type == 19){
							 StringBuffer s = new StringBuffer(" potionBua id = ").append(catalyst.itemId);
							 PacketSender3.getInstance().sendFourB(type, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind, catalyst.itemId);
						}
					}
					else {
						 PacketSender3.getInstance().sendFiveB(type, (byte) 7,  UpgradeMenu.slots[0].itemId,  UpgradeMenu.slots[0].kind, (short) 1);
					}
					
					
				}
				break;
			case 4:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					if (UpgradeMenu.slots[1] != null) {
						UpgradeMenu.slots[1] = null;
					}
					PacketSender3.getInstance().sendFiveB(type, (byte) 6, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind, (short) 1);
				}
				break;
			case 5:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					if (UpgradeMenu.slots[1] != null) {
						UpgradeMenu.slots[1] = null;
					}
					// Code 5 carries the whole stack count of the first slot, not a chosen
					// quantity.
					PacketSender3.getInstance().sendFiveB(type, (byte) 5, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind, UpgradeMenu.slots[0].count);
				}
				break;
			case 10:{
					// The menu lists the other panels and leaves out the current one; in mode 4,
					// for example, combine is omitted. Each entry fires case 11 with value 9 to
					// 13.
					final ObjectList list = new ObjectList();
					if (!GameMain.hasPointerEvents) {
						list.add(this.closeButton);
					}
					if (this.type != 1) {
						list.add(new Widget(GameText.inspectItemLabel, 11, 9, this));
					}
					if (this.type != 4) {
						list.add(new Widget(GameText.combineStoneLabel, 11, 12, this));
					}
					if (this.type != 2) {
						list.add(new Widget(GameText.holeItemLabel, 11, 10, this));
					}

					if (this.type != 3) {
						list.add(new Widget(GameText.takeInspectStoneLabel, 11, 13, this));
					}
					if (this.type != 6) {
						list.add(new Widget(GameText.shopLabel, 11, 11, this));
					}
					GameMain.menuPanel.showMenu(list, 2, GameText.menuLabel);
					break;
				}
			case 6:
				int int1;
				try {
					// Input that is negative or cannot be parsed becomes 1, while 0 is passed on;
					// applyAmount then caps the amount at the stack size.
					if ((int1 = Integer.parseInt(this.amountInput.textField.getInput())) < 0) {
						int1 = 1;
					}
				}
				catch (Exception ex) {
					int1 = 1;
				}
				this.applyAmount(int1);
				GameMain.closeAllDialogs();
				break;
			case 7:
				// With either slot empty, nothing happens and no message is shown.
				if (UpgradeMenu.slots[0] != null && UpgradeMenu.slots[1] != null) {
					PacketSender3.getInstance().sendByteShortShort((byte) 2, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[1].itemId);
				}
				break;
			case 8:
				if (selectedItem != null) {
					// All means the selected item's full count, which still goes through
					// applyAmount's cap.
					this.applyAmount(selectedItem.count);
				}
				GameMain.closeAllDialogs();
				break;
			case 9:
				GameMain.closeAllDialogs();
				// The dialog's confirm widget fires case 6, which reads this field.
				this.amountInput = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(GameText.confirmLabel, 6, 0, this), GameText.combineStoneLabel);
				GameMain.overlayDialog = this.amountInput;
				break;
			case 11:
				PacketSender3.getInstance().sendByteShortByteB((byte) value, (short) 0, (byte) 0);
				break;
			case 12:
				// Both slots must be filled, but only the first slot's id, kind and count are
				// sent, with code 17.
				if (UpgradeMenu.slots[0] != null && UpgradeMenu.slots[1] != null) {
					PacketSender3.getInstance().sendFourD((byte) 17, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind, UpgradeMenu.slots[0].count);
				}
				break;
			case 13:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else if (UpgradeMenu.slots[1] == null) {
					GameMain.showMessage(GameText.noSeaStoneMessage);
				} else {
					PacketSender3.getInstance().sendFiveB(type, (byte) 20, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 14:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else if (UpgradeMenu.slots[1] == null) {
					GameMain.showMessage(GameText.noSeaStoneMessage);
				} else {
					PacketSender3.getInstance().sendFiveB(type, (byte) 22, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 15:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					PacketSender3.getInstance().sendFiveB(type, (byte) 24, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 16:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					PacketSender3.getInstance().sendFiveB(type, (byte) 26, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 17:
				if (selectedItem != null) {
					PacketSender3.getInstance().sendFiveB(type, (byte) value,  selectedItem.itemId,  selectedItem.kind, (short) 0);
				}
				break;
			case 18:
				// Sends the same code 26 as case 16 but requires both slots.
				if (UpgradeMenu.slots[0] == null || UpgradeMenu.slots[1] == null) {
					GameMain.showMessage(GameText.needStonesMessage);
				} else {
					PacketSender3.getInstance().sendFiveB(type, (byte) 26, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 19:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.needStonesMessage);
				} else {
					if (UpgradeMenu.slots[1] != null) {
						// The second slot is marked selected before sending code 31; nothing in
						// this class clears that mark.
						UpgradeMenu.slots[1].isSelected = true;
					}
					PacketSender3.getInstance().sendFiveB(type, (byte) 31, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 20:
				if (UpgradeMenu.slots[0] == null) {
					GameMain.showMessage(GameText.noItemPutInMessage);
				} else {
					if (UpgradeMenu.slots[1] != null) {
						UpgradeMenu.slots[1] = null;
					}
					// The catalyst's id is sent, or -1 when there is no catalyst.
					if (catalyst != null) {
						PacketSender3.getInstance().sendFourC(type, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind,catalyst.itemId);
					}
					else {
						PacketSender3.getInstance().sendFourC(type, UpgradeMenu.slots[0].itemId, UpgradeMenu.slots[0].kind,(short) -1);
					}
				}
				break;
				case 22:
				if(UpgradeMenu.slots[0] == null)
				{
					GameMain.showMessage(GameText.noItemPutInMessage);
					return;
				} else
				if(type == 21)
				{
					// Sends code 2 for the slot item, then plays effect 53 with start equal to
					// end, centred on the slot.
					PacketSender3.getInstance().sendByteShortC((byte)2, UpgradeMenu.slots[0].itemId);
					addEffect((short)53, 0, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2);
					return;
				}
				break;
			case 23:
				if(UpgradeMenu.slots[0] != null && type == 21)
					PacketSender3.getInstance().sendByteShortC((byte)3, UpgradeMenu.slots[0].itemId);
				break;
		}
	}
		
	
	/**
	 * Looks the selected item up in the grid by kind and id and caps the amount at that entry's
	 * count, so a request of 50 against a stack of 12 sends 12. If no match is found, nothing is
	 * sent.
	 */
	private void applyAmount(final int n) {
		final Item findByKindAndId;
		if ((findByKindAndId = Item.findByKindAndId(this.selectedItem.kind, this.selectedItem.itemId, items)) != null) {
			int count = n;
			if (n > findByKindAndId.count) {
				count = findByKindAndId.count;
			}
			if (selectedItem != null) {
				PacketSender3.getInstance().sendFiveB(type, (byte) 1, selectedItem.itemId, selectedItem.kind, (short) count);
			} 
		}
	}
	
	public final void drawStats(Painter painter) {
		if (type == 4) {
			if (UpgradeMenu.slots[0] != null) {
				// The cost index is (id - 44) % 6 + 1, or (id - 221) % 6 + 1 for ids of 221 and
				// up; id 50 gives 6 % 6 + 1 = 1. Nothing is drawn when the index passes the
				// table's end.
				int n = (UpgradeMenu.slots[0].itemId - 44) % 6;
				if (UpgradeMenu.slots[0].itemId >= 221) {
					n = (UpgradeMenu.slots[0].itemId - 221) % 6;
				}
				if (++n < UpgradeMenu.costTable.length) {
					Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.ratioLabel)).append(UpgradeMenu.costTable[n]).append("%")), titleX, gridY, 0);
				}
			}
		} else if (type == 7) {
			//Mũi tên vẽ khi nâng cấp (-->>)
			if (state == 0) {
				// The arrow is loaded on the first idle frame and drawn from the next one, and
				// only while state is 0.
				if (InterfacePanel.slotImage16 == null) {
					InterfacePanel.slotImage16 = GameImage.loadScaled("/interface/muiten.png");
				} else {
					painter.drawRegion(InterfacePanel.slotImage16, 20, 0, 33, 14, 0, panelX + gridWidth + (panelWidth - gridWidth) / 2 - 2, slotPositions[0][1] + slotSize, 33);
				}
			}
		} else if (type == 8) {
			if (UpgradeMenu.slots[0] != null) {
				Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.ratioLabel)).append(this.percent).append("%")), titleX, gridY, 0);
			}
		} else if (type == 8) {
			if (UpgradeMenu.slots[0] != null) {
				Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.ratioLabel)).append(this.percent).append("%")), titleX, gridY, 0);
			}
		} else if (type == 11 || type == 10) {
			if (UpgradeMenu.slots[1] != null) {
				// Shows 25 only when the second slot's id is 226, and < 5 otherwise. Ids 221 to
				// 226 also select levelRanges entries 0 to 5.
				String s = "< 5";
				if (UpgradeMenu.slots[1].itemId == 226) {
					s = "25";
				}
				Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.ratioLabel)).append(s).append("%")), titleX, gridY, 0);
				if (UpgradeMenu.slots[1].itemId >= 221 && UpgradeMenu.slots[1].itemId <= 226) {
					Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.removeAuthorPrefix)).append(GameText.levelRanges[UpgradeMenu.slots[1].itemId - 221])), titleX, gridY + GameMain.lineHeight, 0);
				}
			}
		} else if (type == 13 && UpgradeMenu.slots[0] != null && UpgradeMenu.slots[1] != null) {
			Fonts.font.drawString(painter, String.valueOf(new StringBuffer(String.valueOf(GameText.ratioLabel)).append(this.percent).append("%")), titleX, gridY, 0);
		}
	}
	
	/**
	 * Mode 19 always draws its catalyst frame one slot above the normal row. Other modes draw it
	 * slotSize + 3 above the first slot, and only when hasCatalyst is set.
	 */
	public final void drawExtras(Painter painter) {
		if (this.type == 19) {
			InterfacePanel.drawSlotFrame(painter, slotPositions[0][0], slotPositions[0][1] - 2 * slotSize + 5, slotSize, slotSize, (byte) 1, 3);
			if (this.catalyst != null) {
				this.catalyst.drawFull(painter, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2 - 2 * slotSize + 5, slotSize, this.catalyst.slot, (short) 1);
			}
		} else if (this.hasCatalyst) {
			InterfacePanel.drawSlotFrame(painter, slotPositions[0][0], slotPositions[0][1] - slotSize - 3, slotSize, slotSize, (byte) 1, 3);
			if (this.catalyst != null) {
				this.catalyst.drawFull(painter, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2 - slotSize - 3, slotSize, this.catalyst.slot, (short) 1);
			}
		}
	}
	
	
	/**
	 * Marks a grid entry as the one in the first slot when both id and kind match.
	 */
	public final void drawHighlight(Painter g, int x, int y, Item item) {
		if (UpgradeMenu.slots[0] != null && UpgradeMenu.slots[0].itemId == item.itemId && UpgradeMenu.slots[0].kind == item.kind) {
			g.drawSprite(InterfacePanel.slotImage18, x, y - slotSize / 2 + 2, 36);
		}
	}
	
	
	public final boolean hasItem(short n, byte b) {
		return false;
	}
	
	
	/**
	 * Hides the tooltip and reselects the current grid entry.
	 */
	public final void useSecondaryItems() {
		super.tooltipShown = false;
		this.selectSlot();
	}
	
	
	/**
	 * Takes the entry at selectedIndex and sets the put-in label with parameter 1. If that entry
	 * is null, the earlier selectedItem is kept and its links are returned.
	 */
	public final ObjectList prepareSelection() {
		ObjectList links = null;
		final Item item;
		if ((item = (Item) super.items.get(super.selectedIndex)) != null) {
			super.selectedItem = item;
			super.actionButton.text = GameText.putInLabel;
			super.actionButton.actionParam = 1;
		}
		if (super.selectedItem != null) {
			links = super.selectedItem.getLinks();
		}
		return links;
	}
	
	
	/**
	 * Called once per tick. In mode 0, slotOffset 0 means the flight has not started, and
	 * otherwise holds the tick at which it lands. Checks happen only on multiples of 5, so a
	 * flight started at tick 5 with end 21 lands at tick 25.
	 */
	public final void updateAnimation() {
		if (type == 0) {
			// Move the item from the first slot to the second, stepping every 5 ticks
			if (state == 1) {
				++stateTimer;
				if (stateTimer % 5 == 0) {
					if (slotOffset == 0) {
						addEffect((short) 75, 0, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2, slotPositions[1][0] + slotSize / 2, slotPositions[1][1] + slotSize / 2);
						UpgradeMenu.slots[0].isSelected = true;
						slotOffset = stateTimer + 11 + (panelWidth - padding * 3 - gridWidth) / 6 * 4 / 5;
					} else if (stateTimer >= slotOffset) {
						addEffect((short) 53, 0, slotPositions[1][0] + slotSize / 2, slotPositions[1][1] + slotSize / 2, slotPositions[1][0] + slotSize / 2, slotPositions[1][1] + slotSize / 2);
						state = 0;
						stateTimer = 0;
						slotOffset = 0;
						// Landing empties the first slot, because the moved item is shown only as
						// an effect.
						UpgradeMenu.slots[0] = null;
						if (UpgradeMenu.slots[1] != null) {
							UpgradeMenu.slots[1].isSelected = false;
						}
					}
				}
			}
		} else if (type == 10 || type == 11 || type == 13) {
			updateResult();
		} else if (type == 8) {
			updateResult();
		} else if (type != 2 && type != 19 && type != 3 && type != 4 && type != 7 && type != 14 && type != 15) {
			if (type == 1) {
				updateResult();
			} else if (type == 12) {
				if (state == 1) {
					++stateTimer;
					// Mode 12 plays both effects at tick 2 and shows the result message at tick
					// 30.
					if (stateTimer == 2) {
						addEffect((short) 76,0, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2);
						addEffect((short) 53,0, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2, slotPositions[0][0] + slotSize / 2, slotPositions[0][1] + slotSize / 2);
					}
					if (stateTimer >= 30) {
						state = 0;
						stateTimer = 0;
						GameMain.showMessage(this.soundName);
					}
				}
			} else if (type == 21) {
				updateResult();
			}
		}
		else {
			// Modes 2, 3, 4, 7, 14, 15 and 19 fly the item in state 1, wait in state 2 and then
			// show the message.
			if (this.state == 1) {
				++this.stateTimer;
				if (slotOffset == 0) {
					int n = 0;
					if (this.type == 7) {
						// Mode 7 resets the item level and moves every effect point a quarter slot
						// down and right.
						UpgradeMenu.slots[0].level = 0;
						n = slotSize / 4;
					} else {
						UpgradeMenu.slots[0].isSelected = true;
					}
					addEffect((short) 75,0, slotPositions[0][0] + slotSize / 2 + n, slotPositions[0][1] + slotSize / 2 + n, slotPositions[1][0] + slotSize / 2 + n, slotPositions[1][1] + slotSize / 2 + n);
					if (this.catalyst != null) {
						// The catalyst flies from slotSize + 2 above the first slot to the second
						// and is used up.
						this.addEffect((short) 75,0, slotPositions[0][0] + slotSize / 2 + n, slotPositions[0][1] + slotSize / 2 + n - slotSize - 2, slotPositions[1][0] + slotSize / 2 + n, slotPositions[1][1] + slotSize / 2 + n);
						this.catalyst = null;
					}
					// The flight ends 11 ticks plus four fifths of a spacing later. With padding 10,
					// panelWidth 200 and gridWidth 128 this is 42 / 6 * 4 / 5 = 5, so the end tick
					// is stateTimer + 16. Unlike type 0, this branch checks every tick.
					slotOffset = this.stateTimer + 11 + (panelWidth - padding * 3 - gridWidth) / 6 * 4 / 5;
				} else if (this.stateTimer >= slotOffset) {
					int n = 0;
					if (this.type == 7) {
						n = slotSize / 4;
					}
					this.addEffect((short) 53,0, slotPositions[1][0] + slotSize / 2 + n, slotPositions[1][1] + slotSize / 2 + n, slotPositions[1][0] + slotSize / 2 + n, slotPositions[1][1] + slotSize / 2 + n);
					this.state = 2;
					this.stateTimer = 0;
					slotOffset = 0;
					if (UpgradeMenu.slots[0] != null) {
						// Mode 7 sets the result level from PacketHandlers.flags. Other modes move
						// the first item into the second slot, except mode 4, which keeps what the
						// second slot holds.
						if (this.type == 7) {
							UpgradeMenu.slots[1].level = PacketHandlers.flags;
						} else {
							if (this.type != 4) {
								UpgradeMenu.slots[1] = UpgradeMenu.slots[0];
							}
							if (UpgradeMenu.slots[1] != null) {
								UpgradeMenu.slots[1].isSelected = false;
							}
							UpgradeMenu.slots[0] = null;
							this.catalyst = null;
						}
					}
					if (this.type == 14) {
						for (int i = 0; i < items.size(); ++i) {
							final Item item;
							// Every matching kind 3 entry overwrites the second slot with a copy
							// of count 0, so the last match wins.
							if ((item = (Item) items.get(i)).kind == 3 && item.itemId == this.targetId) {
								final Item item2 = new Item((byte) 3, item.itemId, item.subId, (short) 0, item.slot, item.level);
								UpgradeMenu.slots[1] = item2;
							}
						}
					}
				}
			} else if (this.state == 2) {
				++this.stateTimer;
				// The pause lasts 20 ticks before the message and the return to idle.
				if (this.stateTimer >= 20) {
					this.state = 0;
					this.stateTimer = 0;
					slotOffset = 0;
					GameMain.showMessage(this.soundName);
				}
			}
		}
	}
	
	
	public final void refreshCatalyst() {
		// Mode 2 shows the catalyst frame only when the first item's hasSubtitle is 4 or more, and
		// otherwise drops the catalyst. Modes 15 and 19 show the frame whenever the first slot is
		// filled.
		if (this.type == 2) {
			this.hasCatalyst = false;
			if (UpgradeMenu.slots[0] != null) {
				if (UpgradeMenu.slots[0].hasSubtitle >= 4) {
					this.hasCatalyst = true;
					return;
				}
				this.catalyst = null;
			}
		} else if (this.type == 19) {
			this.hasCatalyst = false;
			if (UpgradeMenu.slots[0] != null) {
				this.hasCatalyst = true;
				return;
			}
		} else if (this.type == 15) {
			this.hasCatalyst = false;
			if (UpgradeMenu.slots[0] != null) {
				this.hasCatalyst = true;
			}
		}
	}
	
	
	public final Widget getExtraButton() {
		// Returns the menu button for every mode except 19 and 21, which have none, as in
		// layoutSlots.
		if (this.type == 19 || this.type == 21) {
			return null;
		}
		return cancelButton;
	}
	
	
	/**
	 * Removes only the first grid entry with this id, whatever its kind.
	 */
	public final void removeItem(short n) {
		for (int i = 0; i < items.size(); ++i) {
			if (((Item) items.get(i)).itemId == n) {
				items.removeAt(i);
				break;
			}
		}
	}
	
	
	/**
	 * Switches confirm between action 22, used while the slot is empty, and action 23, used while
	 * it is filled.
	 */
	public final void updateButtonImage() {
		if (UpgradeMenu.slots[0] == null) {
			confirmButton.text = GameText.inspectLabel;
			confirmButton.actionId = 22;
		} else {
			confirmButton.text = GameText.removeStoneLabel;
			confirmButton.actionId = 23;
		}
	}
	
	public static void clears() {
		instance104 = null;
	}

	public static void noop() {
		return;
	}
	
	/**
	 * Adds 134 to IntRegistry and then calls the empty noop.
	 */
	public static void cinitclone() {
		IntRegistry.add(134);
		noop();
	}
	
	static {
		// Class setup registers 126 with Static and then runs cinitclone.
		Static.regClass(126);
		cinitclone();
	}
}
