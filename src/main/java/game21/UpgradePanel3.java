/*
 * Shows a modal profile panel for one character: its name, an optionally animated badge icon with
 * text, two stat rows, a progress bar, a grid of item slots, and the character drawing. The shared
 * static pendingUpgrade adds an accept button when its name matches the owner; accepting sends
 * that entry's uid and removes it from the minimap list. One selected slot index, extraHeight (-1
 * for none), is set by keys or taps; tick() counts up until a tooltip for that slot's item
 * appears. On its first tick the panel copies bonus values from the matching battle entity, which
 * can make the character area taller.
 */
package game21;

public final class UpgradePanel3 extends Dialog {
	/**
	 * Shared across panels; cleared on close, after a send, and by resetPending() and clears().
	 */
	public static SocialEntry pendingUpgrade;
	
	private Character owner;
	
	private Widget extraButton;
	
	/**
	 * Extra vertical space for the character area; past 15 it also grows the panel height.
	 */
	private int extraHeight5;
	private int extraRows;
	
	private Item selectedSlot;
	private boolean tipVisible;
	private int revealTimer;
	private int tipX;
	private int tipY;
	
	private boolean bonusChecked;
	
	private int lastTickTime;
	private int frameIndex;
	
	/**
	 * Top-left pixel position of each slot, as {x, y}, computed once in the constructor.
	 */
	private int[][] slotPositions;
	
	private int titleWidth;
	
	static {
		Static.regClass(144);
		cinitclone();
	}
	
	public static void resetPending() {
		pendingUpgrade = null;
	}
	
	public static void cinitclone() {
		StaticInit.ensure(109);
		resetPending();
	}
	
	public UpgradePanel3(Character actor) {
		extraHeight5 = 0;
		tipVisible = false;
		bonusChecked = false;
		
		lastTickTime = 0;
		frameIndex = 0;
		
		titleWidth = 120;
		revealTimer = 0;
		
		owner = actor;
		
		extraButton = null;
		
		components.clear();
		
		lastButton = new Widget(TextResources.CloseLabel, 1, this);
		lastButton = PanelRenderer.positionComponent(lastButton, 2);
		
		// Names are matched with compareTo(...) == 0, so only an exact match gets the accept
		// button.
		if (pendingUpgrade != null && pendingUpgrade.name.compareTo(owner.name) == 0) {
			extraButton = new Widget(TextResources.AcceptLabel, 2, this);
			extraButton = PanelRenderer.positionComponent(extraButton, 0);
			extraButton = PanelRenderer.positionComponent(extraButton, 1);
			
			firstButton = extraButton;
		}
		
		mainButton = lastButton;
		
		width = 160;
		
		extraHeight5 = 0;
		
		// Example: statusCount 60 and badgeCount 2 give 8 + 15 = 23, so height becomes 140 + 8 =
		// 148.
		if (actor.statusCount > 52) {
			extraHeight5 += actor.statusCount - 52;
		}
		
		if (actor.badgeCount > 0) {
			extraHeight5 += 15;
		}
		
		height = 140;
		
		if (extraHeight5 > 15) {
			height += extraHeight5 - 15;
		}
		
		x = GameCanvas.centerX - width / 2;
		y = GameCanvas.centerY - height / 2;
		rowHeight = 27;
		
		slotPositions = new int[SpeedDialScreen.itemCount][];
		
		// With width 160 and rowHeight 27, slotY is y + 35 and slotX is x + 13; the two columns
		// are 108 px apart (width / 3 * 2 + 2).
		int slotY = y + rowHeight - 7 + 15;
		int slotX = x + width / 6 - rowHeight / 2;
		
		for (int i = 0; i < slotPositions.length; i++) {
			slotPositions[i] = new int[2];
			
			// Slot i sits in column i % 2 and row i / 2. Slots 8 and 9 are shifted 33 px toward
			// the centre and placed 6 px below row 3 rather than in a fifth row.
			if (i == 8) {
				slotPositions[i][0] = slotX + i % 2 * (width / 3 * 2 + 2) + rowHeight * 5 / 4;
				slotPositions[i][1] = slotY - rowHeight / 2 + i / 2 * rowHeight - rowHeight + rowHeight / 4;
			} else if (i == 9) {
				slotPositions[i][0] = slotX + i % 2 * (width / 3 * 2 + 2) - rowHeight * 5 / 4;
				slotPositions[i][1] = slotY - rowHeight / 2 + i / 2 * rowHeight - rowHeight + rowHeight / 4;
			} else {
				slotPositions[i][0] = slotX + i % 2 * (width / 3 * 2 + 2);
				slotPositions[i][1] = slotY - rowHeight / 2 + i / 2 * rowHeight;
			}
		}
		
		if (MainCanvas.hasPointerEvents) {
			// In pointer mode no slot starts selected; the close icon goes at the right end of the
			// title bar.
			extraHeight = -1;
			
			lastButton.configure(x + frameWidth / 2 + titleWidth / 2, y - 20 + 8, CardPanel.closeIcon, "");
			
			components.add(lastButton);
			
			if (extraButton != null) {
				extraButton = PanelRenderer.positionComponent(extraButton, 0);
				components.add(extraButton);
			}
		} else {
			height += 10;
			
			tipVisible = false;
			selectedSlot = (Item) actor.itemMap.get(extraHeight + "");
		}
		
		currentButton = lastButton;
		bonusChecked = false;
	}
	
