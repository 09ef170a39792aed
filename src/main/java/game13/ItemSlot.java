/*
 * Runs a panel that places one or two item slots beside a scrollable inventory grid and turns
 * slot-panel kinds into layouts, buttons and server requests. layoutSlots must run first, because
 * it builds the slot positions, the slotItems array and the buttons that the other methods read.
 * Button presses come back through onDrag by action id, which either edits slot state locally or
 * sends a request through MessageSender. updatePhase then plays the transfer animation while phase
 * is 1 or 2, moving items between slots. drawStatus, drawOverlay and drawSelection paint
 * kind-specific text, the extra held item and the grid marker from the same shared slot state.
 */
package game13;

public final class ItemSlot extends ItemGridPanel2 {
	/**
	 * Item id that updatePhase looks for among type-3 entries of itemList when a kind-14 transfer
	 * ends; the match is copied into the second slot.
	 */
	public short pendingId = -1;
	/**
	 * Extra item picked in case 0 for kinds 2, 19 and 15. drawOverlay draws it above the first
	 * slot, actions 3 and 20 send its id, and updatePhase clears it once a transfer starts.
	 */
	private Item selectedItem3;
	/**
	 * Makes drawOverlay show the held-item box for kinds other than 19; layoutSlots and
	 * refreshHeld set it.
	 */
	private boolean showHeldItem = false;
	/**
	 * Amount-entry dialog opened by action 9 and read by action 6.
	 */
	private PromptDialog countInput;
	public int slotIndex = 0;
	/**
	 * Percentage that drawStatus shows for kinds 8 and 13.
	 */
	public byte successPercent = 0;
	public ObjectList itemList2 = new ObjectList();
	public short selectedIndex2 = -1;
	public String label = "";
	/**
	 * Cleared by clears(); nothing else in this class writes it.
	 */
	public static ItemSlot instance24;

	static {
		// Registers with Static, then cinitclone registers with Player2.
		Static.regClass(126);
		cinitclone();
	}

	/**
	 * Passes the panel kind and -1 to the grid panel; layoutSlots overwrites kind again.
	 */
	public ItemSlot(final byte kind) {
		super(kind, -1);
	}

