/*
 * Shows another player's character in a centred dialog. It draws a name banner, the training
 * item's icon (animated when it has several frames), XP and HP bars, a skill line with a bonus
 * bar, the item slots, badges and the character figure. The constructor works out the panel
 * geometry and the slot coordinates once, and drawAll paints from them. The selected slot index
 * lives in the inherited extraHeight, with -1 meaning none; activateShortcut (keys) and
 * updateHover (pointer) change it, and tick shows that slot's preview box after a delay. The
 * static selected entry decides whether an accept button appears, and onMouseUp sends a packet for
 * it.
 */
package game20;

/**
 * 캐릭터 정보 창 (슬롯, 경험치/체력 막대, 캐릭터 그림)
 */
public final class TrainingPanel extends Dialog {
	static {
		Static.regClass(0x90);
		cinitclone();
	}

	/**
	 * The character being shown; every bar, slot and drawing reads from it.
	 */
	private Character creature;
	/**
	 * Width of the name banner in pixels; it also offsets the close button in compact layout.
	 */
	private int titleWidth = 120;
	/**
	 * Counts ticks since the preview item changed; the preview box appears at 10.
	 */
	private int delayTicks;
	/**
	 * Top-left x and y of each slot, filled in the constructor and used by drawing, the preview
	 * box and pointer hit tests.
	 */
	private int[][] slotPositions;
	private Item previewSprite;
	private int previewX;
	private int previewY;
	/**
	 * Grows by 15 for each pending value copied in the one-time entity scan.
	 */
	private int extraSpace;
	/**
	 * Extra vertical room that pushes the badges and the character figure down.
	 */
	private int extraRows = 0;
	private boolean previewShown = false;
	private boolean scanned = false;
	/**
	 * Shared across panels; when its name matches the shown player, the constructor adds an accept
	 * button.
	 */
	public static SocialEntry selected;
	private ActionButton extraButton;
	private int lastAnimTime = 0;
	private int frameIndex = 0;

	public static void resetSelected() {
		selected = null;
	}

	public static void cinitclone() {
		IdRegistry.register(0x6D);
		resetSelected();
	}

	/**
	 * Here width and height hold the panel's top-left x and y, centred on the screen, while left
	 * and top hold its size. For example, level 60 with a positive stackCount gives extraRows = 8
	 * + 15 = 23, so top = 140 + 8 = 148.
	 */
	public TrainingPanel(Character creature) {
		this.creature = creature;
		this.extraButton = null;
		this.children.clear();

		this.primaryWidget = new ActionButton(GameText.closeLabel, 1, this);
		this.primaryWidget = PanelRenderer.placeWidget(this.primaryWidget, 2);
		// The accept button is only offered when the shared selection names this same player.
		if (selected != null && selected.name.compareTo(creature.playerName) == 0) {
			this.extraButton = new ActionButton(GameText.acceptLabel, 2, this);
			this.extraButton = PanelRenderer.placeWidget(this.extraButton, 0);
			this.extraButton = PanelRenderer.placeWidget(this.extraButton, 1);
			this.extraWidget = this.extraButton;
		}

		this.focusWidget = this.primaryWidget;
		this.left = 160;
		this.extraRows = 0;
		if (creature.level > 52) {
			this.extraRows += creature.level - 52;
		}
		if (creature.stackCount > 0) {
			this.extraRows += 15;
		}

		this.top = 140;
		if (this.extraRows > 15) {
			this.top += this.extraRows - 15;
		}

		this.width = GameCanvas.centerX - this.left / 2;
		this.height = GameCanvas.centerY - this.top / 2;
		this.rowHeight = 27;
		this.slotPositions = new int[KeypadScreen.slotCount][];
		int baseY = this.height + this.rowHeight - 7 + 15;
		// With left 160 and rowHeight 27, baseX = width + 26 - 13 = width + 13, and the two
		// columns are 108 px apart ((53 << 1) + 2).
		int baseX = this.width + this.left / 6 - this.rowHeight / 2;

		for (int slot = 0; slot < this.slotPositions.length; ++slot) {
			this.slotPositions[slot] = new int[2];
			// Slots 8 and 9 sit on row 4, moved up by 21 px (27 - 6) and pulled 33 px (27 * 5 / 4)
			// toward the centre, so slot 8 lands at baseX + 33 and slot 9 at baseX + 75.
			if (slot == 8) {
				this.slotPositions[slot][0] = baseX + slot % 2 * ((this.left / 3 << 1) + 2)
						+ this.rowHeight * 5 / 4;
				this.slotPositions[slot][1] = baseY - this.rowHeight / 2 + slot / 2 * this.rowHeight
						- this.rowHeight + this.rowHeight / 4;
			} else if (slot == 9) {
				this.slotPositions[slot][0] = baseX + slot % 2 * ((this.left / 3 << 1) + 2)
						- this.rowHeight * 5 / 4;
				this.slotPositions[slot][1] = baseY - this.rowHeight / 2 + slot / 2 * this.rowHeight
						- this.rowHeight + this.rowHeight / 4;
			} else {
				this.slotPositions[slot][0] = baseX + slot % 2 * ((this.left / 3 << 1) + 2);
				this.slotPositions[slot][1] = baseY - this.rowHeight / 2 + slot / 2 * this.rowHeight;
			}
		}

		// In compact layout no slot starts selected, and the buttons go into children, which
		// drawAll and updateHover walk by hand.
		if (MainCanvas.compactLayout) {
			this.extraHeight = -1;
			this.primaryWidget.setup(this.width + this.targetWidth / 2 + this.titleWidth / 2,
					this.height - 20 + 8, BattlePanel.defaultIcon, "");
			this.children.add(this.primaryWidget);
			if (this.extraButton != null) {
				this.extraButton = PanelRenderer.placeWidget(this.extraButton, 0);
				this.children.add(this.extraButton);
			}
		} else {
			this.top += 10;
			this.previewShown = false;
			// The starting preview is whatever sits in the slot extraHeight already names; a null
			// result just means no preview box.
			this.previewSprite = (Item) creature.slotMap.lookup(String.valueOf(this.extraHeight));
		}

		this.activeWidget = this.primaryWidget;
		this.scanned = false;
	}