	public final void onRelease(int type, int mode) {
		switch (type) {
		case 0:
			pendingUpgrade = null;
			
			break;
		case 1:
			MainCanvas.closeAllDialogs();
			pendingUpgrade = null;
			
			break;
		case 2:
			// Type 2 returns without calling super.onRelease, whether or not an entry is found.
			if (pendingUpgrade != null) {
				MessageSender.getInstance().sendByteShortByteCooldown((byte) 1, (short) pendingUpgrade.uid, (byte) 0);
				
				if (MainCanvas.minimap.item != null) {
					for (int i = 0; i < MainCanvas.minimap.item.size(); i++) {
						SocialEntry entry;
						
						// Entries are matched by reference, and only the first match is removed.
						if ((entry = (SocialEntry) MainCanvas.minimap.item.get(i)) == pendingUpgrade) {
							MainCanvas.minimap.item.remove(entry);
							
							return;
						}
					}
				}
			}
			
			return;
		}
		
		super.onRelease(type, mode);
	}
	
	public final void paint(Painter g) {
		MainCanvas.resetClip(g);
		
		int currentY = y + 4;
		int iconHeight = x + width / 2;
		
		drawBackground(g, x - 5, y - 32, frameWidth + 10, height + 44);
		
		g.setColor(-805042);
		g.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20, titleWidth, 16);
		
		PanelRenderer.drawOutlinedText(g, owner.name, x + frameWidth / 2, y - 18, 2, 6, 5);
		
		g.setClip(GameCanvas.centerX - frameWidth / 2, y, frameWidth, height);
		
		currentY += 4;
		
