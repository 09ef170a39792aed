/*
 * Shows a list of Item rows 44 pixels high for one of seven modes (phase 0 to 6) and sends
 * requests for the selected item through PacketSender3, each carrying the phase, an action code
 * and the item's id and type. The list starts null and arrives through setItems, which rebuilds
 * the scroller and buttons; until then only an update button and a no-data message appear. Keys
 * and pointer taps move hitState, and selectItem then loads selected, rebuilds the pending effect
 * list and, in phase 3, picks buttons by the item's state. reset ticks each item's durability and
 * counts idle frames; after five, onIdleTimeout places the detail popup and its upgrade-compare
 * button.
 */
package game22;

public final class ShopWindow extends GamePanel {
	
	/**
	 * Null until setItems; every method that indexes it checks for null first.
	 */
	private ObjectList items;
	
	private DragScroller scroll;
	
	private Item selected;
	private ObjectList buttons;
	/**
	 * Effect list handed to drawTooltip; selectItem and the action 8 toggle rebuild it.
	 */
	private ObjectList pending;
	private ButtonWidget leftButton;
	private ButtonWidget rightButton;
	private ButtonWidget priceButton;
	private ButtonWidget sellButton;
	private ButtonWidget okButton;
	private ButtonWidget cancelButton;
	/**
	 * Action 8 button whose actionParam (0 or 1) picks which view handleDrag switches to next.
	 */
	private ButtonWidget tooltipButton;
	
	/**
	 * setItems compares this window with owner.selected to decide whether to refresh the
	 * selection.
	 */
	private ItemMenu owner;
	
	public ShopWindow(String title, ItemMenu parent, byte mode) {
		
		this.buttons = new ObjectList();
		this.pending = new ObjectList();
		this.owner = parent;
		this.label = title;
		this.items = null;
		this.phase = mode;
		
		// Phases 0 to 6 map to kinds 9, 10, 11, 7, 0, 12 and 13; any other phase leaves kind
		// unchanged.
		if (this.phase == 0) {
			this.kind = 9;
		} else if (this.phase == 1) {
			this.kind = 10;
		} else if (this.phase == 2) {
			this.kind = 11;
		} else if (this.phase == 3) {
			this.kind = 7;
		} else if (this.phase == 4) {
			this.kind = 0;
		} else if (this.phase == 5) {
			this.kind = 12;
		} else if (this.phase == 6) {
			this.kind = 13;
		}
		
		baseX = 28;
		if (showHint) {
			baseX = 32;
		}
		// Icons are 28 pixels, or 32 with the hint shown, and rows are 44 pixels high.
		marginX = 44;
		
		int totalRows = 0;
		if (this.items != null) {
			totalRows = this.items.size();
		}
		// items is still null here, so the range is negative until setItems builds a scroller for
		// the real list.
		int maxOffset = totalRows * marginX - innerHeight + maxLines * 3;
		this.scroll = new DragScroller(titleX, titleY, innerWidth, innerHeight, maxOffset, true);
		// Centers the list on the parent's panel; the scroller above was built before this move,
		// and setItems builds the next one with the new titleX.
		this.titleX = (parent.defaultHeight + panelWidth / 2 - innerWidth / 2) + 10;
		this.markVisible();
		this.createButtons();
		
	}
	
	private void createButtons() {	
		
		// Recreated on every rebuild, which resets its label and actionParam.
		this.tooltipButton = new ButtonWidget(GameTextTable.addPrefix, 8, this);
		this.buttons.clear();
		
		// Without a list only the update button (action 2) is shown and takes the center key slot
		// on key devices.
		if (this.items == null) {
			this.okButton = new ButtonWidget(GameTextTable.updateLabel, 2, this);
			InterfaceDrawer.positionWidget(okButton, 0);
			this.buttons.add(this.okButton);
			if (!MainCanvas.hasPointerEvents) {
				this.centerWidget = this.okButton;
			}
			this.topWidget = this.okButton;
			return;
		}
		
		// Phase 3 buttons are created but not added to the list; updateButtons adds them by item
		// state. Price and cancel share slot 1 since no state shows both.
		if (this.phase == 3) {
			this.sellButton = new ButtonWidget(GameTextTable.receiveBackLabel, 3, this);
			InterfaceDrawer.positionWidget(sellButton, 0);
			this.priceButton = new ButtonWidget(GameTextTable.sellLabel, 6, this);
			InterfaceDrawer.positionWidget(priceButton, 1);
			this.cancelButton = new ButtonWidget(GameTextTable.stopSellLabel, 5, this);
			InterfaceDrawer.positionWidget(cancelButton, 1);	
		} else {
			// Other phases show buy (action 0) and page (action 1); on key devices buy takes the
			// center slot and page the primary slot.
			this.leftButton = new ButtonWidget(GameTextTable.buyLabel, 0, this);
			InterfaceDrawer.positionWidget(leftButton, 0);
			this.rightButton = new ButtonWidget(GameTextTable.pageLabel, 1, this);
			InterfaceDrawer.positionWidget(rightButton, 1);
			this.buttons.add(this.leftButton);
			this.buttons.add(this.rightButton);
			if (!MainCanvas.hasPointerEvents) {
				this.primaryWidget = this.rightButton;
				this.centerWidget = this.leftButton;
			}
			this.lowerRightWidget = this.rightButton;
			this.topWidget = this.leftButton;
		}
		
	}
	
