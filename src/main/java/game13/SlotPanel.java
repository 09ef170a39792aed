/*
 * Shows one actor's card in a dialog: a title bar, an effect icon that may be animated, HP and MP
 * bars, a stat line with a bar, a grid of equipment slots read from `owner.stats` by slot-index
 * string, and the actor's body, plus a close button. The constructor computes the card size and
 * every slot position once; `drawPanel` renders from those fields; `reset` runs the tooltip delay
 * and copies badges once; `activateSlot` and `drawSlotIcons` move the selection by keys or taps.
 * The static `selectedCard` is shared by all instances. When its name matches the owner, an accept
 * button is added, and action 2 sends its key and drops it from the scroll list.
 */
package game13;

public final class SlotPanel extends Dialog {

	/**
	 * Width of the rounded title bar, which is centred on the card.
	 */
	private int titleWidth = 120;
	private Actor3 owner;
	/**
	 * Counts `reset` calls while a slot item is selected and its tooltip is hidden; the tooltip
	 * appears at 10.
	 */
	private int delayCounter;
	/**
	 * One [x, y] pair per slot, `DialScreen.keyCount` entries, filled by the constructor and used
	 * for drawing, hit tests and tooltip placement.
	 */
	private int[][] slotPositions;
	private Item selectedSlotItem;
	private int tooltipX;
	private int tooltipY;
	/**
	 * Adds 15 for each badge found in `reset`; it only ever grows.
	 */
	private int pendingExtraHeight;
	/**
	 * Extra vertical space inserted before the overhead and body drawing, from a tall name,
	 * pending items and badges.
	 */
	private int contentExtra = 0;
	private boolean tooltipShown = false;
	private boolean statsApplied = false;

	/**
	 * Shared across instances and cleared by `resetSelection`, `clears`, and drag actions 0 and 1;
	 * action 2 leaves it set.
	 */
	public static ChatEntry selectedCard;

	private Widget extraButton;
	private int lastFrameTime = 0;
	private int animFrame = 0;

	 public static void resetSelection() {
	     selectedCard = null;
	    }
	    
	 
	static {
        Static.regClass(144);
        cinitclone();
    }

	public static void cinitclone() {
        ClientSession.addValue(109);
        resetSelection();
    }
	
	public SlotPanel(Actor3 actor) {
		this.owner = actor;
		this.extraButton = null;
		this.buttons.clear();
		this.mainButton = new Widget(GameStrings.close, 1, this);
		this.mainButton = PanelPainter.attachSlot(this.mainButton, 2);
		// The accept button exists only when the shared selected card belongs to this owner's
		// display name.
		if (selectedCard != null && selectedCard.name.compareTo(this.owner.displayName) == 0) {
			this.extraButton = new Widget(GameStrings.accept, 2, this);
			this.extraButton = PanelPainter.attachSlot(this.extraButton, 0);
			this.extraButton = PanelPainter.attachSlot(this.extraButton, 1);
			this.moveImages = this.extraButton;
		}
		this.fireImages = this.mainButton;
		this.cardWidth = 160;
		this.contentExtra = 0;
		// Example: `nameHeight` 60 gives 8, and a positive `pendingCount` adds 15 for 23. The card
		// height then becomes 140 + (23 - 15) = 148.
		if (actor.nameHeight > 52) {
			this.contentExtra += actor.nameHeight - 52;
		}
		if (actor.pendingCount > 0) {
			this.contentExtra += 15;
		}
		this.cardHeight = 140;
		if (this.contentExtra > 15) {
			this.cardHeight += this.contentExtra - 15;
		}
		this.cardLeft = GameScreen2.centerX - this.cardWidth / 2;
		this.cardTop = GameScreen2.centerY - this.cardHeight / 2;
		this.slotRectSize = 27;
		this.slotPositions = new int[DialScreen.keyCount][];
		// With width 160 and slot size 27, `col` is `cardLeft` + 13 and `row` is `cardTop` + 35.
		int row = this.cardTop + this.slotRectSize - 7 + 15;
		int col = this.cardLeft + this.cardWidth / 6 - this.slotRectSize / 2;
		for (int i = 0; i < this.slotPositions.length; i++) {
			this.slotPositions[i] = new int[2];
			if (i == 8) {
				// Even slots go in the left column and odd slots 108 px to the right ((53 << 1) +
				// 2), with rows 27 px apart by i / 2. Slots 8 and 9 share row 4 but are raised 27
				// - 6 = 21 px. Each is also pulled 33 px toward the centre.
				this.slotPositions[i][0] = col + i % 2 * ((this.cardWidth / 3 << 1) + 2) + this.slotRectSize * 5 / 4;
				this.slotPositions[i][1] = row - this.slotRectSize / 2 + i / 2 * this.slotRectSize - this.slotRectSize
						+ this.slotRectSize / 4;
			} else if (i == 9) {
				this.slotPositions[i][0] = col + i % 2 * ((this.cardWidth / 3 << 1) + 2) - this.slotRectSize * 5 / 4;
				this.slotPositions[i][1] = row - this.slotRectSize / 2 + i / 2 * this.slotRectSize - this.slotRectSize
						+ this.slotRectSize / 4;
			} else {
				this.slotPositions[i][0] = col + i % 2 * ((this.cardWidth / 3 << 1) + 2);
				this.slotPositions[i][1] = row - this.slotRectSize / 2 + i / 2 * this.slotRectSize;
			}
		}
		// On pointer devices the selection starts empty and the buttons join `buttons` for tap
		// handling. In key mode the card is 10 px taller, and the item comes from the inherited
		// `selectedSlot`.
		if (GameScreen3.hasPointerEvents) {
			this.selectedSlot = -1;
			this.mainButton.configure(this.cardLeft + this.maxButtons / 2 + this.titleWidth / 2, this.cardTop - 20 + 8,
					CardPanel.smallSprite, "");
			this.buttons.add(this.mainButton);
			if (this.extraButton != null) {
				this.extraButton = PanelPainter.attachSlot(this.extraButton, 0);
				this.buttons.add(this.extraButton);
			}
		} else {
			this.cardHeight += 10;
			this.tooltipShown = false;
			this.selectedSlotItem = (Item) actor.stats.get(String.valueOf(this.selectedSlot));
		}
		this.pvpIcons = this.mainButton;
		this.statsApplied = false;
	}