	/** Sets up slot positions, button layout, and panel geometry for every slot-panel kind. */
	@Override
	public final void layoutSlots(final byte slotKind, final int maxPages) {
		// Stored first because the branches below, onDrag and every draw method switch on kind.
		kind = slotKind;
		// Free width right of the grid is panelWidth11 - 3*margin - gridWidth; the first slot sits
		// one sixth of it plus 4 px past the grid. Example: width 200, margin 10, grid 100 gives
		// free 70, 70/6 = 11, so leftCol = panelX + 115.
		final int leftCol = panelX + gridWidth + (panelWidth11 - margin * 3 - gridWidth) / 6 + 4;
		// Top of a cell centred vertically in the panel.
		final int midY = panelY + panelHeight11 / 2 - cellSize / 2;
		// Clears the extra item and held flag so a selection from the previous kind does not carry
		// into this one.
		selectedItem3 = null;
		showHeldItem = false;
		// Kind 21 uses one slot, shifted 1.5 cells right and two thirds of a cell down; with
		// cellSize 24 that is +36 and +16.
		if (slotKind == 21) {
			slotPositions = new int[1][2];
			slotPositions[0][0] = leftCol + cellSize * 3 / 2;
			slotPositions[0][1] = midY + (cellSize << 1) / 3;
		} else {
			slotPositions = new int[2][2];
			slotPositions[0][0] = leftCol;
			slotPositions[0][1] = midY;
			// The second slot is four sixths of the free width right of the first; with free width
			// 70 that is 11 << 2 = 44 px.
			slotPositions[1][0] = leftCol + ((panelWidth11 - margin * 3 - gridWidth) / 6 << 2);
			slotPositions[1][1] = midY;
			if (slotKind == 19) {
				// Lowers kind 19's slot by cellSize - 5, leaving room for the held box drawOverlay
				// puts 2*cellSize - 5 above it.
				slotPositions[0][1] = midY + cellSize - 5;
			}
		}
		// Requires gridWidth >= cellSize, because the next line divides by columns.
		columns = gridWidth / cellSize;
		// Rows are ceil(capacity / columns), written as (capacity - 1) / columns + 1. Example:
		// capacity 30, columns 4 gives 8 rows; at 24 px per row with gridHeight 120 the scroll
		// range is 192 - 120 = 72. Capacity 0 still counts one row, since -1 / 4 truncates to 0.
		final int scrollMax = ((Inventory.capacity - 1) / columns + 1) * cellSize - gridHeight;
		scrollbar = new ScrollBar(gridX, gridY, gridWidth, gridHeight, scrollMax, true);
		// Default buttons carry action ids 0, 1 and 10, which onDrag dispatches; the kind chain
		// below may replace the primary button.
		actionButton = new Widget(GameStrings.selectLabel, 0, this);
		primaryButton = new Widget(GameStrings.defaultActionLabel, 1, this);
		secondaryButton = new Widget(GameStrings.switchPanelLabel, 10, this);
		title = GameStrings.defaultTitle;
		// Each branch sets filterMode, a primary button with its own action id, and the title.
		// Kinds 8 and 14 leave filterMode as it was, and unlisted kinds keep action id 1 and the
		// default title.
		if (slotKind == 1) {
			filterMode = 2;
			primaryButton = new Widget(GameStrings.kind1ActionLabel, 2, this);
			title = GameStrings.kind1Title;
		} else if (slotKind == 21) {
			filterMode = 1;
			primaryButton = new Widget(GameStrings.kind1ActionLabel, 22, this);
			title = GameStrings.kind1Title;
		} else if (slotKind == 2) {
			filterMode = 4;
			primaryButton = new Widget(GameStrings.kind2ActionLabel, 3, this);
			title = GameStrings.kind2Title;
		} else if (slotKind == 3) {
			filterMode = 2;
			primaryButton = new Widget(GameStrings.kind3ActionLabel, 4, this);
			title = GameStrings.kind3Title;
		} else if (slotKind == 4) {
			filterMode = 1;
			primaryButton = new Widget(GameStrings.kind4ActionLabel, 5, this);
			auxButton = new Widget(GameStrings.allAmountLabel, 8, this);
			title = GameStrings.kind4Title;
		} else if (slotKind == 7) {
			filterMode = 3;
			primaryButton = new Widget(GameStrings.kind7ActionLabel, 7, this);
			title = GameStrings.kind7Title;
		} else if (slotKind == 8) {
			primaryButton = new Widget(GameStrings.kind8ActionLabel, 12, this);
			title = GameStrings.kind8Title;
		} else if (slotKind == 10) {
			filterMode = 2;
			primaryButton = new Widget(GameStrings.kind10ActionLabel, 13, this);
			title = GameStrings.kind10Title;
		} else if (slotKind == 11) {
			filterMode = 2;
			primaryButton = new Widget(GameStrings.kind11ActionLabel, 14, this);
			title = GameStrings.kind11Title;
		} else if (slotKind == 12) {
			filterMode = 3;
			primaryButton = new Widget(GameStrings.kind12ActionLabel, 15, this);
			title = GameStrings.kind12Title;
			// Kind 12 swaps in a single slot centred in the free area, so slotItems below gets
			// length 1.
			slotPositions = new int[1][2];
			slotPositions[0][0] = panelX + gridWidth + (panelWidth11 - margin * 3 - gridWidth) / 2;
			slotPositions[0][1] = midY;
		} else if (slotKind == 13) {
			filterMode = 1;
			primaryButton = new Widget(GameStrings.kind12ActionLabel, 18, this);
			title = GameStrings.kind13Title;
		} else if (slotKind == 14) {
			primaryButton = new Widget(GameStrings.kind14ActionLabel, 19, this);
			title = GameStrings.kind14Title;
		} else if (slotKind == 15) {
			filterMode = 5;
			primaryButton = new Widget(GameStrings.kind2ActionLabel, 20, this);
			title = GameStrings.kind2Title;
		} else if (slotKind == 19) {
			filterMode = 5;
			// Kind 19 shares action 3 with kind 2 and also turns on the held-item box from the
			// start.
			primaryButton = new Widget(GameStrings.kind2ActionLabel, 3, this);
			title = GameStrings.kind2Title;
			showHeldItem = true;
		}
		PanelPainter.attachSlot(secondaryButton, 2);
		// Kinds 19 and 21 get no panel-switch button, the same kinds for which getInfoButton
		// returns null.
		if (slotKind != 19 && slotKind != 21)
			secondaryButtons.add(secondaryButton);
		// In touch mode the primary button moves near the bottom, centred in the free area plus
		// three quarters of a cell, and joins secondaryButtons.
		if (GameScreen3.touchMode) {
			primaryButton.configure(panelX + gridWidth + (panelWidth11 - margin * 3 - gridWidth) / 2 + cellSize * 3 / 4, panelY + panelHeight11 - Widget.buttonHeight / 2 - 10,
					null, primaryButton.text);
			secondaryButtons.add(primaryButton);
		}
		// Sized from the final slotPositions, so it gets one entry for kinds 12 and 21 and two for
		// the rest.
		slotItems = new Item[slotPositions.length];
		if (!GameScreen3.touchMode) {
			PanelPainter.attachSlot(primaryButton, 1);
			// Close label is the two close strings joined by one space.
			closeButton.text = new StringBuffer().append(GameStrings.closeTextStart).append(" ").append(GameStrings.closeTextEnd).toString();
			if (slotKind != 19 && slotKind != 21)
				moveImages = secondaryButton;
			fireImages = primaryButton;
		}
		if (GameScreen3.isLayoutVisible()) {
			pvpIcons = closeButton;
			activeButton = primaryButton;
		}
		// Re-applies an existing grid selection to the new layout, except for kind 21.
		if (selectedIndex >= 0 && slotKind != 21)
			selectSlot();
	}