	/**
	 * minVal is the button's action code and maxVal its actionParam; actions 0, 3, 4 and 5 send
	 * request codes 0, 5, 7 and 6 for the selected item and do nothing without one.
	 */
	public final void handleDrag(int minVal, int maxVal) {
		
		switch (minVal) {
			
			case 0: {
				if (this.selected == null) {
					return;
				}
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)0, phase, selected.itemId, selected.type, (short)1);
				return;
			}
			case 3: {
				if (this.selected == null) {
					return;
				}
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)5, this.phase, this.selected.itemId, this.selected.type, (short)1);
				return;
			}
			case 4: {
				if (this.selected == null) {
					return;
				}
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)7, this.phase, this.selected.itemId, this.selected.type, (short)1);
				return;
			}
			case 5: {
				if (this.selected == null) {
					return;
				}
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)6, this.phase, this.selected.itemId, this.selected.type, (short)1);
				return;
			}
			case 8: {
				if (this.selected != null) {
					// Looks up the entry keyed by the decimal text of the selected item's typeKey
					// to compare upgrade levels.
					final Item item = (Item)WorldScreen.player.chatBubble.get(new StringBuffer().append(this.selected.typeKey).toString());
					// Param 0 shows the item at the looked-up level and relabels the button with
					// the item's own level; param 1 returns to the item's own effects and relabels
					// with the looked-up level, so the label names the view the next press
					// switches to.
					if (maxVal == 0) {
						ShopPanel.selectedPrice = item.upgradeLevel;
						this.pending = Item.copyWithLevel(this.selected, ShopPanel.selectedPrice);
						this.tooltipButton.label = new StringBuffer("  +").append(this.selected.upgradeLevel).toString();
						this.tooltipButton.actionParam = 1;
						return;
					}
					if (maxVal == 1) {
						ShopPanel.selectedPrice = 0;
						this.pending = Item.sortEffects(this.selected);
						this.tooltipButton.label = new StringBuffer("  +").append(item.upgradeLevel).toString();
						this.tooltipButton.actionParam = 0;
						return;
					}
				}
				break;
			}
			// Actions 1 and 2 send request codes 8 and 9 with no item attached.
			case 1: {
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)8, this.phase, (short)0, (byte)0, (short)1);
				return;
			}
			case 2: {
				PacketSender3.getInstance().sendFourFieldPairAlt((byte)9, this.phase, (short)0, (byte)0, (short)1);
				break;
			}
			case 6: {
				if (this.selected == null) {
					return;
				}
				// Action 6 sends code 11 only for type 3 items; other types raise an alert
				// instead.
				if (this.selected.type == 3) {
					PacketSender3.getInstance().sendFourFieldPairAlt((byte)11, this.phase, this.selected.itemId, this.selected.type, (short)1);
					return;
				}
				MainCanvas.showAlert(GameTextTable.deliveryPersonText);
				break;
			}
		}
		
	}
	
	public final void markVisible() {
		this.createButtons();
		
		// With soft keys the first item is selected right away; otherwise hitState -1 leaves
		// nothing highlighted.
		if (MainCanvas.shouldShowSoftKeys()) {
			this.hitState = 0;
			selectItem();
			return;
		}
		
		this.hitState = -1;
	}
	
	public final void drawInfo(final Painter g) {
		MainCanvas.resetClip(g);
		
		InterfaceDrawer.drawSlotFrame(g, titleX, titleY, innerWidth, (innerHeight - maxLines), (byte)0, 4);
		
		int itemY = maxLines;
		
		// Buttons are drawn only when no other screen is open and either the menu flag is set or
		// the device has a pointer.
		if (this.buttons != null && MainCanvas.noScreenOpen() && (MenuScreen.isFlagSet() || MainCanvas.hasPointerEvents)) {
			for (int index = 0; index < this.buttons.size(); ++index) {
				final ButtonWidget button = (ButtonWidget)this.buttons.get(index);
				button.drawButton(g, button.posX, button.posY);
			}
		}
		
		if (this.items != null) {
			final Painter g2 = g;
			
			MainCanvas.resetClip(g2);
			g2.setClip(this.titleX + 2, this.titleY + 1, this.innerWidth - 4, this.innerHeight - 1 - this.maxLines - 1);
			g2.translate(this.titleX, this.titleY);
			g2.translate(0, -this.scroll.targetOffset);
			
			// Starts one row above the offset and draws three rows past a full view so partial
			// rows at both edges appear, e.g. offset 100, marginX 44, innerHeight 200 give rows 1
			// to 7.
			int startIndex = scroll.targetOffset / marginX - 1;
			int endIndex = startIndex + innerHeight / marginX + 3;
			itemY += marginX * startIndex;
			
			while (startIndex < endIndex) {
				if (startIndex >= 0 && startIndex < this.items.size()) {
					
					g.setColor(-2701384);
					g.drawRect(2, itemY + 1, innerWidth - 5, marginX - 2);
					
					if (hitState == startIndex && MenuScreen.isFlagSet()) {
						g.setColor(-1);
						g.drawRect(3, itemY + 2, innerWidth - 7, marginX - 4);
					}
					
					Item item;
					item = (Item)this.items.get(startIndex);
					item.drawIcon(g, 2 + baseX / 2, itemY + baseX / 2 + 1, baseX);
					
					// Type 3 rows show just the name; others prefix the quantity, with an "M"
					// suffix for type 4 variant 0.
					if (item.type == 3) {
						InterfaceDrawer.fontForIndex(item.fontIndex).drawText(g, item.name, 2 + baseX + 2, itemY + baseX / 2 - 3, 0);
					} else {
						String quantityText = new StringBuffer(String.valueOf(item.quantity)).toString();
						if (item.type == 4 && item.variant == 0) {
							quantityText = new StringBuffer(String.valueOf(quantityText)).append("M").toString();
						}
						InterfaceDrawer.fontForIndex(item.fontIndex).drawText(g, new StringBuffer(String.valueOf(quantityText)).append(" x ").append(item.name).toString(), 2 + baseX + 2, itemY + baseX / 2 - 3, 0);
					}
					
					Fonts.boldFont.drawText(g, new StringBuffer(String.valueOf(GameTextTable.priceLabel)).append(" ").append(InterfaceDrawer.formatAmount((long)item.price)).toString(), 2 + maxLines, itemY + baseX, 0);
					
					// In phase 3 any state other than 1 shows its status name, if the index is
					// inside tradeStatusNames, in place of the durability bar.
					if (phase == 3 && item.stateFlag != 1) {
						if (item.stateFlag >= 0 && item.stateFlag < GameTextTable.tradeStatusNames.length) {
							Fonts.boldFont.drawText(g, GameTextTable.tradeStatusNames[item.stateFlag], 2 + innerWidth - 6, itemY + baseX, 1);
						}
					} else {
						item.durability.drawBar(g, Fonts.iconFont, 2 + innerWidth - 32, itemY + baseX);
					}
				}
				itemY += marginX;
				++startIndex;
			}
			MainCanvas.resetClip(g);
			
			// The popup and its compare button appear only after the idle delay and only with an
			// item selected.
			if (idle && MenuScreen.isFlagSet() && this.selected != null) {
				drawTooltip(g, this.selected, this.pending, popupX, popupY, false, null, ShopPanel.selectedPrice);
				if (this.tooltipButton != null) {
					this.tooltipButton.drawAt(g, this.tooltipButton.posX, this.tooltipButton.posY);
				}
			}
			
		} else {
			// With no list the no-data message is centered in the panel.
			Fonts.textFont.drawText(g, GameTextTable.noDataMessage, 2 + innerWidth / 2, itemY + baseX + 2, 2);
			MainCanvas.resetClip(g);
		}
		
		GameMapScreen.paintStatBar(g, GameCanvas.centerX - GameMapScreen.hudWidth / 2, 0 + WorldScreen.statBarY, false, 0);
	}
	
	public final void reset() {
		if (this.items != null) {
			for (int index = 0; index < this.items.size(); ++index) {
				Item item;
				item = (Item)this.items.get(index);
				item.durability.tick();
				// An item in state 1 whose durability runs out moves to state 3, one of the states
				// for which updateButtons offers the receive-back button.
				if (item.durability.remaining <= 0 && item.stateFlag == 1) {
					item.stateFlag = 3;
				}
			}
		}
		
		this.scroll.applyMomentum();
		
		if (this.selected != null) {
			tickIdle();
			
			// An expired selection is dropped and replaced by the item now at hitState, after
			// clamping.
			if (this.selected.expired) {
				this.selected = null;
				selectItem();
			}
		}
	}
	
	/**
	 * Counts calls while not idle; the fifth sets idle and fires onIdleTimeout once, and while
	 * idle the counter stays at 0, so the next count starts fresh.
	 */
	public final void tickIdle() {
		
		if (!idle) {
			idleCount++;
			if (idleCount >= 5) { 
				idle = true;
				onIdleTimeout();
			}
		} else { 
			idleCount = 0;
		}
	}
	
	public final void activateCurrent() {
		// Groups 0 and 2 are consumed here and only call setFlagForCurrent(0).
		if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
			MenuScreen.setFlagForCurrent((byte)0);
			MainCanvas.clearGroup(0);
			MainCanvas.clearGroup(2);
		}
		
		boolean selectionChanged = false;
		int oldIndex = hitState;
		
		if (MainCanvas.isGroupPressed(1)) {
			hitState--;
			MainCanvas.clearGroup(1);
			selectionChanged = true;
		} else if (MainCanvas.isGroupPressed(3)) {
			hitState++;
			MainCanvas.clearGroup(3);
			selectionChanged = true;
		}
		
		// With no list the highlight stays at -1 whatever was pressed.
		if (items == null) {
			this.hitState = -1;
		} else if (selectionChanged) {
			this.hitState = InterfaceDrawer.clamp(this.hitState, this.items.size() - 1, false);
			if (oldIndex != this.hitState && this.hitState >= 0) {	
				if (MainCanvas.shouldShowSoftKeys()) {
					// Brings the new row toward mid-view, adding half a row after the first one,
					// e.g. hitState 3, marginX 44, innerHeight 200 give 132 - 100 + 22 = 54.
					int targetY = hitState * marginX - innerHeight / 2;
					if (hitState > 0) {
						targetY += marginX / 2;
					}
					scroll.setOffset(targetY);
				}
				
				selectItem();
				idle = false;
			}

		}
		
		super.activateCurrent();
		updateLayout();
		
	}
	
	public final void updateWidgets() {
		this.scroll.updateDragPrimary();
		if (MainCanvas.pointerClicked && this.items != null && items.size() > 0 && MainCanvas.pointerIn(titleX, titleY, innerWidth, innerHeight)) {
			int clickedIndex;
			// Unlike SelectionPanel no top padding is subtracted and the index is not checked
			// here; selectItem clamps an index past the end back to the last row.
			clickedIndex = (MainCanvas.pointerY - titleY + this.scroll.targetOffset) / marginX;
			if (clickedIndex == this.hitState) { 
				this.hitState = clickedIndex;
			} else {
				this.hitState = clickedIndex;
				selectItem();
			}
			MainCanvas.pointerClicked = false;
		}
		
		if (this.buttons != null) {
			for (int index = 0; index < this.buttons.size(); ++index) {
				((ButtonWidget)this.buttons.get(index)).updateInput();
			}
		}
		
		// The compare button takes input only while idle, the same time drawInfo shows it.
		if (idle == true) { 
			if (this.tooltipButton != null) {
				this.tooltipButton.updateInput();
			}
		}
		
		super.updateWidgets();
	}
	
	public final void onIdleTimeout() {
		// The popup goes 24 pixels right of the panel.
		placePopup(selected, titleX + panelWidth + 24, titleY + 2);
		
		if (MainCanvas.hasPointerEvents) {
			ShopPanel.selectedPrice = 0;
						
			// On pointer devices the compare button is parked off screen with an empty label
			// unless the item is type 3 and its requiredLevel is 0 or less or equals the player's
			// appearance.
			if (this.selected == null || this.selected.type != 3 || (this.selected.requiredLevel != WorldScreen.player.appearance && this.selected.requiredLevel > 0)) {
				if (this.tooltipButton != null) {
					this.tooltipButton.configure(-50, -50, InterfaceDrawer.labelSlot116, "");
				}
				return;
			}
						
			Item updatedItem = (Item)WorldScreen.player.chatBubble.get(new StringBuffer().append(this.selected.typeKey).toString());
			
			// A level that differs from the looked-up entry gets a button at the popup's corner,
			// offset by the cell width and by cellHeight minus scrollOffset, labelled with that
			// entry's level.
			if (this.selected.upgradeLevel != updatedItem.upgradeLevel) {
				this.tooltipButton = new ButtonWidget(GameTextTable.addPrefix, 8, 0, this);
				
				int popupY = this.selected.cellHeight - this.selected.scrollOffset;
				
				this.tooltipButton.configure(this.popupX + this.selected.cellWidth - 10, this.popupY + popupY - 10, InterfaceDrawer.labelSlot116, new StringBuffer("  +").append(updatedItem.upgradeLevel).toString());
				return;
			}
			
			this.tooltipButton.configure(-50, -50, InterfaceDrawer.labelSlot116, "");
		}
	}
	
	/**
	 * Replaces the selection only when one already exists and the item at hitState is a different
	 * object, and restarts the idle delay.
	 */
	public final void selectCurrent() {
		if (this.items == null) {
			return;
		}
		
		Item item;
		item = (Item)this.items.get(this.hitState);
		if (item != null) {
			if (this.selected != null && item != this.selected) { 
				this.selected = item;
				this.idle = false;
			}
		}
	}
	
	private void selectItem() { 
		
		if (this.items == null) {
			return;
		}
		
		this.idle = false;
		// Clamps before the lookup so a tap or key press past the last row selects the last item.
		this.hitState = InterfaceDrawer.clamp(this.hitState, this.items.size() - 1, false);
		this.selected = (Item)this.items.get(this.hitState);
		
		if (this.phase == 3) {
			updateButtons();
		}
		
		this.pending = Item.sortEffects(this.selected);
	}
	
	private void updateButtons() {
		
		if (this.phase != 3) {
			return;
		}
		
		// Clears every widget slot first (key slots only on key devices), so a state matching none
		// of the cases below leaves no buttons.
		this.buttons.clear();
		this.lowerRightWidget = null;
		this.topWidget = null;
		if (!MainCanvas.hasPointerEvents) {
			this.centerWidget = null;
			this.primaryWidget = null;
			this.secondaryWidget = null;
		}
		
		if (this.selected == null) {
			return;
		}
		
		// State 1 offers cancel; states 0, 3 and 4 offer receive-back plus sell for type 3 items;
		// state 2 offers receive-back only.
		if (this.selected.stateFlag == 1) {
			this.buttons.add(this.cancelButton);
			if (!MainCanvas.hasPointerEvents) {
				this.primaryWidget = this.cancelButton;
			}
			this.lowerRightWidget = this.cancelButton;
		}
		
		if (this.selected.stateFlag == 0 || this.selected.stateFlag == 3 || this.selected.stateFlag == 4) {
			this.buttons.add(this.sellButton);
			if (this.selected.type == 3) {
				this.buttons.add(this.priceButton);
			}
			if (!MainCanvas.hasPointerEvents) {
				if (this.selected.type == 3) {
					this.primaryWidget = this.priceButton;
				}
				this.centerWidget = this.sellButton;
			}
			if (this.selected.type == 3) {
				this.lowerRightWidget = this.priceButton;
			}
			this.topWidget = this.sellButton;
		}
		
		if (this.selected.stateFlag == 2) {
			this.buttons.add(this.sellButton);
			if (!MainCanvas.hasPointerEvents) {
				this.centerWidget = this.sellButton;
			}
			this.topWidget = this.sellButton;
		}
		
	}
	
	public final void setItems(ObjectList items) {
		this.items = items;
		
		int totalRows = 0;
		if (this.items != null) {
			totalRows = this.items.size();
		}
		// Range for the new list, e.g. 6 items * 44 - 200 + 3*8 = 88.
		int maxOffset = totalRows * marginX - innerHeight + maxLines * 3;
		this.scroll = new DragScroller(titleX, titleY, innerWidth, innerHeight, maxOffset, true);
		this.createButtons();
		// Only the window the owner currently shows reselects and refreshes its buttons; another
		// window keeps its selection until it is shown.
		if (this == owner.selected) {
			this.markVisible();
			this.updateButtons();
		}
	}
}