	/**
	 * Actions 0 and 1 clear the selection and fall through to the superclass. Every action-2 path
	 * returns early, so the superclass never sees it. Other actions go straight to the superclass.
	 */
	public final void onDrag(int action, int param) {
		switch (action) {
		case 0:
			selectedCard = null;
			break;
		case 1:
			GameScreen3.clearDialogs();
			selectedCard = null;
			break;
		case 2:
			if (selectedCard != null) {
				// Sends the selected card's key. The card is then removed from the scroll list by
				// identity, not by equality.
				MessageSender.getInstance().sendByteShortByte((byte) 1, (short) selectedCard.key, (byte) 0);
				if (GameScreen3.scrollList.items != null) {
					for (int entryIdx = 0; entryIdx < GameScreen3.scrollList.items.size(); entryIdx++) {
						ChatEntry chatentry;
						if ((chatentry = (ChatEntry) GameScreen3.scrollList.items.get(entryIdx)) == selectedCard) {
							GameScreen3.scrollList.items.remove(chatentry);
							return;
						}
					}
					return;
				}
			}
			return;
		default:
			break;
		}
		super.onDrag(action, param);
	}

	public final void drawPanel(GfxContext gfx) {
		GameScreen3.setupViewport(gfx);
		// `contentY` is a cursor that moves down the card as each section is drawn.
		int contentY = this.cardTop + 4;
		int panelCenterX = this.cardLeft + this.cardWidth / 2;

		// Background
		this.drawFrame(gfx, this.cardLeft - 5, this.cardTop - 32, this.maxButtons + 10, this.cardHeight + 44);

		// Title bar
		gfx.setColor(-805042);
		gfx.fillRoundRect(this.cardLeft + this.cardWidth / 2 - this.titleWidth / 2, this.cardTop - 20, this.titleWidth,
				16);
		PanelPainter.drawOutlinedText(gfx, this.owner.displayName, this.cardLeft + this.maxButtons / 2, this.cardTop - 18,
				2, 6, 5);
		// Clips to the card body so slots and the body sprite cannot spill onto the frame.
		gfx.setClip(GameScreen2.centerX - this.maxButtons / 2, this.cardTop, this.maxButtons, this.cardHeight);
		contentY += 4;

		// Draw effect icons/text
		ImageHandle iconInfo;
		if (this.owner.effect != null && (iconInfo = TextRenderer.getIconInfo(this.owner.effect.iconId)) != null
				&& iconInfo.image != null) {
			int textOffsetX = -Fonts.font.width(this.owner.effect.text) / 2;
			// A scale of -1 means "not yet measured", so it is computed on first draw. The scale
			// acts as a frame count: frames are width × width squares stacked vertically.
			if (iconInfo.scale == -1) {
				iconInfo.updateScale();
			}
			if (iconInfo.scale <= 1) {
				gfx.drawImage(iconInfo.image, panelCenterX + textOffsetX, contentY, 3);
			} else {
				int frameDelay;
				// The last frame holds for 15 frame-counter ticks and the others for 3. The
				// absolute difference still advances if the counter goes backwards.
				if (this.animFrame >= iconInfo.scale - 1) {
					frameDelay = 15;
				} else {
					frameDelay = 3;
				}
				if (MathUtil.abs(GameScreen3.frameCounter - this.lastFrameTime) > frameDelay) {
					this.animFrame++;
					if (this.animFrame >= iconInfo.scale) {
						this.animFrame = 0;
					}
					this.lastFrameTime = GameScreen3.frameCounter;
				}
				gfx.drawRegion(iconInfo.image, 0, this.animFrame * iconInfo.width, iconInfo.width, iconInfo.width, 0,
						panelCenterX + textOffsetX, contentY, 3);
			}
			Fonts.font.drawText(gfx, this.owner.effect.text, panelCenterX + 9, contentY - 6, 2);
		}
		contentY += 15;

        SizedImage hpIcon;
		// A base value of exactly 100 switches both the icon and the stat line to the special
		// fields.
		if (this.owner.baseValue == 100) {
			hpIcon = BattleScreen.highlightIcon;
		} else {
			hpIcon = BattleScreen.defaultIcon;
		}
		gfx.drawImage(hpIcon, panelCenterX - 47 + 7, contentY, 0);
		BattleScreen.drawCardPanel(gfx, (byte) 1, this.owner.curHp, this.owner.maxHp, panelCenterX - 47 + 18, contentY,
				0, 9, 66, 0, false, 0, false, this.owner.extraBar);

		contentY += 11;

		BattleScreen.drawCardPanel(gfx, (byte) 2, this.owner.curMp, this.owner.maxMp, panelCenterX - 47 + 18, contentY,
				0, 9, 66, 0, false, 0, false, 0);
		contentY += 9;

		int statValue;
		if (this.owner.baseValue == 100) {
			// The bonus is stored in tenths. For example, `specialBonus` 125 prints "base + 12,5%"
			// and gives a bar of 12 × 70 / 100 = 8 px.
			Fonts.FontRenderer.drawText(gfx, this.owner.specialBase + " + " + this.owner.specialBonus / 10 + ","
					+ this.owner.specialBonus % 10 + "%", panelCenterX - 47 + 20, contentY, 0);
			contentY += 10;
			statValue = this.owner.specialBonus / 10 * 70 / 100;
		} else {
			Fonts.FontRenderer.drawText(gfx,
					this.owner.baseValue + " + " + this.owner.bonusValue / 10 + ","
							+ this.owner.bonusValue % 10 + "%",
					panelCenterX - 47 + 20, contentY, 0);
			contentY += 10;
			statValue = this.owner.bonusValue / 10 * 70 / 100;
		}

		// Stat bar background
		gfx.setColor(-15519213);
		// A 65 px track, with white ticks at 13, 26, 39 and 52 px splitting it into quarters.
		gfx.fillRect(panelCenterX - 47 + 18, contentY, 65, 2);
		if (statValue > 0) {
			gfx.setColor(-13263058);
			gfx.fillRect(panelCenterX - 47 + 18, contentY, statValue, 2);
		}

		for (int dashCount = 1; dashCount < 5; dashCount++) {
			gfx.setColor(-1);
			gfx.fillRect(panelCenterX - 47 + 18 + dashCount * 13, contentY, 1, 2);
		}

		// Draw slots
		for (int slotIdx = 0; slotIdx < DialScreen.keyCount; slotIdx++) {
			// Slots 8 and 9 get no box, so only their item sprite shows, and only when present.
			if (slotIdx < 8) {
				PanelPainter.drawTwoToneBox(gfx, this.slotPositions[slotIdx][0] - 1,
						this.slotPositions[slotIdx][1] - 1, this.slotRectSize - 2, this.slotRectSize - 2, (byte) 0, 3);
			}

			Item equippedItem;
			if ((equippedItem = (Item) this.owner.stats.get(String.valueOf(slotIdx))) != null) {
				equippedItem.drawSprite(gfx, this.slotPositions[slotIdx][0] + this.slotRectSize / 2 - 1,
						this.slotPositions[slotIdx][1] + this.slotRectSize / 2 - 1, this.slotRectSize - 3);
				equippedItem.drawSelected(gfx, this.slotPositions[slotIdx][0] + this.slotRectSize / 2 - 1,
						this.slotPositions[slotIdx][1] + this.slotRectSize / 2 - 1, this.slotRectSize);
			}
			if (this.selectedSlot == slotIdx) {
				gfx.setColor(-1);
				gfx.drawRect(this.slotPositions[slotIdx][0], this.slotPositions[slotIdx][1], this.slotRectSize - 4,
						this.slotRectSize - 4);
				gfx.drawRect(this.slotPositions[slotIdx][0] + 1, this.slotPositions[slotIdx][1] + 1,
						this.slotRectSize - 6, this.slotRectSize - 6);
			}
		}

		// The overhead sits 26 + `contentExtra` below the stat bar. The body sits 50 +
		// `contentExtra` below, so badges and tall names push both down.
		this.owner.drawOverhead(gfx, contentY + 26 + this.contentExtra, panelCenterX);
		contentY += 50 + this.contentExtra;
		this.owner.drawBody(gfx, panelCenterX, contentY, true);

		// Draw buttons
		GameScreen3.setupViewport(gfx);
		if (this.buttons != null) {
			for (int btnIdx = 0; btnIdx < this.buttons.size(); btnIdx++) {
				Widget btn;
				(btn = (Widget) this.buttons.get(btnIdx)).render(gfx, btn.posX, btn.posY);
			}
		}
		super.drawContent(gfx);

		// Draw card tooltip
		if (this.tooltipShown && this.selectedSlotItem != null) {
			CardPanel.drawCard(gfx, this.selectedSlotItem, null, (byte) 0, this.tooltipX, this.tooltipY,
					this.selectedSlotItem.maxWidth, this.selectedSlotItem.height, false, this.owner, 0);
		}
	}