	/** Dispatches slot-panel actions by action id. */
	@Override
	public final void onDrag(final int actionId, final int amount) {
		// Action ids come from the widgets built in layoutSlots and below. amount is the extra
		// number passed in, used as the quantity, the sent byte (cases 11 and 17) or ignored.
		switch (actionId) {
			case -1:
				// Returns to the parent panel, reopening it with its own parent; with no parent
				// the client reconnects.
				if (parentPanel != null)
					parentPanel.open(parentPanel.parentPanel);
				else
					GameScreen3.clientState.reconnect();
				break;
			// Acts on the grid-selected item; the chain picks a per-kind behaviour, and most
			// branches break so that only one request goes out.
			case 0:
				if (selectedItem != null) {
					// Kind 21 only fills its slot locally; the request is sent later by action 22.
					if (kind == 21) {
						slotItems[0] = selectedItem;
						break;
					}
					MessageSender messageSender;
					if (kind == 0) {
						messageSender = MessageSender.getInstance();
						messageSender.sendByteByteShortByteShort((byte) 0, (byte) 0, selectedItem.itemId, selectedItem.type, (short) 1);
					} else {
						// Kind 4 asks for an amount first: "all" (action 8) or custom (action 9,
						// which opens the input dialog).
						if (kind == 4) {
							if (auxButton == null)
								auxButton = new Widget(GameStrings.allAmountLabel, 8, this);
							ObjectList choices;
							(choices = new ObjectList()).add(auxButton);
							choices.add(new Widget(GameStrings.customAmountLabel, 9, this));
							GameScreen3.openDialog(GameStrings.amountDialogTitle, choices, true);
							break;
						}
						if (kind == 7) {
							messageSender = MessageSender.getInstance();
							messageSender.sendByteTwoShorts((byte) 1, selectedItem.itemId, (short) 0);
							break;
						}
						if (kind == 8) {
							MessageSender.getInstance().sendByteShortByteShortC((byte) 14, selectedItem.itemId, selectedItem.type, (short) 1);
							break;
						}
						// Kind 13 shows a two-option menu; both options use action 17 with amounts
						// 28 and 29, which case 17 sends as the sub-action byte.
						if (kind == 13) {
							ObjectList options;
							(options = new ObjectList()).add(new Widget(GameStrings.kind13FirstOption, 17, 28, this));
							options.add(new Widget(GameStrings.kind13SecondOption, 17, 29, this));
							GameScreen3.touchPad.showMenu(options, 2, GameStrings.kind13Title);
							break;
						}
						if (kind == 2) {
							// For kinds 2, 19 and 15 a type-3 item is sent at once; other accepted
							// types toggle selectedItem3 instead of sending anything. Picking the
							// same id again clears it, and only the ids tested here are accepted.
							if (selectedItem.type == 3) {
								messageSender = MessageSender.getInstance();
								messageSender.sendByteByteShortByteShortNeg(kind, (byte) 1, selectedItem.itemId, selectedItem.type, (short) amount);
								break;
							}
							if (selectedItem.type == 4) {
								if (selectedItem3 != null && selectedItem.itemId == selectedItem3.itemId) {
									selectedItem3 = null;
									break;
								}
								if (selectedItem.itemId == 323 || selectedItem.itemId == 339) {
									selectedItem3 = selectedItem;
									break;
								}
							}
							break;
						}
						if (kind == 19) {
							if (selectedItem.type == 3) {
								messageSender = MessageSender.getInstance();
								messageSender.sendByteByteShortByteShortNeg(kind, (byte) 1, selectedItem.itemId, selectedItem.type, (short) amount);
								break;
							}
							if (selectedItem.type == 4) {
								if (selectedItem3 != null && selectedItem.itemId == selectedItem3.itemId) {
									selectedItem3 = null;
									break;
								}
								if (selectedItem.itemId == 457) {
									selectedItem3 = selectedItem;
									break;
								}
							}
							break;
						}
						if (kind == 15) {
							if (selectedItem.type == 3) {
								messageSender = MessageSender.getInstance();
								messageSender.sendByteByteShortByteShortNeg(kind, (byte) 1, selectedItem.itemId, selectedItem.type, (short) amount);
								break;
							}
							// Kind 15 accepts any type -8 item as the extra item, with no id
							// check.
							if (selectedItem.type == -8) {
								if (selectedItem3 != null && selectedItem.itemId == selectedItem3.itemId) {
									selectedItem3 = null;
									break;
								}
								selectedItem3 = selectedItem;
								break;
							}
							break;
						}
						// Remaining kinds send sub-action 1 with the selected item and the drag
						// amount.
						messageSender = MessageSender.getInstance();
						messageSender.sendByteByteShortByteShortNeg(kind, (byte) 1, selectedItem.itemId, selectedItem.type, (short) amount);
						if ((kind == 2 || kind == 3 || kind == 4 || kind == 15) && slotItems[1] != null)
							slotItems[1] = null;
					}
				}
				break;
			case 1:
				// Requests the first slot's item with sub-byte 1; an empty slot only shows a
				// message.
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.emptySlotMessage);
				} else {
					MessageSender messageSender = MessageSender.getInstance();
					messageSender.sendByteByteShortByteShort((byte) 0, (byte) 1, slotItems[0].itemId, slotItems[0].type, (short) 1);
				}
				break;
			case 2:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
				} else if (slotItems[1] == null) {
					GameScreen3.showMessage(GameStrings.missingSecondItemMessage);
				} else {
					MessageSender messageSender = MessageSender.getInstance();
					messageSender.sendByteByteShortByteShortNeg(kind, (byte) 4, (short) 0, (byte) 0, (short) 0);
				}
				break;
			case 3:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
				} else {
					// The second slot is cleared before the request.
					if (slotItems[1] != null)
						slotItems[1] = null;
					// With an extra item, id 339 sends sub-action 33, id 323 sends 34, and kind 19
					// sends the alternate message carrying the extra id. Any other extra item
					// sends nothing; without one, sub-action 7 is sent.
					if (selectedItem3 != null) {
						MessageSender messageSender;
						if (selectedItem3.itemId == 339) {
							messageSender = MessageSender.getInstance();
							messageSender.sendByteByteShortByteShortNeg(kind, (byte) 33, slotItems[0].itemId, slotItems[0].type, (short) 1);
							break;
						}
						if (selectedItem3.itemId == 323) {
							messageSender = MessageSender.getInstance();
							messageSender.sendByteByteShortByteShortNeg(kind, (byte) 34, slotItems[0].itemId, slotItems[0].type, (short) 1);
							break;
						}
						if (kind == 19) {
							new StringBuffer().append(" potionBua id = ").append(selectedItem3.itemId);
							MessageSender messageSender2 = MessageSender.getInstance();
							messageSender2.sendByteShortByteShortAlt(kind, slotItems[0].itemId, slotItems[0].type, selectedItem3.itemId);
							break;
						}
						break;
					}
					MessageSender messageSender2;
					(messageSender2 = MessageSender.getInstance()).sendByteByteShortByteShortNeg(kind, (byte) 7, slotItems[0].itemId, slotItems[0].type, (short) 1);
				}
				break;
			case 4:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
				} else {
					if (slotItems[1] != null)
						slotItems[1] = null;
					MessageSender messageSender = MessageSender.getInstance();
					messageSender.sendByteByteShortByteShortNeg(kind, (byte) 6, slotItems[0].itemId, slotItems[0].type, (short) 1);
				}
				break;
			case 5:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
				} else {
					// Sub-action 5 sends the first slot's charges as the quantity.
					if (slotItems[1] != null)
						slotItems[1] = null;
					MessageSender messageSender = MessageSender.getInstance();
					messageSender.sendByteByteShortByteShortNeg(kind, (byte) 5, slotItems[0].itemId, slotItems[0].type, slotItems[0].charges);
				}
				break;
			case 6:
				// Anything that fails inside the try, including a null countInput or non-numeric
				// text, falls back to 1, and negative input becomes 1. Zero passes through.
				// Examples: "abc" gives 1, "-3" gives 1, "7" gives 7.
				final PromptDialog dlg = countInput;
				int qty = 1;
				try {
					final String val = dlg.inputBox.getText();
					qty = Integer.parseInt(val);
					if (qty < 0)
						qty = 1;
				} catch (Exception ex) {
					qty = 1;
				}
				// applyCount then caps the quantity at what the player holds.
				applyCount(qty);
				GameScreen3.clearDialogs();
				break;
			case 7:
				// Sends both slot item ids; does nothing unless both slots are filled.
				if (slotItems[0] != null && slotItems[1] != null) {
					MessageSender messageSender = MessageSender.getInstance();
					messageSender.sendByteTwoShorts((byte) 2, slotItems[0].itemId, slotItems[1].itemId);
				}
				break;
			case 8:
				// "All" uses the selected item's full charge count, which applyCount caps again.
				if (selectedItem != null)
					applyCount(selectedItem.charges);
				GameScreen3.clearDialogs();
				break;
			case 9:
				// Replaces the choice dialog with an input dialog whose confirm widget triggers
				// action 6.
				GameScreen3.clearDialogs();
				countInput = GameScreen3.createChoiceDialog(GameStrings.amountDialogTitle, new Widget(GameStrings.confirmLabel, 6, 0, this), GameStrings.kind4Title);
				GameScreen3.activePopup = countInput;
				break;
			case 10:
				// Builds the panel-switch menu, leaving out the current kind; the close button is
				// listed only outside touch mode. Each entry is action 11 with a distinct amount.
				final ObjectList choices = new ObjectList();
				if (!GameScreen3.touchMode)
					choices.add(this.closeButton);
				if (this.kind != 1)
					choices.add(new Widget(GameStrings.kind1Title, 11, 9, this));
				if (this.kind != 4)
					choices.add(new Widget(GameStrings.kind4Title, 11, 12, this));
				if (this.kind != 2)
					choices.add(new Widget(GameStrings.kind2Title, 11, 10, this));
				if (this.kind != 3)
					choices.add(new Widget(GameStrings.kind3Title, 11, 13, this));
				if (this.kind != 6)
					choices.add(new Widget(GameStrings.kind6Title, 11, 11, this));
				GameScreen3.touchPad.showMenu(choices, 2, GameStrings.switchPanelLabel);
				break;
			case 11:
				MessageSender messageSender = MessageSender.getInstance();
				// Sends the switch choice's amount as the leading byte with zeroed fields.
				messageSender.sendByteShortByteAlt((byte) amount, (short) 0, (byte) 0);
				break;
			case 12:
				// Needs both slots, but sends only the first slot's id, type and charges with code
				// 17.
				if (slotItems[0] != null && slotItems[1] != null) {
					MessageSender messageSender3;
					(messageSender3 = MessageSender.getInstance())
							.sendByteShortByteShortC((byte) 17, slotItems[0].itemId, slotItems[0].type, slotItems[0].charges);
				}
				break;
			case 13:
				// Actions 13 to 16 check the required slots, then send sub-actions 20, 22, 24 and
				// 26 with zeroed item fields.
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				if (slotItems[1] == null) {
					GameScreen3.showMessage(GameStrings.missingExtraItemMessage);
					break;
				}
				MessageSender messageSender2;
				(messageSender2 = MessageSender.getInstance()).sendByteByteShortByteShortNeg(kind, (byte) 20, (short) 0, (byte) 0, (short) 0);
				break;
			case 14:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				if (slotItems[1] == null) {
					GameScreen3.showMessage(GameStrings.missingExtraItemMessage);
					break;
				}
				MessageSender messageSender3;
				(messageSender3 = MessageSender.getInstance()).sendByteByteShortByteShortNeg(kind, (byte) 22, (short) 0, (byte) 0, (short) 0);
				break;
			case 15:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				MessageSender messageSender4;
				(messageSender4 = MessageSender.getInstance()).sendByteByteShortByteShortNeg(kind, (byte) 24, (short) 0, (byte) 0, (short) 0);
				break;
			case 16:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				MessageSender.getInstance().sendByteByteShortByteShortNeg(kind, (byte) 26, (short) 0, (byte) 0, (short) 0);
				break;
			case 17:
				// Sends the menu amount as the sub-action for the grid-selected item.
				if (selectedItem == null)
					break;
				MessageSender.getInstance().sendByteByteShortByteShortNeg(kind, (byte) amount, selectedItem.itemId, selectedItem.type, (short) 0);
				break;
			case 18:
				// Same sub-action 26 as action 16, but it needs both slots.
				if (slotItems[0] != null && slotItems[1] != null) {
					MessageSender.getInstance().sendByteByteShortByteShortNeg(kind, (byte) 26, (short) 0, (byte) 0, (short) 0);
					break;
				}
				GameScreen3.showMessage(GameStrings.missingItemsMessage);
				break;
			case 19:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingItemsMessage);
					break;
				}
				// Marks the second slot's item selected before sub-action 31 is sent.
				if (slotItems[1] != null)
					slotItems[1].selected = true;
				MessageSender.getInstance().sendByteByteShortByteShortNeg(kind, (byte) 31, (short) 0, (byte) 0, (short) 0);
				break;
			case 20:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				// Clears the second slot, then sends the extra item's id, or -1 when none is
				// chosen.
				if (slotItems[1] != null)
					slotItems[1] = null;
				if (selectedItem3 != null) {
					MessageSender.getInstance()
							.sendByteShortByteShortAlt2(kind, slotItems[0].itemId, slotItems[0].type, selectedItem3.itemId);
					break;
				}
				MessageSender.getInstance().sendByteShortByteShortAlt2(kind, slotItems[0].itemId, slotItems[0].type, (short) -1);
				break;
			case 22:
				if (slotItems[0] == null) {
					GameScreen3.showMessage(GameStrings.missingFirstItemMessage);
					break;
				}
				// Only kind 21 sends, and it plays effect 53 centred on its single slot.
				if (kind == 21) {
					MessageSender.getInstance().sendByteShortD((byte) 2, slotItems[0].itemId);
					addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
							slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				}
				break;
			case 23:
				// Kind-21 counterpart to action 22 with code 3; refreshButton switches between the
				// two ids.
				if (slotItems[0] != null && kind == 21)
					MessageSender.getInstance().sendByteShortD((byte) 3, slotItems[0].itemId);
				break;
		}
	}

	/**
	 * Looks up the selected item in itemList by type and id; if it is not found nothing is sent.
	 * The count is capped at the found entry's charges, e.g. 50 requested with 12 held sends 12.
	 */
	private void applyCount(final int count) {
		Item found;
		if ((found = Item.findByTypeAndId(selectedItem.type, selectedItem.itemId, itemList)) == null)
			return;
		int charges = count;
		if (charges > found.charges)
			charges = found.charges;
		if (selectedItem != null) {
			MessageSender messageSender = MessageSender.getInstance();
			messageSender.sendByteByteShortByteShortNeg(kind, (byte) 1, selectedItem.itemId, selectedItem.type, (short) charges);
		}
	}

	@Override
	public final void drawStatus(final GfxContext g) {
		// Kind 4 maps the first slot's id to a rate index: (id - 44) % 6, or (id - 221) % 6 for
		// ids from 221. Id 50 shows levelTable[1], id 223 shows levelTable[3].
		if (kind == 4) {
			if (slotItems[0] != null) {
				int ri = (slotItems[0].itemId - 44) % 6;
				if (slotItems[0].itemId >= 221)
					ri = (slotItems[0].itemId - 221) % 6;
				if (ri + 1 < levelTable.length)
					Fonts.font.drawText(g, new StringBuffer().append(GameStrings.rate).append(levelTable[ri + 1]).append("%").toString(), labelX, gridY, 0);
			}
		} else if (kind == 7) {
			// The first call while phase is 0 only loads the sprite, so it appears from the next
			// frame on.
			if (phase == 0) {
				if (PanelPainter.cachedSprite16 == null)
					PanelPainter.cachedSprite16 = SizedImage.loadScaled("/interface/muiten.png");
				else
					g.drawRegion(PanelPainter.cachedSprite16, 20, 0, 33, 14, 0, panelX + gridWidth + (panelWidth11 - gridWidth) / 2 - 2, slotPositions[0][1] + cellSize, 33);
			}
		} else if (kind == 8) {
			if (slotItems[0] != null)
				Fonts.font.drawText(g, new StringBuffer().append(GameStrings.rate).append(successPercent).append("%").toString(), labelX, gridY, 0);
		} else if (kind == 8) {
			if (slotItems[0] != null)
				Fonts.font.drawText(g, new StringBuffer().append(GameStrings.rate).append(successPercent).append("%").toString(), labelX, gridY, 0);
		} else if (kind == 11 || kind == 10) {
			// Rate shows "25" when the second slot's id is 226, otherwise "< 5". Ids 221 to 226
			// also get a second line from levelRanges, e.g. 223 uses index 2.
			if (slotItems[1] != null) {
				String ts = "< 5";
				if (slotItems[1].itemId == 226)
					ts = "25";
				Fonts.font.drawText(g, new StringBuffer().append(GameStrings.rate).append(ts).append("%").toString(), labelX, gridY, 0);
				if (slotItems[1].itemId >= 221 && slotItems[1].itemId <= 226)
					Fonts.font.drawText(g, new StringBuffer().append(GameStrings.subtractCraft).append(GameStrings.levelRanges[slotItems[1].itemId - 221]).toString(),
							labelX, gridY + GameScreen3.rowHeight, 0);
			}
		} else if (kind == 13 && slotItems[0] != null && slotItems[1] != null)
			Fonts.font.drawText(g, new StringBuffer().append(GameStrings.rate).append(successPercent).append("%").toString(), labelX, gridY, 0);
	}

	@Override
	public final void drawOverlay(final GfxContext g) {
		// Kind 19's box sits 2*cellSize - 5 above the slot, matching the slot drop in layoutSlots;
		// other kinds draw it cellSize + 3 above when showHeldItem is set.
		if (kind == 19) {
			PanelPainter.drawTwoToneBox(g, slotPositions[0][0], slotPositions[0][1] - 2 * cellSize + 5, cellSize, cellSize, (byte) 1, 3);
			if (selectedItem3 != null)
				selectedItem3.drawFull(g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - 2 * cellSize + 5, cellSize, selectedItem3.subType,
						(short) 1);
		} else if (showHeldItem) {
			PanelPainter.drawTwoToneBox(g, slotPositions[0][0], slotPositions[0][1] - cellSize - 3, cellSize, cellSize, (byte) 1, 3);
			if (selectedItem3 != null)
				selectedItem3.drawFull(g, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2 - cellSize - 3, cellSize, selectedItem3.subType,
						(short) 1);
		}
	}

	@Override
	public final void drawSelection(final GfxContext g, final int ix, final int iy, final Item item) {
		// Marks the grid cell whose item matches the first slot by both id and type.
		if (slotItems[0] != null && slotItems[0].itemId == item.itemId && slotItems[0].type == item.type)
			g.drawImage(PanelPainter.cachedSprite18, ix, iy - cellSize / 2 + 2, 36);
	}

	public final boolean hasItem(final short itemId, final byte type) {
		// Returns false for every argument.
		return false;
	}

	@Override
	public final void useSupplies() {
		// Ends dragging before re-selecting so the drop lands on the current selection.
		dragging = false;
		selectSlot();
	}

	@Override
	public final ObjectList selectItem() {
		ObjectList choices = null;
		Item found;
		// When the lookup returns null, selectedItem keeps its earlier value, so the returned
		// options may belong to the previous item, or be null if none was ever chosen.
		if ((found = (Item) itemList.get(selectedIndex)) != null) {
			selectedItem = found;
			actionButton.text = GameStrings.selectLabel;
			actionButton.state = 1;
		}
		if (selectedItem != null)
			choices = selectedItem.getDefaultOptions();
		return choices;
	}

	/** Advances the slot animation for the current panel kind. */
	@Override
	public final void updatePhase() {
		Item listItem;
		// Kind 0 advances only every fifth tick while phase is 1 and needs the first slot filled
		// when it starts.
		if (kind == 0) {
			if (phase == 1) {
				this.phaseTimer++;
				if (this.phaseTimer % 5 == 0) {
					if (this.phaseEnd == 0) {
						// Effect 75 runs from slot 0 to slot 1. phaseEnd adds 11 plus the slot gap
						// / 5; with a 44 px gap that is 5 + 11 + 8 = 24, so the check at tick 25
						// ends it.
						this.addEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2,
								this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
						slotItems[0].selected = true;
						this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
					} else if (this.phaseTimer >= this.phaseEnd) {
						// On arrival it plays effect 53 at slot 1, resets the phase and empties
						// slot 0.
						this.addEffect((short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2,
								this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
						this.phase = 0;
						this.phaseTimer = 0;
						this.phaseEnd = 0;
						slotItems[0] = null;
						if (slotItems[1] != null)
							slotItems[1].selected = false;
					}
				}
			}
		} else if (kind == 1 || kind == 10 || kind == 11 || kind == 13 || kind == 8 || kind == 21) {
			// These kinds do not animate here and delegate to selectSlot2.
			selectSlot2();
		} else if (kind == 2 || kind == 19 || kind == 3 || kind == 4 || kind == 7 || kind == 14 || kind == 15) {
			// These kinds step every tick: phase 1 moves the item, and phase 2 holds for 20 ticks
			// before showing statusText.
			if (phase == 1) {
				this.phaseTimer++;
				if (this.phaseEnd == 0) {
					int effOff = 0;
					// Kind 7 resets slot 0's upgradeLevel and shifts its effects a quarter cell;
					// other kinds mark slot 0 selected.
					if (this.kind == 7) {
						slotItems[0].upgradeLevel = 0;
						effOff = this.cellSize / 4;
					} else
						slotItems[0].selected = true;
					this.addEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + effOff, this.slotPositions[0][1] + this.cellSize / 2 + effOff,
							this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff);
					// A second effect starts from the held box one cell plus 2 px above slot 0,
					// and the extra item is used up.
					if (this.selectedItem3 != null) {
						this.addEffect((short) 75, 0, this.slotPositions[0][0] + this.cellSize / 2 + effOff,
								this.slotPositions[0][1] + this.cellSize / 2 + effOff - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + effOff,
								this.slotPositions[1][1] + this.cellSize / 2 + effOff);
						this.selectedItem3 = null;
					}
					// Same arrival formula as kind 0 but without the every-fifth-tick step, e.g. 1
					// + 11 + 8 = 20.
					this.phaseEnd = this.phaseTimer + 11 + ((this.panelWidth11 - this.margin * 3 - this.gridWidth) / 6 << 2) / 5;
				} else if (this.phaseTimer >= this.phaseEnd) {
					int effOff = 0;
					if (this.kind == 7)
						effOff = this.cellSize / 4;
					this.addEffect((short) 53, 0, this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff,
							this.slotPositions[1][0] + this.cellSize / 2 + effOff, this.slotPositions[1][1] + this.cellSize / 2 + effOff);
					this.phase = 2;
					this.phaseTimer = 0;
					this.phaseEnd = 0;
					if (slotItems[0] != null) {
						// Kind 7 copies TransferResult.level onto slot 1. Other kinds move slot 0
						// into slot 1, except kind 4, which keeps its current slot 1.
						if (this.kind == 7)
							slotItems[1].upgradeLevel = TransferResult.level;
						else {
							if (this.kind != 4)
								slotItems[1] = slotItems[0];
							if (slotItems[1] != null)
								slotItems[1].selected = false;
							slotItems[0] = null;
							this.selectedItem3 = null;
						}
					}
					// Kind 14 replaces slot 1 with a new type-3 Item built from the list entry
					// matching pendingId; if several match, the last one wins.
					if (this.kind == 14) {
						for (int pi = 0; pi < this.itemList.size(); pi++) {
							if ((listItem = (Item) this.itemList.get(pi)).type == 3 && listItem.itemId == this.pendingId) {
								Item copy = new Item((byte) 3, listItem.itemId, listItem.modelId, (short) 0, listItem.subType, listItem.upgradeLevel);
								slotItems[1] = copy;
							}
						}
					}
				}
			} else if (this.phase == 2) {
				this.phaseTimer++;
				if (this.phaseTimer >= 20) {
					this.phase = 0;
					this.phaseTimer = 0;
					this.phaseEnd = 0;
					GameScreen3.showMessage(this.statusText);
				}
			}
		} else if (kind == 12) {
			if (phase == 1) {
				this.phaseTimer++;
				// Kind 12 plays effects 76 and 53 on its single slot at tick 2 and finishes at
				// tick 30.
				if (this.phaseTimer == 2) {
					this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2,
							this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
					this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2,
							this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
				}
				if (this.phaseTimer >= 30) {
					this.phase = 0;
					this.phaseTimer = 0;
					GameScreen3.showMessage(this.statusText);
				}
			}
		}
	}

	public final void refreshHeld() {
		// Kind 2 shows the held box only when slot 0's hasBadge is at least 4, and otherwise drops
		// the extra item. Kinds 19 and 15 show it whenever slot 0 is filled, and other kinds are
		// left unchanged.
		if (kind == 2) {
			showHeldItem = false;
			if (slotItems[0] != null) {
				if (slotItems[0].hasBadge >= 4)
					showHeldItem = true;
				else
					selectedItem3 = null;
			}
		} else if (kind == 19) {
			showHeldItem = false;
			if (slotItems[0] != null)
				showHeldItem = true;
		} else if (kind == 15) {
			showHeldItem = false;
			if (slotItems[0] != null)
				showHeldItem = true;
		}
	}

	public final Widget getInfoButton() {
		// Kinds 19 and 21 have no switch button on their list, matching layoutSlots.
		if (kind == 19 || kind == 21)
			return null;
		return secondaryButton;
	}

	public final void removeItem(final short itemId) {
		// Removes only the first entry with this id, whatever its type.
		for (int i = 0; i < itemList.size(); i++) {
			if (((Item) itemList.get(i)).itemId == itemId) {
				itemList.removeAt(i);
				return;
			}
		}
	}

	public final void refreshButton() {
		// Toggles the primary button between action 22 (slot empty) and action 23 (slot filled),
		// the pair onDrag handles for kind 21.
		if (slotItems[0] == null) {
			primaryButton.text = GameStrings.kind1ActionLabel;
			primaryButton.kind = 22;
			return;
		}
		primaryButton.text = GameStrings.kind3ActionLabel;
		primaryButton.kind = 23;
	}

	public static void doNothing() { }

	public static void cinitclone() {
		// Registers with Player2 during static initialisation.
		Player2.register(134);
		doNothing();
	}

	/**
	 * Drops the static instance reference.
	 */
	public static void clears() { instance24 = null; }
}