		ImageRef iconRef;
		if (owner.extraInfo != null && (iconRef = Item2.getIconInfo(owner.extraInfo.iconId)) != null && iconRef.image != null) {
			// Half the text width, negated, so the icon sits left of centre by that amount while
			// the text starts 9 px right of centre.
			int textWidth = -Fonts.smallFont.measureWidth(owner.extraInfo.text) / 2;
			
			if (iconRef.scale == -1) {
				iconRef.refreshScaled();
			}
			
			// Frames are stacked vertically as square cells of iconRef.width, and scale is the
			// frame count.
			if (iconRef.scale <= 1) {
				g.drawImage(iconRef.image, x + width / 2 + textWidth, currentY, 3);
			} else {
				int frameDelay;
				// The last frame is held for more than 15 frameCounter steps and every other frame
				// for more than 3, then the index wraps to 0.
				if (frameIndex >= iconRef.scale - 1) {
					frameDelay = 15;
				} else {
					frameDelay = 3;
				}
				
				if (MathUtil.abs(MainCanvas.frameCounter - lastTickTime) > frameDelay) {
					frameIndex++;
					
					if (frameIndex >= iconRef.scale) {
						frameIndex = 0;
					}
					
					lastTickTime = MainCanvas.frameCounter;
				}
				
				g.drawRegion(iconRef.image, 0, frameIndex * iconRef.width, iconRef.width, iconRef.width, 0, x + width / 2 + textWidth, currentY, 3);
			}
			
			Fonts.smallFont.drawText(g, owner.extraInfo.text, x + width / 2 + 9, currentY - 6, 2);
		}
		
		currentY += 15;
		
		SpriteImage ref;
		if (owner.upgradeLevel == 100) {
			ref = MainGameScreen.maxIcon;
		} else {
			ref = MainGameScreen.normalIcon;
		}
		
		g.drawImage(ref, iconHeight - 47 + 7, currentY, 0);
		
		MainGameScreen.drawStatRow(g, (byte) 1, owner.upgradeBase, owner.upgradeExtra, iconHeight - 47 + 18, currentY, 0, 9, 66, 0, false, 0, false, owner.upgradeCount);
		
		currentY += 11;
		
		MainGameScreen.drawStatRow(g, (byte) 2, owner.bonusBase, owner.bonusExtra, iconHeight - 47 + 18, currentY, 0, 9, 66, 0, false, 0, false, 0);
		
		currentY += 9;
		
		int filledWidth;
		if (owner.upgradeLevel == 100) {
			Fonts.FontRenderer.drawText(g, owner.upgradeWhole + " + " + owner.upgradeFraction / 10 + "," + owner.upgradeFraction % 10 + "%", iconHeight - 47 + 20, currentY, 0);
			
			currentY += 10;
			// The fraction is in tenths of a percent: 456 is shown as "45,6%" and fills 45 * 70 /
			// 100 = 31 px of the bar.
			filledWidth = (owner.upgradeFraction / 10) * 70 / 100;
		} else {
			Fonts.FontRenderer.drawText(g, owner.upgradeLevel + " + " + owner.upgradeFractionAlt / 10 + "," + owner.upgradeFractionAlt % 10 + "%", iconHeight - 47 + 20, currentY, 0);
			
			currentY += 10;
			filledWidth = (owner.upgradeFractionAlt / 10) * 70 / 100;
		}
		
		g.setColor(-15519213);
		g.fillRect(iconHeight - 47 + 18, currentY, 65, 2);
		
		if (filledWidth > 0) {
			g.setColor(-13263058);
			g.fillRect(iconHeight - 47 + 18, currentY, filledWidth, 2);
		}
		
		// Four 1 px white marks at 13, 26, 39 and 52 px divide the 65 px bar.
		for (int i = 1; i < 5; i++) {
			g.setColor(-1);
			g.fillRect(iconHeight - 47 + 18 + i * 13, currentY, 1, 2);
		}
		
