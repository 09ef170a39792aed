/*
 * Shows a panel for one Mob: a title bar with the owner's name, an optional animated badge, HP and
 * MP boxes, a skill line with a 65-pixel bar, a grid of equipment slots, and the owner's own name
 * and info drawing. The constructor sizes the panel and fixes every slot position once. draw reads
 * those positions; onTick delays and places the item tooltip and once copies timers from a
 * matching entity; pressKeyButton and updateButtons move the selected slot by keys or pointer. The
 * static selectedMonster is shared by all instances. When its name matches the owner's, an accept
 * button with id 2 is created, and releasing it sends a packet and removes that entry from the NPC
 * panel's list.
 */
package game25;

public final class TeamPanel2 extends Dialog
{
	private Mob         owner;
	/**
	 * titleWidth sizes the rounded title bar in draw and offsets the close button; hoverTicks
	 * counts ticks since the selection last changed, and the tooltip appears at 10.
	 */
	private int         titleWidth = 120, hoverTicks;
	/**
	 * One {left, top} pair per slot, filled once in the constructor and indexed by selectedSlot in
	 * draw, onTick and both input handlers.
	 */
	private int[][]     slotPositions;
	private Item        hoveredIcon;
	private int         tooltipX, tooltipY, extraHeight;
	/**
	 * extraRows is the extra vertical space, in pixels, that pushes the owner's name and info down
	 * in draw; onTick may raise it later.
	 */
	private int         extraRows = 0;
	private boolean     tooltipVisible = false, linksChecked = false;
	public static ChatItem   selectedMonster;
	private Widget       extraButton;
	/**
	 * lastSwitchTime is the frameCounter value at the last badge frame change; frameIndex is the
	 * strip frame now shown.
	 */
	private int         lastSwitchTime = 0, frameIndex = 0;

	static 
	{
		// Runs once at class load; cinitclone then clears selectedMonster, so no selection carries
		// in from before.
		Static.regClass(144);
		cinitclone();
	}

	public static void resetSelected()
	{
		selectedMonster = null;
	}
	public static void cinitclone()
	{
		IntRegistry.add(109);
		resetSelected();
	}

	public TeamPanel2(Mob mob)
	{
		this.owner = mob;
		this.extraButton = null;
		this.children.clear();
		this.confirmButton = new Widget(GameText.closeLabel, 1, this);
		this.confirmButton = InterfacePanel.styleButton(this.confirmButton, 2);

		// compareTo returning 0 means the two names have equal contents, so the accept button only
		// exists for the matching owner.
		if(selectedMonster != null && selectedMonster.name.compareTo(this.owner.name) == 0)
		{
			this.extraButton = new Widget(GameText.acceptLabel, 2, this);
			this.extraButton = InterfacePanel.styleButton(this.extraButton, 0);
			this.extraButton = InterfacePanel.styleButton(this.extraButton, 1);
			this.moveImages = this.extraButton;
		}

		this.fireImages = this.confirmButton;
		// Here x and y hold the panel's inner width and height, while width and height below
		// receive its left and top edges.
		this.x = 160;
		this.extraRows = 0;

		// Example: a mob of height 60 with buffs gives 8 + 15 = 23 extra rows, so y becomes 140 +
		// 8 = 148.
		if(mob.height > 52)
		{
			this.extraRows += mob.height - 52;
		}

		if(mob.buffCount > 0)
		{
			this.extraRows += 15;
		}

		this.y = 140;

		if(this.extraRows > 15)
		{
			this.y += this.extraRows - 15;
		}

		// Both edges centre the panel on LoopCanvas.centerX and centerY.
		this.width = LoopCanvas.centerX - this.x / 2;
		this.height = LoopCanvas.centerY - this.y / 2;
		this.rowHeight = 27;
		this.slotPositions = new int[SpeedDialScreen.slotCount][];
		// With x 160 and rowHeight 27, slotTop is height + 35 and slotLeft is width + 26 - 13 =
		// width + 13.
		int slotTop = this.height + this.rowHeight - 7 + 15;
		int slotLeft = this.width + this.x / 6 - this.rowHeight / 2;

		for(int slot = 0; slot < this.slotPositions.length; ++slot)
		{
			this.slotPositions[slot] = new int[2];

			// slots 8 and 9 are shifted inwards and up from the regular two-column grid
			if(slot == 8)
			{
				// The shift is 27 * 5 / 4 = 33 px toward the middle and one row up plus 6 px. Slot
				// 8 lands at width + 46 and slot 9 at width + 88, both at height + 109.
				this.slotPositions[slot][0] = slotLeft + slot % 2 * ((this.x / 3 << 1) + 2) + this.rowHeight * 5 / 4;
				this.slotPositions[slot][1] = slotTop - this.rowHeight / 2 + slot / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
			}
			else if(slot == 9)
			{
				this.slotPositions[slot][0] = slotLeft + slot % 2 * ((this.x / 3 << 1) + 2) - this.rowHeight * 5 / 4;
				this.slotPositions[slot][1] = slotTop - this.rowHeight / 2 + slot / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
			}
			else
			{
				// The columns are 108 px apart (160 / 3 = 53, doubled plus 2) and rows are 27 px
				// apart from 13 px above slotTop. So slot 0 sits at (width + 13, height + 22) and
				// slot 3 at (width + 121, height + 49).
				this.slotPositions[slot][0] = slotLeft + slot % 2 * ((this.x / 3 << 1) + 2);
				this.slotPositions[slot][1] = slotTop - this.rowHeight / 2 + slot / 2 * this.rowHeight;
			}
		}

		// Only in pointer mode are the buttons put in children, which draw and updateButtons
		// iterate. In key mode the frame and clip grow by 10 px after the slots are placed, and
		// the tooltip item comes from the current selectedSlot.
		if(GameMain.hasPointerEvents)
		{
			this.selectedSlot = -1;
			this.confirmButton.configure(this.width + this.maxWidth / 2 + this.titleWidth / 2, this.height - 20 + 8, HudPanel.normalFont, "");
			this.children.add(this.confirmButton);

			if(this.extraButton != null)
			{
				this.extraButton = InterfacePanel.styleButton(this.extraButton, 0);
				this.children.add(this.extraButton);
			}
		}
		else
		{
			this.y += 10;
			this.tooltipVisible = false;
			this.hoveredIcon = (Item)mob.equipment.get(this.selectedSlot + "");
		}

		this.pvpIcons = this.confirmButton;
		this.linksChecked = false;
	}