	/**
	 * The tooltip is centred under the selected slot and clamped to an 8 px margin, with the
	 * bottom limit also excluding the header. Example: slot centre x 20 and width 100 give -30,
	 * clamped to 8.
	 */
	public final void reset() {
		if (this.selectedSlotItem != null && !this.tooltipShown) {
			this.delayCounter++;
			if (this.delayCounter >= 10) {
				this.tooltipShown = true;
				this.delayCounter = 0;
				Item slotItem = this.selectedSlotItem;
				int slotCenterX = this.slotPositions[this.selectedSlot][0] + this.slotRectSize / 2;
				int slotBottomY = this.slotPositions[this.selectedSlot][1] + this.slotRectSize;
				int itemWidth = 100;
				int itemHeight = 40;
				if (slotItem != null) {
					itemWidth = slotItem.maxWidth;
					itemHeight = slotItem.height;
				}
				this.tooltipX = slotCenterX - itemWidth / 2;
				if (this.tooltipX + itemWidth > GameScreen2.screenWidth - 8) {
					this.tooltipX = GameScreen2.screenWidth - itemWidth - 8;
				}
				if (this.tooltipX < 8) {
					this.tooltipX = 8;
				}
				this.tooltipY = slotBottomY;
				if (this.tooltipY + itemHeight > GameScreen2.screenHeight - GameScreen3.headerHeight - 8) {
					this.tooltipY = GameScreen2.screenHeight
							- GameScreen3.headerHeight - itemHeight - 8;
				}
				if (this.tooltipY < 8) {
					this.tooltipY = 8;
				}
			}
		}
		// Runs once per panel. It finds the first visible kind-0 player with the same display name
		// and copies its badges. Each badge of 0 or more adds 15 px, and `contentExtra` only
		// grows. That call returns before the superclass reset.
		if (!this.statsApplied) {
			this.statsApplied = true;
			for (int playerIdx = 0; playerIdx < GameWorld.players.size(); playerIdx++) {
				Actor3 player;
				if ((player = (Actor3) GameWorld.players.get(playerIdx)) != null && !player.offscreen && player.kind == 0
						&& player.displayName.compareTo(this.owner.displayName) == 0) {
					this.owner.badgeLeft = player.badgeLeft;
					this.owner.badgeRight = player.badgeRight;
					if (this.owner.badgeLeft >= 0) {
						this.pendingExtraHeight += 15;
					}
					if (this.owner.badgeRight >= 0) {
						this.pendingExtraHeight += 15;
					}
					if (this.pendingExtraHeight > this.contentExtra) {
						this.contentExtra = this.pendingExtraHeight;
					}
					return;
				}
			}
		}
		super.reset();
	}