		for (int i = 0; i < SpeedDialScreen.itemCount; i++) {
			// Slots 8 and 9 get no box; they only draw an item when one is present.
			if (i < 8) {
				PanelRenderer.drawThemedBox(g, slotPositions[i][0] - 1, slotPositions[i][1] - 1, rowHeight - 2, rowHeight - 2, (byte) 0, 3);
			}
			
			Item item;
			if ((item = (Item) owner.itemMap.get(String.valueOf(i))) != null) {
				item.drawSprite(g, slotPositions[i][0] + rowHeight / 2 - 1, slotPositions[i][1] + rowHeight / 2 - 1, rowHeight - 3);
				item.drawSelected(g, slotPositions[i][0] + rowHeight / 2 - 1, slotPositions[i][1] + rowHeight / 2 - 1, rowHeight);
			}
			
			// The selected slot gets a double white outline.
			if (extraHeight == i) {
				g.setColor(-1);
				g.drawRect(slotPositions[i][0], slotPositions[i][1], rowHeight - 4, rowHeight - 4);
				g.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, rowHeight - 6, rowHeight - 6);
			}
		}
		
		owner.drawLayers(g, currentY + 26 + extraHeight5, iconHeight);
		
		currentY += 50 + extraHeight5;
		owner.drawCharacter(g, iconHeight, currentY, true);
		
		MainCanvas.resetClip(g);
		
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				Widget button;
				(button = (Widget) components.get(i)).draw(g, button.posX, button.posY);
			}
		}
		
		drawBase(g);
		
		if (tipVisible && selectedSlot != null) {
			// The tooltip is drawn after the base so it lies on top of the panel.
			CardPanel.drawItemCardFull(g, selectedSlot, null, (byte) 0, tipX, tipY, selectedSlot.textWidth, selectedSlot.height, false, owner, 0);
		}
	}
	
	public final void tick() {
		if (selectedSlot != null && !tipVisible) {
			revealTimer++;
			
			// The tooltip appears after 10 ticks on the same slot. Changing the slot resets
			// tipVisible and revealTimer.
			if (revealTimer >= 10) {
				tipVisible = true;
				Item item = selectedSlot;
				// The tooltip is centred under the selected slot, then clamped 8 px inside the
				// screen, with the header height taken off the bottom. Example: screen width 240,
				// tip width 100 and xPos 220 give 170; 270 > 232, so tipX becomes 132.
				int xPos = slotPositions[extraHeight][0] + rowHeight / 2;
				int yPos = slotPositions[extraHeight][1] + rowHeight;
				
				int x = xPos;
				Item ref = item;
				
				int width = 100;
				int height = 40;
				
				if (ref != null) {
					width = ref.textWidth;
					height = ref.height;
				}
				
				this.tipX = x - width / 2;
				
				if (this.tipX + width > GameCanvas.screenWidth - 8) {
					this.tipX = GameCanvas.screenWidth - width - 8;
				}
				
				if (this.tipX < 8) {
					this.tipX = 8;
				}
				
				this.tipY = yPos;
				
				if (this.tipY + height > GameCanvas.screenHeight - MainCanvas.headerHeight - 8) {
					this.tipY = GameCanvas.screenHeight - MainCanvas.headerHeight - height - 8;
				}
				
				if (this.tipY < 8) {
					this.tipY = 8;
				}
			}
		}
		
		// Runs once. The first visible type-0 entity with the owner's name supplies bonusA and
		// bonusB. That tick returns before super.tick(); if none matches, super.tick() runs as
		// usual.
		if (!bonusChecked) {
			bonusChecked = true;
			
			for (int i = 0; i < BattleScreen.entities.size(); i++) {
				Character c;
				if ((c = (Character) BattleScreen.entities.get(i)) != null && !c.hidden && c.type == 0 && c.name.compareTo(owner.name) == 0) {
					owner.bonusA = c.bonusA;
					owner.bonusB = c.bonusB;
					
					// Each non-negative bonus adds a 15 px row, and extraHeight5 only grows to
					// fit.
					if (owner.bonusA >= 0) {
						extraRows += 15;
					}
					
					if (owner.bonusB >= 0) {
						extraRows += 15;
					}
					
					if (extraRows > extraHeight5) {
						extraHeight5 = extraRows;
					}
					
					return;
				}
			}
		}
		
		super.tick();
	}
	
	public final void handleKeyPress() {
		int oldHeight = 0;
		int currentHeight = extraHeight;
		
		// When nothing is selected, the first press in any of the four groups selects slot 0. All
		// keys are cleared before the move checks below.
		if (extraHeight == -1 && (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2) || MainCanvas.isGroupPressed(1) || MainCanvas.isGroupPressed(3))) {
			extraHeight = 0;
			
			MainCanvas.clearAllKeys();
			
			oldHeight = 1;
		}
		
		if (MainCanvas.isGroupPressed(0)) {
			extraHeight--;
			
			MainCanvas.clearGroup(0);
			
			oldHeight = 1;
		} else if (MainCanvas.isGroupPressed(2)) {
			extraHeight++;
			
			MainCanvas.clearGroup(2);
			
			oldHeight = 1;
		} else if (MainCanvas.isGroupPressed(1)) {
			// Groups 1 and 3 move by a whole row of two slots, and only when the target stays in
			// range. Groups 0 and 2 move by one slot and may leave the range.
			if (extraHeight >= 2) {
				extraHeight -= 2;
			}
			
			MainCanvas.clearGroup(1);
			
			oldHeight = 1;
		} else if (MainCanvas.isGroupPressed(3)) {
			if (extraHeight < SpeedDialScreen.itemCount - 2) {
				extraHeight += 2;
			}
			
			MainCanvas.clearGroup(3);
			
			oldHeight = 1;
		}
		
		if (oldHeight != 0) {
			// An empty slot 8 or 9 passes the selection to its partner. If both are empty, the old
			// index is restored and super.handleKeyPress() is skipped. Example: from slot 7, group
			// 2 gives 8; if 8 is empty and 9 holds an item, the selection lands on 9.
			if (extraHeight == 8) {
				if ((Item) owner.itemMap.get(extraHeight + "") == null) {
					if ((Item) owner.itemMap.get("9") == null) {
						extraHeight = currentHeight;
						
						return;
					}
					
					extraHeight = 9;
				}
			} else if (extraHeight == 9 && (Item) owner.itemMap.get(extraHeight + "") == null) {
				if ((Item) owner.itemMap.get("8") == null) {
					extraHeight = currentHeight;
					
					return;
				}
				
				extraHeight = 8;
			}
			
			// Moving past either end clears the selection.
			if (extraHeight < 0 || extraHeight >= SpeedDialScreen.itemCount) {
				extraHeight = -1;
				tipVisible = false;
				selectedSlot = null;
			} else if (currentHeight != extraHeight) {
				tipVisible = false;
				revealTimer = 0;
				selectedSlot = (Item) owner.itemMap.get(extraHeight + "");
			}
		}
		
		super.handleKeyPress();
	}
	
	public final void handleHover() {
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				((Widget) components.get(i)).updateInput();
			}
		}
		
		// A tap inside a slot selects it and consumes pointerTapped. A tap anywhere else, buttons
		// included, clears the slot selection.
		if (MainCanvas.pointerTapped) {
			int clearSelection = 1;
			
			for (int i = 0; i < SpeedDialScreen.itemCount; i++) {
				// Slot 8 or 9 is skipped when the owner's slot is empty.
				if ((i == 8 || i == 9) && (Item) owner.itemMap.get(String.valueOf(i)) == null) {
					continue;
				}
				
				if (MainCanvas.isClickInArea(slotPositions[i][0] - 2, slotPositions[i][1] - 2, rowHeight, rowHeight)) {
					clearSelection = 0;
					
					// Tapping the already selected slot leaves the tooltip state unchanged.
					if (i != extraHeight) {
						extraHeight = i;
						
						selectedSlot = (Item) owner.itemMap.get(extraHeight + "");
						tipVisible = false;
						revealTimer = 0;
					}
					
					MainCanvas.pointerTapped = false;
					
					break;
				}
			}
			
			if (clearSelection != 0) {
				selectedSlot = null;
				tipVisible = false;
				extraHeight = -1;
			}
		}
		
		super.handleHover();
	}
	
	public static void clears() {
		pendingUpgrade = null;
	}
}