	public final void onMouseUp(int action, int arg) {
		switch (action) {
		case 0: // clearSelection
			selected = null;
			break;
		case 1: // closePop
			MainCanvas.popScreen();
			selected = null;
			break;
		case 2: // acceptSelection
			// Case 2 returns without calling super, whether or not selected is set, and it leaves
			// selected unchanged. The matching entry is removed from sentinelItem by identity, and
			// only the first match.
			if (selected != null) {
				PacketSender2.getInstance().sendByteShortByte((byte) 1, (short) selected.key, (byte) 0);
				if (MainCanvas.worldScene.sentinelItem != null) {
					for (int i = 0; i < MainCanvas.worldScene.sentinelItem.size(); ++i) {
						SocialEntry entry;
						if ((entry = (SocialEntry) MainCanvas.worldScene.sentinelItem.get(i)) == selected) {
							MainCanvas.worldScene.sentinelItem.remove(entry);
							return;
						}
					}
				}
			}
			return;
		default:
			break;
		}
		super.onMouseUp(action, arg);
	}

	public final void drawAll(Painter painter) {
		MainCanvas.resetPainter(painter);
		int drawY = this.height + 4;
		int cx = this.width + this.left / 2;

		// The background reaches 5 px past each side, 32 px above the body for the banner and 44
		// px below it.
		drawBackground(painter, this.width - 5, this.height - 32, this.targetWidth + 10, this.top + 44);

		painter.setColor(-805042);
		painter.fillRoundRect(this.width + this.left / 2 - this.titleWidth / 2, this.height - 20,
				this.titleWidth, 16);
		PanelRenderer.drawTextWithOutline(painter, this.creature.playerName, this.width + this.targetWidth / 2,
				this.height - 18, 2, 6, 5);

		// The clip keeps the body's contents inside the panel's width and height.
		painter.setClipRect(GameCanvas.centerX - this.targetWidth / 2,
				this.height, this.targetWidth, this.top);

		drawY += 4;
		FrameRef iconFrame;
		if (this.creature.trainingItem != null && (iconFrame = Item2.getIconImage(this.creature.trainingItem.iconId)) != null
				&& iconFrame.sprite != null) {
			int nameOffset = -Fonts.smallFont.measureText(this.creature.trainingItem.name) / 2;
			// A ratio of -1 means the frame count has not been computed yet.
			if (iconFrame.ratio == -1) {
				iconFrame.refreshRatio();
			}
			// A ratio above 1 is read as a vertical strip of square frames, each width px tall,
			// and drawRegion picks the frame at y = frameIndex * width. A frame advances once more
			// than 3 counter frames have passed, but the last frame holds for more than 15 before
			// the strip wraps to 0.
			if (iconFrame.ratio <= 1) {
				painter.drawImage(iconFrame.sprite, this.width + this.left / 2 + nameOffset, drawY, 3);
			} else {
				int frameDelay;
				if (this.frameIndex >= iconFrame.ratio - 1) {
					frameDelay = 15;
				} else {
					frameDelay = 3;
				}

				if (MathUtil.abs(MainCanvas.frameCounter - this.lastAnimTime) > frameDelay) {
					++this.frameIndex;
					if (this.frameIndex >= iconFrame.ratio) {
						this.frameIndex = 0;
					}
					this.lastAnimTime = MainCanvas.frameCounter;
				}

				painter.drawRegion(iconFrame.sprite, 0, this.frameIndex * iconFrame.width, iconFrame.width,
						iconFrame.width, 0, this.width + this.left / 2 + nameOffset, drawY, 3);
			}

			Fonts.smallFont.drawString(painter, this.creature.trainingItem.name,
					this.width + this.left / 2 + 9, drawY - 6, 2);
		}

		int statusY = drawY + 15;
		Picture barBg;
		if (this.creature.skillLevel == 100) {
			barBg = BattleScreen.infoIconSpecial;
		} else {
			barBg = BattleScreen.infoIconNormal;
		}

		painter.drawImage(barBg, cx - 47 + 7, statusY, 0);
		BattleScreen.drawBar(painter, (byte) 1, this.creature.curXp, this.creature.maxXp,
				cx - 47 + 18, statusY, 0, 9, 66, 0, false, 0, false, this.creature.bonusXp);
		statusY += 11;
		BattleScreen.drawBar(painter, (byte) 2, this.creature.curHp, this.creature.maxHp,
				cx - 47 + 18, statusY, 0, 9, 66, 0, false, 0, false, 0);
		statusY += 9;

		String statsText;
		int bonusWidth;
		// Bonuses are stored in tenths of a percent: a bonus of 237 prints "skill + 23,7%", and
		// the bar fill is 23 * 70 / 100 = 16 px of the 65 px track. At skill level 100, baseStat
		// and maxBonus take the place of skillLevel and bonus.
		if (this.creature.skillLevel == 100) {
			statsText = String.valueOf(this.creature.baseStat);
			statsText += " + " + this.creature.maxBonus / 10;
			statsText += "," + this.creature.maxBonus % 10;
			statsText += "%";
			Fonts.FontRenderer.drawString(painter, statsText, cx - 47 + 20, statusY, 0);
			statusY += 10;
			bonusWidth = this.creature.maxBonus / 10 * 70 / 100;
		} else {
			statsText = String.valueOf(this.creature.skillLevel);
			statsText += " + " + this.creature.bonus / 10;
			statsText += "," + this.creature.bonus % 10;
			statsText += "%";
			Fonts.FontRenderer.drawString(painter, statsText, cx - 47 + 20, statusY, 0);
			statusY += 10;
			bonusWidth = this.creature.bonus / 10 * 70 / 100;
		}

		painter.setColor(-15519213);
		painter.fillRect(cx - 47 + 18, statusY, 65, 2);

		if (bonusWidth > 0) {
			painter.setColor(-13263058);
			painter.fillRect(cx - 47 + 18, statusY, bonusWidth, 2);
		}

		// White ticks at 13 px steps split the 65 px track into five equal parts.
		for (int i = 1; i < 5; ++i) {
			painter.setColor(-1);
			painter.fillRect(cx - 47 + 18 + i * 13, statusY, 1, 2);
		}

		Item slotItem;
		int id;
		for (id = 0; id < KeypadScreen.slotCount; ++id) {
			// Only slots below 8 get a frame; slots 8 and 9 show just their item, if any.
			if (id < 8) {
				PanelRenderer.drawSlotFrame(painter, this.slotPositions[id][0] - 1, this.slotPositions[id][1] - 1,
						this.rowHeight - 2, this.rowHeight - 2, (byte) 0, 3);
			}

			if ((slotItem = (Item) this.creature.slotMap.lookup(String.valueOf(id))) != null) {
				slotItem.drawIcon(painter, this.slotPositions[id][0] + this.rowHeight / 2 - 1,
						this.slotPositions[id][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
				slotItem.drawSelected(painter, this.slotPositions[id][0] + this.rowHeight / 2 - 1,
						this.slotPositions[id][1] + this.rowHeight / 2 - 1, this.rowHeight);
			}

			// The selected slot gets a two-pixel white outline.
			if (this.extraHeight == id) {
				painter.setColor(-1);
				painter.drawRect(this.slotPositions[id][0], this.slotPositions[id][1],
						this.rowHeight - 4, this.rowHeight - 4);
				painter.drawRect(this.slotPositions[id][0] + 1, this.slotPositions[id][1] + 1,
						this.rowHeight - 6, this.rowHeight - 6);
			}
		}

		this.creature.drawBadges(painter, statusY + 26 + this.extraRows, this.width + this.left / 2);

		// id is reused here as the y of the character figure, which sits below the badges; both
		// move down by extraRows.
		id = statusY + 50 + this.extraRows;
		this.creature.drawCharacter(painter, this.width + this.left / 2, id, true);
		MainCanvas.resetPainter(painter);

		int widgetIdx;
		ActionButton btn;
		if (this.children != null) {
			for (widgetIdx = 0; widgetIdx < this.children.size(); ++widgetIdx) {
				btn = (ActionButton) this.children.get(widgetIdx);
				btn.draw(painter, btn.anchorX, btn.anchorY);
			}
		}

		super.drawWidgets(painter);

		// The preview is drawn last so that it covers the rest of the panel.
		if (this.previewShown && this.previewSprite != null) {
			BattlePanel.drawItemInfo(painter, this.previewSprite, null, (byte) 0, this.previewX, this.previewY,
					this.previewSprite.width, this.previewSprite.height, false, this.creature, 0);
		}
	}

	public final void tick() {
		// Once the selection changes, the preview waits 10 ticks. previewSprite is only ever set
		// from a lookup of extraHeight, so a non-null sprite implies extraHeight indexes
		// slotPositions.
		if (this.previewSprite != null && !this.previewShown) {
			++this.delayTicks;
			if (this.delayTicks >= 10) {
				this.previewShown = true;
				this.delayTicks = 0;
				Item sprite = this.previewSprite;
				int anchorX = this.slotPositions[this.extraHeight][0] + this.rowHeight / 2;
				int anchorY = this.slotPositions[this.extraHeight][1] + this.rowHeight;
				// 미리보기 상자를 화면 안쪽에 맞춘다
				int boxWidth = 100;
				int boxHeight = 40;
				if (sprite != null) {
					boxWidth = sprite.width;
					boxHeight = sprite.height;
				}
				// The box is centred under the slot and kept 8 px inside the screen and above the
				// bottom bar. The right clamp runs before the left one, so a box wider than the
				// screen minus 16 px is pinned to x = 8.
				this.previewX = anchorX - boxWidth / 2;
				if (this.previewX + boxWidth > GameCanvas.screenWidth - 8) {
					this.previewX = GameCanvas.screenWidth - boxWidth - 8;
				}
				if (this.previewX < 8) {
					this.previewX = 8;
				}
				this.previewY = anchorY;
				if (this.previewY + boxHeight > GameCanvas.screenHeight - MainCanvas.bottomBarHeight - 8) {
					this.previewY = GameCanvas.screenHeight - MainCanvas.bottomBarHeight - boxHeight - 8;
				}
				if (this.previewY < 8) {
					this.previewY = 8;
				}
			}
		}

		// This runs once per panel. The first visible entity in state 0 with the same player name
		// supplies the pending values, and a value of 0 or more reserves 15 px. On the tick that
		// finds a match, super.tick is skipped.
		if (!this.scanned) {
			this.scanned = true;
			Character entity;
			for (int i = 0; i < WorldScene.entities.size(); ++i) {
				if ((entity = (Character) WorldScene.entities.get(i)) != null && !entity.hidden && entity.state == 0
						&& entity.playerName.compareTo(this.creature.playerName) == 0) {
					this.creature.pendingB = entity.pendingB;
					this.creature.pendingA = entity.pendingA;
					if (this.creature.pendingB >= 0) {
						this.extraSpace += 15;
					}
					if (this.creature.pendingA >= 0) {
						this.extraSpace += 15;
					}
					if (this.extraSpace > this.extraRows) {
						this.extraRows = this.extraSpace;
					}
					return;
				}
			}
		}

		super.tick();
	}

	public final void activateShortcut() {
		int moved = 0;
		int oldSlot = this.extraHeight;
		// With nothing selected, any of the four keys first selects slot 0, and the key state is
		// cleared before the directional checks below.
		if (this.extraHeight == -1
				&& (MainCanvas.isPressed(0) || MainCanvas.isPressed(2) || MainCanvas.isPressed(1)
						|| MainCanvas.isPressed(3))) {
			this.extraHeight = 0;
			MainCanvas.clearKeyPressed();
			moved = 1;
		}

		// Keys 0 and 2 step one slot back or forward, which moves across a row. Keys 1 and 3 step
		// two slots, which moves up or down a column, and only when the target stays in range.
		if (MainCanvas.isPressed(0)) {
			--this.extraHeight;
			MainCanvas.consumeKey(0);
			moved = 1;
		} else if (MainCanvas.isPressed(2)) {
			++this.extraHeight;
			MainCanvas.consumeKey(2);
			moved = 1;
		} else if (MainCanvas.isPressed(1)) {
			if (this.extraHeight >= 2) {
				this.extraHeight -= 2;
			}
			MainCanvas.consumeKey(1);
			moved = 1;
		} else if (MainCanvas.isPressed(3)) {
			if (this.extraHeight < KeypadScreen.slotCount - 2) {
				this.extraHeight += 2;
			}
			MainCanvas.consumeKey(3);
			moved = 1;
		}

		if (moved != 0) {
			// If the move lands on an empty slot 8, selection falls to 9, and from an empty 9 it
			// falls to 8. If both are empty, the old slot is restored and the method returns
			// without calling super.
			if (this.extraHeight == 8) {
				if ((Item) this.creature.slotMap.lookup(String.valueOf(this.extraHeight)) == null) {
					if ((Item) this.creature.slotMap.lookup("9") == null) {
						this.extraHeight = oldSlot;
						return;
					}
					this.extraHeight = 9;
				}
			} else if (this.extraHeight == 9
					&& (Item) this.creature.slotMap.lookup(String.valueOf(this.extraHeight)) == null) {
				if ((Item) this.creature.slotMap.lookup("8") == null) {
					this.extraHeight = oldSlot;
					return;
				}
				this.extraHeight = 8;
			}

			if (this.extraHeight >= 0 && this.extraHeight < KeypadScreen.slotCount) {
				if (oldSlot != this.extraHeight) {
					this.previewShown = false;
					this.previewSprite = (Item) this.creature.slotMap.lookup(String.valueOf(this.extraHeight));
				}
			} else {
				this.extraHeight = -1;
				this.previewShown = false;
				this.previewSprite = null;
			}
		}

		super.activateShortcut();
	}

	public final void updateHover() {
		int i;
		ActionButton btn;
		if (this.children != null) {
			for (i = 0; i < this.children.size(); ++i) {
				btn = (ActionButton) this.children.get(i);
				btn.handleInput();
			}
		}

		// i serves as a miss flag: a release that hits no slot clears the selection and the
		// preview.
		if (MainCanvas.pointerReleased) {
			i = 1;

			for (int slot = 0; slot < KeypadScreen.slotCount; ++slot) {
				// This checks the shown character's slot map. When slot 8
				// or 9 is empty there, it is skipped.
				if ((slot == 8 || slot == 9)
						&& (Item) this.creature.slotMap.lookup(String.valueOf(slot)) == null) {
					continue;
				}

				// Each slot's hit box is 27 px square, shifted 2 px up and left from its drawing
				// position.
				if (MainCanvas.isPointerInside(this.slotPositions[slot][0] - 2, this.slotPositions[slot][1] - 2,
						this.rowHeight, this.rowHeight)) {
					i = 0;
					if (slot != this.extraHeight) {
						this.extraHeight = slot;
						this.previewSprite = (Item) this.creature.slotMap.lookup(String.valueOf(this.extraHeight));
						this.previewShown = false;
					}

					// Clearing the flag uses up the release, so later input handling does not see
					// it again.
					MainCanvas.pointerReleased = false;
					break;
				}
			}

			if (i != 0) {
				this.previewSprite = null;
				this.previewShown = false;
				this.extraHeight = -1;
			}
		}

		super.updateHover();
	}

	public static void clears() {
		selected = null;
	}
}