	public final void activateSlot() {
		boolean isDirty = false;
		int oldSlot = this.selectedSlot;

		// The first movement key from no selection picks slot 0. Key holds are cleared so that
		// same press does not also move it.
		if (this.selectedSlot == -1
				&& (GameScreen3.isMoveKeyHeld(0) || GameScreen3.isMoveKeyHeld(2) || GameScreen3.isMoveKeyHeld(1)
						|| GameScreen3.isMoveKeyHeld(3))) {
			this.selectedSlot = 0;
			GameScreen3.clearKeyHolds();
			isDirty = true;
		}

		if (GameScreen3.isMoveKeyHeld(0)) {
			this.selectedSlot--;
			GameScreen3.clearMoveKeys(0);
			isDirty = true;
		} else if (GameScreen3.isMoveKeyHeld(2)) {
			this.selectedSlot++;
			GameScreen3.clearMoveKeys(2);
			isDirty = true;
		} else if (GameScreen3.isMoveKeyHeld(1)) {
			// Up and down move by 2, one row of the two-column grid, and stop at the edges. Left
			// and right have no bound; leaving the range deselects below.
			if (this.selectedSlot >= 2) {
				this.selectedSlot -= 2;
			}
			GameScreen3.clearMoveKeys(1);
			isDirty = true;
		} else if (GameScreen3.isMoveKeyHeld(3)) {
			if (this.selectedSlot < DialScreen.keyCount - 2) {
				this.selectedSlot += 2;
			}
			GameScreen3.clearMoveKeys(3);
			isDirty = true;
		}

		if (isDirty) {
			// Landing on an empty slot 8 or 9 jumps to its partner. If both are empty, the old
			// slot is restored and the superclass call is skipped.
			if (this.selectedSlot == 8) {
				if ((Item) this.owner.stats.get(String.valueOf(this.selectedSlot)) == null) {
					if ((Item) this.owner.stats.get("9") == null) {
						this.selectedSlot = oldSlot;
						return;
					}
					this.selectedSlot = 9;
				}
			} else if (this.selectedSlot == 9 && (Item) this.owner.stats.get(String.valueOf(this.selectedSlot)) == null) {
				if ((Item) this.owner.stats.get("8") == null) {
					this.selectedSlot = oldSlot;
					return;
				}
				this.selectedSlot = 8;
			}
			// An out-of-range index deselects and hides the tooltip. A real change fetches the new
			// item and restarts the tooltip delay.
			if (this.selectedSlot < 0 || this.selectedSlot >= DialScreen.keyCount) {
				this.selectedSlot = -1;
				this.tooltipShown = false;
				this.selectedSlotItem = null;
			} else if (oldSlot != this.selectedSlot) {
				this.tooltipShown = false;
				this.selectedSlotItem = (Item) this.owner.stats.get(String.valueOf(this.selectedSlot));
			}
		}
		super.activateSlot();
	}