	public final void onRelease(int buttonId, int arg)
	{
		// Cases 0 and 1 clear selectedMonster and then reach super.onRelease. Case 2 returns on
		// every path, so super never sees it, and it leaves selectedMonster set.
		switch(buttonId)
		{
		case 0:
			selectedMonster = null;
			break;

		case 1:
			GameMain.closeAllDialogs();
			selectedMonster = null;
			break;

		case 2:
			if(selectedMonster != null)
			{
				PacketSender3.getInstance().sendByteShortByte((byte)1, (short)selectedMonster.chatId, (byte)0);

				// The entry is matched by identity, not by name, and only the first match is
				// removed.
				if(GameMain.npcPanel.sourceEntry != null)
				{
					for(int index = 0; index < GameMain.npcPanel.sourceEntry.size(); ++index)
					{
						ChatItem entry;

						if((entry = (ChatItem)GameMain.npcPanel.sourceEntry.get(index)) == selectedMonster)
						{
							GameMain.npcPanel.sourceEntry.remove(entry);
							return;
						}
					}

					return;
				}
			}

			return;
		}

		super.onRelease(buttonId, arg);
	}

	public final void draw(Painter g)
	{
		GameMain.applyCameraOffset(g);
		int lineY = this.height + 4;
		// centerX is the panel's horizontal middle; the stat column is laid out from centerX - 47.
		int centerX = this.width + this.x / 2;
		this.drawPanelFrame(g, this.width - 5, this.height - 32, this.maxWidth + 10, this.y + 44);
		g.setColor(-805042);
		g.fillRoundRect(this.width + this.x / 2 - this.titleWidth / 2, this.height - 20, this.titleWidth, 16);
		InterfacePanel.drawNameTag(g, this.owner.name, this.width + this.maxWidth / 2, this.height - 18, 2, 6, 5);
		// The clip confines the body to the panel's inner area, so extra rows beyond y are cut
		// off.
		g.setClip(LoopCanvas.centerX - this.maxWidth / 2, this.height, this.maxWidth, this.y);
		lineY += 4;
		SpriteFrame badgeFrame;

		if(this.owner.badge != null && (badgeFrame = ItemDefinition.findFrame(this.owner.badge.spriteId)) != null && badgeFrame.image != null)
		{
			int badgeOffset = -Fonts.nameFont.measure(this.owner.badge.label) / 2;

			// A count of -1 means it has not been computed yet, so it is refreshed before use.
			if(badgeFrame.frameCount == -1)
			{
				badgeFrame.refreshFrameCount();
			}

			if(badgeFrame.frameCount <= 1)
			{
				g.drawSprite(badgeFrame.image, this.width + this.x / 2 + badgeOffset, lineY, 3);
			}
			else
			{
				int frameDelay;
				// The frames are square tiles stacked vertically, each badgeFrame.width tall. The
				// last frame is held for more than 15 ticks and the others for more than 3. abs
				// lets a frameCounter that went backwards still advance the animation.
				if(this.frameIndex >= badgeFrame.frameCount - 1)
				{
					frameDelay = 15;
				}
				else
				{
					frameDelay = 3;
				}

				if(MathUtil.abs(GameMain.frameCounter - this.lastSwitchTime) > frameDelay)
				{
					++this.frameIndex;

					if(this.frameIndex >= badgeFrame.frameCount)
					{
						this.frameIndex = 0;
					}

					this.lastSwitchTime = GameMain.frameCounter;
				}

				g.drawRegion(badgeFrame.image, 0, this.frameIndex * badgeFrame.width, badgeFrame.width, badgeFrame.width, 0, this.width + this.x / 2 + badgeOffset, lineY, 3);
			}

			Fonts.nameFont.drawText(g, this.owner.badge.label, this.width + this.x / 2 + 9, lineY - 6, 2);
		}

		lineY += 15;
		GameImage statusIcon;

		// A skillLevel of exactly 100 switches both the icon and the skill text below to the bonus
		// form.
		if(this.owner.skillLevel == 100)
		{
			statusIcon = BattleScreen.bonusStatusIcon;
		}
		else
		{
			statusIcon = BattleScreen.normalStatusIcon;
		}

		g.drawSprite(statusIcon, centerX - 47 + 7, lineY, 0);
		BattleScreen.paintStatBox(g, (byte)1, this.owner.hp, this.owner.maxHp, centerX - 47 + 18, lineY, 0, 9, 66, 0, false, 0, false, this.owner.bonusValue);
		lineY = lineY + 11;
		BattleScreen.paintStatBox(g, (byte)2, this.owner.mp, this.owner.maxMp, centerX - 47 + 18, lineY, 0, 9, 66, 0, false, 0, false, 0);
		lineY += 9;
		int barWidth;

		if(this.owner.skillLevel == 100)
		{
			// The bonus is stored in tenths of a percent, so 125 prints as "12,5%". The bar then
			// gets 12 * 65 / 100 = 7 px.
			Fonts.FontRenderer.drawText(g, String.valueOf(this.owner.skillBase) + " + " + this.owner.skillBonus / 10 + "," + this.owner.skillBonus % 10 + "%", centerX - 47 + 20, lineY, 0);
			lineY += 10;
			barWidth = this.owner.skillBonus / 10 * 65 / 100;
		}
		else
		{
			Fonts.FontRenderer.drawText(g, String.valueOf(this.owner.skillLevel) + " + " + this.owner.skillBonusAlt / 10 + "," + this.owner.skillBonusAlt % 10 + "%", centerX - 47 + 20, lineY, 0);
			lineY += 10;
			barWidth = this.owner.skillBonusAlt / 10 * 65 / 100;
		}

		// The 65 px track is drawn first, then the fill, then white ticks at 13, 26, 39 and 52 px,
		// which split it into five 13 px segments.
		g.setColor(-15519213);
		g.fillRect(centerX - 47 + 18, lineY, 65, 2);

		if(barWidth > 0)
		{
			g.setColor(-13263058);
			g.fillRect(centerX - 47 + 18, lineY, barWidth, 2);
		}

		for(int tick = 1; tick < 5; ++tick)
		{
			g.setColor(-1);
			g.fillRect(centerX - 47 + 18 + tick * 13, lineY, 1, 2);
		}

		for(int slot = 0; slot < SpeedDialScreen.slotCount; ++slot)
		{
			// Only slots below 8 get a frame; slots 8 and 9 show just their item, if any.
			if(slot < 8)
			{
				InterfacePanel.drawSlotFrame(g, this.slotPositions[slot][0] - 1, this.slotPositions[slot][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte)0, 3);
			}

			Item item;

			if((item = (Item)this.owner.equipment.get(String.valueOf(slot))) != null)
			{
				item.drawBase(g, this.slotPositions[slot][0] + this.rowHeight / 2 - 1, this.slotPositions[slot][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
				item.drawSelected(g, this.slotPositions[slot][0] + this.rowHeight / 2 - 1, this.slotPositions[slot][1] + this.rowHeight / 2 - 1, this.rowHeight);
			}

			// The selected slot is marked with two nested white rectangles.
			if(this.selectedSlot == slot)
			{
				g.setColor(-1);
				g.drawRect(this.slotPositions[slot][0], this.slotPositions[slot][1], this.rowHeight - 4, this.rowHeight - 4);
				g.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
			}
		}

		this.owner.drawNameAt(g, lineY + 26 + this.extraRows, this.width + this.x / 2);
		int infoY = lineY + (50 + this.extraRows);
		this.owner.drawInfo(g, this.width + this.x / 2, infoY, true);
		GameMain.applyCameraOffset(g);
		Widget child;

		if(this.children != null)
		{
			for(int index = 0; index < this.children.size(); ++index)
			{
				(child = (Widget)this.children.get(index)).drawAtOrigin(g, child.originX, child.originY);
			}
		}

		super.drawBody(g);

		// The tooltip is drawn last, so it lies on top of the buttons and the body.
		if(this.tooltipVisible && this.hoveredIcon != null)
		{
			HudPanel.drawItemCell(g, this.hoveredIcon, null, (byte)0, this.tooltipX, this.tooltipY, this.hoveredIcon.lineWidth, this.hoveredIcon.textHeight, false, this.owner, 0);
		}
	}

	public final void onTick()
	{
		// The tooltip waits 10 ticks after a selection change; hoverTicks is reset wherever
		// hoveredIcon changes.
		if(this.hoveredIcon != null && !this.tooltipVisible)
		{
			++this.hoverTicks;

			if(this.hoverTicks >= 10)
			{
				this.tooltipVisible = true;
				Item icon = this.hoveredIcon;
				// The tooltip is anchored below the centre of the selected slot. This needs a
				// valid selectedSlot whenever hoveredIcon is set, and both input handlers set the
				// two together.
				int anchorX = this.slotPositions[this.selectedSlot][0] + this.rowHeight / 2;
				int anchorY = this.slotPositions[this.selectedSlot][1] + this.rowHeight;
				int tipCenterX = anchorX;
				Item tipIcon = icon;
				int tipWidth = 100;
				int tipHeight = 40;

				if(tipIcon != null)
				{
					tipWidth = tipIcon.lineWidth;
					tipHeight = tipIcon.textHeight;
				}

				// Example: screenWidth 240, tipWidth 100 and anchorX 220 give 170; 270 exceeds
				// 232, so X becomes 132. The left clamp runs last and wins when the tooltip is
				// wider than the screen.
				this.tooltipX = tipCenterX - tipWidth / 2;

				if(this.tooltipX + tipWidth > LoopCanvas.screenWidth - 8)
				{
					this.tooltipX = LoopCanvas.screenWidth - tipWidth - 8;
				}

				if(this.tooltipX < 8)
				{
					this.tooltipX = 8;
				}

				this.tooltipY = anchorY;

				// The bottom limit also leaves out GameMain.headerHeight.
				if(this.tooltipY + tipHeight > LoopCanvas.screenHeight - GameMain.headerHeight - 8)
				{
					this.tooltipY = LoopCanvas.screenHeight - GameMain.headerHeight - tipHeight - 8;
				}

				if(this.tooltipY < 8)
				{
					this.tooltipY = 8;
				}
			}
		}

		// Runs once per panel. The first in-bounds entity of kind 0 with the owner's name supplies
		// both timers, and each non-negative timer adds 15 px. A match returns before super.onTick
		// for that tick. extraRows can only grow here, and y is not recomputed.
		if(!this.linksChecked)
		{
			this.linksChecked = true;

			for(int index = 0; index < GameScreen.entities.size(); ++index)
			{
				Mob entity;
				if((entity = (Mob)GameScreen.entities.get(index)) != null && !entity.outOfBounds && entity.kind == 0 && entity.name.compareTo(this.owner.name) == 0)
				{
					this.owner.timerA = entity.timerA;
					this.owner.timerB = entity.timerB;

					if(this.owner.timerA >= 0)
					{
						this.extraHeight += 15;
					}

					if(this.owner.timerB >= 0)
					{
						this.extraHeight += 15;
					}

					if(this.extraHeight > this.extraRows)
					{
						this.extraRows = this.extraHeight;
					}

					return;
				}
			}
		}

		super.onTick();
	}

	public final void pressKeyButton()
	{
		boolean moved = false;
		int previousSlot = this.selectedSlot;

		// With nothing selected, any held direction first selects slot 0, and the direction checks
		// below still run.
		if(this.selectedSlot == -1 && (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2) || GameMain.isDirectionHeld(1) || GameMain.isDirectionHeld(3)))
		{
			this.selectedSlot = 0;
			GameMain.clearKeysTapped();
			moved = true;
		}

		// Directions 0 and 2 step by one slot; directions 1 and 3 move by a row of two, guarded so
		// they stop at the first and last rows.
		if(GameMain.isDirectionHeld(0))
		{
			--this.selectedSlot;
			GameMain.clearDirectionKeys(0);
			moved = true;
		}
		else if(GameMain.isDirectionHeld(2))
		{
			++this.selectedSlot;
			GameMain.clearDirectionKeys(2);
			moved = true;
		}
		else if(GameMain.isDirectionHeld(1))
		{
			if(this.selectedSlot >= 2)
			{
				this.selectedSlot -= 2;
			}

			GameMain.clearDirectionKeys(1);
			moved = true;
		}
		else if(GameMain.isDirectionHeld(3))
		{
			if(this.selectedSlot < SpeedDialScreen.slotCount - 2)
			{
				this.selectedSlot += 2;
			}

			GameMain.clearDirectionKeys(3);
			moved = true;
		}

		if(moved)
		{
			// slots 8 and 9 are skipped over to the other one when empty
			if(this.selectedSlot == 8)
			{
				if((Item)this.owner.equipment.get(this.selectedSlot + "") == null)
				{
					if((Item)this.owner.equipment.get("9") == null)
					{
						// When both slot 8 and slot 9 are empty, the previous slot is restored and
						// super.pressKeyButton is skipped.
						this.selectedSlot = previousSlot;
						return;
					}

					this.selectedSlot = 9;
				}
			}
			else if(this.selectedSlot == 9)
			{
				if((Item)this.owner.equipment.get(this.selectedSlot + "") == null)
				{
					if((Item)this.owner.equipment.get("8") == null)
					{
						this.selectedSlot = previousSlot;
						return;
					}

					this.selectedSlot = 8;
				}
			}

			// A step past either end clears the selection; for example, direction 0 from slot 0
			// gives -1.
			if(this.selectedSlot >= 0 && this.selectedSlot < SpeedDialScreen.slotCount)
			{
				// Hover state resets only when the slot actually changed.
				if(previousSlot != this.selectedSlot)
				{
					this.tooltipVisible = false;
					this.hoverTicks = 0;
					this.hoveredIcon = (Item)this.owner.equipment.get(this.selectedSlot + "");
				}
			}
			else
			{
				this.selectedSlot = -1;
				this.tooltipVisible = false;
				this.hoveredIcon = null;
			}
		}

		super.pressKeyButton();
	}

	public final void updateButtons()
	{
		Widget child;

		if(this.children != null)
		{
			for(int index = 0; index < this.children.size(); ++index)
			{
				(child = (Widget)this.children.get(index)).updateInput();
			}
		}

		// Children get input first. Each slot's hit box is a rowHeight square starting 2 px up and
		// left. The first hit consumes the click, so super.updateButtons does not see it. Clicking
		// the already selected slot keeps its tooltip. A miss clears the selection but leaves the
		// click set.
		if(GameMain.pointerClicked)
		{
			boolean missed = true;
			int slot = 0;

			while(slot < SpeedDialScreen.slotCount)
			{
				// Slots 8 and 9 are skipped when empty in the owner's equipment. If nothing was
				// hit, the selection is cleared.
				if((slot == 8 || slot == 9) && (Item)this.owner.equipment.get(String.valueOf(slot)) == null)
				{
					++slot;
					continue;
				}

				if(!GameMain.isPointerClicked(this.slotPositions[slot][0] - 2, this.slotPositions[slot][1] - 2, this.rowHeight, this.rowHeight))
				{
					++slot;
					continue;
				}

				missed = false;

				if(slot != this.selectedSlot)
				{
					this.selectedSlot = slot;
					this.hoveredIcon = (Item)this.owner.equipment.get(new StringBuffer().append(this.selectedSlot).toString());
					this.tooltipVisible = false;
					this.hoverTicks = 0;
				}

				GameMain.pointerClicked = false;
				break;
			}

			if(missed)
			{
				this.hoveredIcon = null;
				this.tooltipVisible = false;
				this.selectedSlot = -1;
			}
		}

		super.updateButtons();
	}

	/**
	 * Has the same effect as resetSelected.
	 */
	public static void clears()
	{
		selectedMonster = null;
	}
}