	/**
	 * Buttons update their input first. A tap is consumed only when it hits a slot; a tap
	 * elsewhere clears the selection and tooltip.
	 */
	public final void drawSlotIcons() {
		if (this.buttons != null) {
			for (int btnIdx = 0; btnIdx < this.buttons.size(); btnIdx++) {
				((Widget) this.buttons.get(btnIdx)).updateInput();
			}
		}
		if (GameScreen3.pointerTap) {
			boolean noMatch = true;
			for (int slotIdx = 0; slotIdx < DialScreen.keyCount; slotIdx++) {
				// Slots 8 and 9 are skipped when empty in the owner's slots.
				if ((slotIdx == 8 || slotIdx == 9)
						&& (Item) this.owner.stats.get(String.valueOf(slotIdx)) == null) {
					continue;
				}
				// The hit box starts 2 px above and left of the stored position and is a full slot
				// size wide.
				if (GameScreen3.isTappedIn(this.slotPositions[slotIdx][0] - 2,
						this.slotPositions[slotIdx][1] - 2, this.slotRectSize, this.slotRectSize)) {
					noMatch = false;
					// Tapping the slot that is already selected keeps its tooltip state, so the
					// delay is not restarted.
					if (slotIdx != this.selectedSlot) {
						this.selectedSlot = slotIdx;
						this.selectedSlotItem = (Item) this.owner.stats.get(String.valueOf(this.selectedSlot));
						this.tooltipShown = false;
					}
					GameScreen3.pointerTap = false;
					break;
				}
			}
			if (noMatch) {
				this.selectedSlotItem = null;
				this.tooltipShown = false;
				this.selectedSlot = -1;
			}
		}
		super.drawSlotIcons();
	}

	/**
	 * Clears the shared selection, just as `resetSelection` does.
	 */
	public static void clears() {
		selectedCard = null;
	}
}
