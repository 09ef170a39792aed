/*
 * Builds and runs a small dialog that edits the player's auto-battle settings: a skill-use mode,
 * which learned support spells are enabled, and an auto-revive toggle. onInit copies the current
 * values from Player2 into fields and the static itemStates table, and sizes the panel with one
 * icon row per three spells. renderPanel draws from those same fields each frame. onUpdate sends
 * key input through activateSlot and moveSelection and pointer taps through drawSlotIcons. The
 * inherited extraHeight acts as the focused row: 0 is the attack mode, 1 the support icons, 2
 * auto-revive and 3 confirm. Only when the confirm widget fires command 9 does onDrag write the
 * edits back to Player2 and start closing.
 */
package game13;

// OptionsPanel — Auto-battle settings dialog with skill-use and auto-revive options.
public final class OptionsPanel extends Dialog
{
	private Widget confirmButton;
	/**
	 * Each row holds a spell id and an enabled flag, 1 or 0; being static, the table outlives the
	 * dialog and onDrag reads it on confirm.
	 */
	public static short[][] itemStates;
	/**
	 * Index into GameStrings.skillUseOptions; option 0 maps to autoSelectState 1, option 1 to 2,
	 * and any later option to -1.
	 */
	private int skillUseOption;
	private int attackLabelWidth;
	private int selectedItem;
	/**
	 * Only ever 0 or 1, and copied to Player2.autoModeFlag on confirm.
	 */
	private int autoRevive;
	private int supportLabelWidth;
	private int rowSpacing;


	static 
	{
		Static.regClass(2);
		OptionsPanel.cinitclone();
	}

	public OptionsPanel()
	{
		this.skillUseOption = 0;
		this.autoRevive = 0;
		this.selectedItem = 0;
	}

	/**
	 * Command 9 is the one given to the confirm widget in onInit; any other command is ignored.
	 * Options 0 and 1 also swap autoMoveState between 1 and 2 if it held the other value, while
	 * any other option turns both states off with -1.
	 */
	public final void onDrag(int command, int arg)
	{
		switch(command)
		{		
			case 9:
				this.closing = true;
				if(this.skillUseOption == 0)
				{
					Player2.autoSelectState = 1;
					if(Player2.autoMoveState == 2)
					{
						Player2.autoMoveState = 1;
						
					}
				}
				else if(this.skillUseOption == 1)
				{
					Player2.autoSelectState = 2;
					if(Player2.autoMoveState == 1)
					{
						Player2.autoMoveState = 2;
						
					}
				}
				else
				{
					Player2.autoSelectState = -1;
					Player2.autoMoveState = -1;

				}

				// autoTargetMode becomes 1 if at least one support spell is still enabled and 0 if
				// all are disabled; with itemStates null it keeps its old value.
				if(itemStates != null)
				{
					Player2.autoTargetMode = 0;
					int index = 0;
					while(index < itemStates.length)
					{
						if(itemStates[index][1] == 1)
						{
							Player2.autoTargetMode = 1;
						}
						++index;
					}
				}

				Player2.autoModeFlag = (byte)this.autoRevive;
				ClanScreen.refresh();
				break;
			default:
				break;
		}
	}

	public final void onInit()
	{
		this.font = Fonts.defaultFont;
		this.clearState();
		this.buttons = new ObjectList();
		this.confirmButton = new Widget(GameStrings.done, 9, this);
		this.buttons.add(this.confirmButton);
		// posX serves as the panel width, capped at 180 pixels; renderPanel draws the frame at
		// currentWidth, which starts at 5, while maxWidth keeps the full width.
		this.posX = GameScreen2.screenWidth;
		if(this.posX > 180)
		{
			this.posX = 180;
		}

		this.maxWidth = this.posX;
		this.currentWidth = 5;
		this.rowSpacing = 28;
		this.rowHeight = 24;
		this.posY = 160;
		int count = 0;
		// Sized for every learned spell, since no more than that many can qualify.
		short[] spellIds = new short[Player2.learnedSpells.size()];
		int index = 0;
		while(index < Player2.learnedSpells.size())
		{
			ItemInfo info;
			// Only spells with a non-negative tier and kind 2 qualify; count ends as the number of
			// filled slots at the front of spellIds.
			if((info = (ItemInfo)Player2.learnedSpells.get(index)).tier >= 0 && info.kind == 2)
			{
				spellIds[count] = info.spellId;
				++count;
			}
			++index;
		}

		// Every qualifying spell starts enabled regardless of earlier choices; when none qualify,
		// itemStates is not reassigned here.
		if(count > 0)
		{
			itemStates = new short[count][];
			index = 0;
			while(index < itemStates.length)
			{
				itemStates[index] = new short[2];
				itemStates[index][0] = spellIds[index];
				itemStates[index][1] = 1;
				++index;
			}

		}

		// every three skills beyond the first three need another icon row
		if(count > 3)
		{
			// For 7 spells, (7 - 1) / 3 = 2 extra rows, so posY grows by 56 to 216.
			this.posY += this.rowSpacing * ((count - 1) / 3);
		}

		// width and height here hold the panel's left and top so it sits centred: with centerX 160
		// and posX 180, width is 70.
		this.width = GameScreen2.centerX - this.posX / 2;
		this.height = GameScreen2.centerY - this.posY / 2 - 5;
		this.selectedItem = 0;
		// Inverse of the mapping in onDrag: autoSelectState 1 selects option 0, 2 selects option
		// 1, anything else the last option.
		this.skillUseOption = Player2.autoSelectState == 1 ? 0 : Player2.autoSelectState == 2 ? 1 : GameStrings.skillUseOptions.length - 1;
		this.autoRevive = Player2.autoModeFlag;
		this.attackLabelWidth = this.font.stringWidth(GameStrings.attack);
		this.supportLabelWidth = this.font.stringWidth(GameStrings.support);
		this.layoutButtons(-2, false);
	}

	public final void renderPanel(GfxContext g)
	{
		GameScreen3.setupViewport(g);
		int y = this.height;
		int x = this.width + 15;
		// The frame follows the animated currentWidth while content keeps its full-width
		// positions, so the clip hides whatever lies outside the frame.
		PanelPainter.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, y, this.currentWidth, this.posY, 0);
		g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);
		y = y + 12;
		g.setColor(-805042);
		g.fillRoundRect(this.width + 10, y, this.posX - 20, 16);
		y = y + 3;
		PanelPainter.drawOutlinedText(g, GameStrings.settings, (this.width + this.posX / 2), y, 2, 6, 5);
		int extraRows;
		if(itemStates == null)
		{
			extraRows = 0;
		}
		else
		{
			// Icon rows beyond the first: 1 to 3 spells give 0, 4 to 6 give 1.
			extraRows = (itemStates.length - 1) / 3;
		}

		y = y + this.rowSpacing;
		// Focus row 3 is marked through the confirm widget's hovered flag instead. The box starts
		// rowSpacing / 4 + 1 = 8 pixels above the text, spans all icon rows for row 1, and for row
		// 2 moves down past the extra rows: with 5 spells it starts at y - 8 + 3 * 28 = y + 76.
		if(GameScreen3.isLayoutVisible() && this.extraHeight < 3)
		{
			int boxHeight = this.rowSpacing;
			int boxY = y - this.rowSpacing / 4 - 1 + this.extraHeight * this.rowSpacing;
			if(this.extraHeight == 1)
			{
				boxHeight = this.rowSpacing * (extraRows + 1);
			}

			if(this.extraHeight == 2)
			{
				boxY = y - this.rowSpacing / 4 - 1 + (this.extraHeight + extraRows) * this.rowSpacing;
			}

			this.drawInfoBox(g, this.width, boxY, this.posX, boxHeight);
		}

		Fonts.currentFont.draw(g, GameStrings.attack, x, y, 0);
		PanelPainter.drawPlainText(g, new StringBuffer(" ").append(GameStrings.skillUseOptions[this.skillUseOption]).toString(), x + this.attackLabelWidth, y);
		y = y + this.rowSpacing;
		Fonts.currentFont.draw(g, GameStrings.support, x, y, 0);
		if(itemStates != null)
		{
			// skill icons are laid out three per row
			for(int slot = 0; slot < itemStates.length; ++slot)
			{
				Item item = ItemInfo.findById(itemStates[slot][0]);
				// Columns are rowHeight + 8 = 32 pixels apart and rows 28; slot 4 lands in column
				// 1 of the second row, at x + supportLabelWidth + 12 + 32 and y + 6 + 28.
				int iconX = x + this.supportLabelWidth + this.rowHeight / 2 + (this.rowHeight + 8) * (slot % 3);
				int iconY = y + this.rowHeight / 4 + slot / 3 * this.rowSpacing;
				// The cursor frame shows only while the icon row has focus.
				if(this.extraHeight == 1 && this.selectedItem == slot)
				{
					g.setColor(-1);
					g.drawRect(iconX - this.rowSpacing / 2 - 1, iconY - this.rowSpacing / 2 - 1, this.rowSpacing + 1, this.rowSpacing);
					g.setColor(0);
					g.drawRect(iconX - this.rowSpacing / 2, iconY - this.rowSpacing / 2, this.rowSpacing - 2 + 1, this.rowSpacing - 2);
				}

				ItemInfo.drawIcon(g, iconX, iconY, item.iconSheet, item.iconIndex);
				if(itemStates[slot][1] == 0)
				{
					PanelPainter.disabledMark.draw(0, iconX, iconY, 0, 3, g);
				}
			}
		}
		else
		{
			Fonts.FontRenderer.draw(g, new StringBuffer(" ").append(GameStrings.noSupportSkill).toString(), x + this.supportLabelWidth, y, 0);
		}

		// The auto-revive row sits below all icon rows, matching the hit area drawSlotIcons tests.
		y = y + this.rowSpacing * (extraRows + 1);
		g.drawLine(PanelPainter.checkboxImage, x + 5, y + 5, 3);
		if(this.autoRevive == 1)
		{
			PanelPainter.checkMark.draw(2, x + 5, y + 5, 0, 3, g);
		}

		Fonts.currentFont.draw(g, GameStrings.autoRevive, x + 15, y, 0);
		this.drawFloatingMessage(g);
		if(this.buttons != null)
		{
			for(int index = 0; index < this.buttons.size(); ++index)
			{
				Widget button;
				(button = (Widget)this.buttons.get(index)).render(g, button.posX, button.posY);
			}

		}
	}

	public final void drawInfoBox(GfxContext g, int x, int y, int boxWidth, int boxHeight)
	{
		g.setColor(-2458);
		// The fill is inset by borderSize on both sides, so its width is boxWidth minus twice
		// borderSize.
		g.fillRect(x + this.borderSize, y, boxWidth - (this.borderSize << 1), boxHeight);
	}

	public final void onUpdate()
	{
		this.updateFloatingMessage();
		// Once confirm has set closing, only the shrink animation runs and input is no longer
		// handled.
		if(this.closing)
		{
			this.shrinkWidth();
		}
		else
		{
			this.growWidth();
			if(GameScreen3.isLayoutVisible())
			{
				this.activateSlot();
			}

			this.drawSlotIcons();
			if(GameScreen3.isLayoutVisible())
			{
				// With focus on row 3 the confirm widget shows as hovered; the early return skips
				// the reset below.
				if(this.extraHeight == 3)
				{
					this.confirmButton.hovered = true;
					return;
				}

				this.confirmButton.hovered = false;
			}
		}
	}

	public final void activateSlot()
	{
		// At most one key from this chain acts per frame, and clearing it makes a held key act
		// once. Direction 1 moves focus toward row 0 and direction 3 toward row 3, both clamped,
		// while directions 0 and 2 go to moveSelection as -1 and +1.
		if(GameScreen3.isMoveKeyHeld(1))
		{
			if(this.extraHeight > 0)
			{
				--this.extraHeight;
			}

			GameScreen3.clearMoveKeys(1);
		}
		else if(GameScreen3.isMoveKeyHeld(3))
		{
			if(this.extraHeight < 3)
			{
				++this.extraHeight;
			}

			GameScreen3.clearMoveKeys(3);
		}
		else if(GameScreen3.isMoveKeyHeld(0))
		{
			this.moveSelection(-1);
			GameScreen3.clearMoveKeys(0);
		}
		else if(GameScreen3.isMoveKeyHeld(2))
		{
			this.moveSelection(1);
			GameScreen3.clearMoveKeys(2);
		}
		else if(GameScreen3.keyHeld[5])
		{
			GameScreen3.clearKeyHold(5);
			// Key 5 toggles the selected spell while the icon row has focus, or activates the
			// selected button on the confirm row.
			if(this.extraHeight == 1)
			{
				if(itemStates != null)
				{
					if(itemStates[this.selectedItem][1] == 0)
					{
						itemStates[this.selectedItem][1] = 1;
					}
					else
					{
						itemStates[this.selectedItem][1] = 0;
					}

					Item item;
					if((item = ItemInfo.findById(itemStates[this.selectedItem][0])) != null)
					{
						// attackOptions index 3 plus the flag gives entry 3 for a spell just
						// disabled and entry 4 for one just enabled, followed by the spell's name.
						this.setFloatingMessage(new StringBuffer(String.valueOf(GameStrings.attackOptions[3 + itemStates[this.selectedItem][1]])).append(item.baseName).toString());
					}
				}
			}
			else if(this.extraHeight == 3 && this.buttons != null && this.selectedButton < this.buttons.size())
			{
				((Widget)this.buttons.get(this.selectedButton)).activate();

			}
		}

		this.handleButtonKeys();
	}
	
	/**
	 * On row 0 the mode steps and clamps at both ends rather than wrapping; on row 1 the icon
	 * cursor stays within the table; on row 2 either direction flips auto-revive.
	 */
	private void moveSelection(int step)
	{
		Item spell;
		if(this.extraHeight == 0)
		{
			this.skillUseOption += step;
			if(this.skillUseOption < 0)
			{
				this.skillUseOption = 0;
			}

			if(this.skillUseOption >= GameStrings.skillUseOptions.length)
			{
				this.skillUseOption = GameStrings.skillUseOptions.length - 1;
			}

			String message = GameStrings.attackOptions[this.skillUseOption];
			// For option 1 the hint also names the first learned spell.
			if(this.skillUseOption == 1 && (spell = (ItemInfo)Player2.learnedSpells.get(0)) != null)
			{
				message =  new StringBuffer(String.valueOf(message)).append(spell.baseName).toString();
			}

			this.setFloatingMessage(message);
			return;
		}

		if(this.extraHeight == 1)
		{
			if(itemStates != null)
			{
				this.selectedItem += step;
				if(this.selectedItem < 0)
				{
					this.selectedItem = 0;
				}

				if(this.selectedItem >= itemStates.length)
				{
					this.selectedItem = itemStates.length - 1;
					return;
				}
			}
		}
		else if(this.extraHeight == 2)
		{
			if(this.autoRevive == 0)
			{
				this.autoRevive = 1;
			}
			else
			{
				this.autoRevive = 0;
			}

			this.setFloatingMessage(GameStrings.reviveItemHint);
		}
	}

	public final void drawSlotIcons()
	{
		int top = this.height;
		int left = this.width + 15;
		// top ends 15 + 24 - 6 = 33 pixels below the panel top, and the later rows are tested at
		// rowSpacing steps below it.
		top += 15 + this.rowHeight - this.rowHeight / 4;
		if(GameScreen3.pointerTap)
		{
			if(GameScreen3.isPointerAt(left + 10, top, this.posX, this.rowSpacing))
			{
				// A tap steps the mode forward and wraps to 0 past the last option, while keys
				// clamp instead.
				++this.skillUseOption;
				if(this.skillUseOption >= GameStrings.skillUseOptions.length)
				{
					this.skillUseOption = 0;
				}

				String message = GameStrings.attackOptions[this.skillUseOption];
				GameScreen3.pointerTap = false;
				Item spell;
				if(this.skillUseOption == 1 && (spell = (ItemInfo)Player2.learnedSpells.get(0)) != null)
				{
					message = new StringBuffer(String.valueOf(message)).append(spell.baseName).toString();
				}

				this.setFloatingMessage(message);
			}

			int extraRows;
			if(itemStates == null)
			{
				extraRows = 0;
			}
			else
			{
				extraRows = (itemStates.length - 1) / 3;
			}

			int itemsHeight = (extraRows + 1) * this.rowSpacing;
			// A tap anywhere in the icon area is consumed even between icons; each icon's hit box
			// is rowSpacing + 8 = 36 wide and 28 tall, starting 4 pixels left of its column.
			if(GameScreen3.isPointerAt(left + 10, top + this.rowSpacing, this.posX, itemsHeight) && itemStates != null)
			{
				if(itemStates != null)
				{
					for(int slot = 0; slot < itemStates.length; ++slot)
					{
						if(GameScreen3.isPointerAt(left + this.supportLabelWidth + (this.rowHeight + 8) * (slot % 3) - 4, top + this.rowSpacing - this.rowHeight / 4 + slot / 3 * this.rowSpacing, this.rowSpacing + 8, this.rowSpacing))
						{
							if(itemStates[slot][1] == 0)
							{
								itemStates[slot][1] = 1;
							}
							else
							{
								itemStates[slot][1] = 0;
							}

							Item item;
							if((item = ItemInfo.findById(itemStates[slot][0])) != null)
							{
								this.setFloatingMessage(new StringBuffer(String.valueOf(GameStrings.attackOptions[3 + itemStates[slot][1]])).append(item.baseName).toString());
							}
						}
					}
				}

				GameScreen3.pointerTap = false;
			}

			if(GameScreen3.isPointerAt(left, top + this.rowSpacing + itemsHeight, this.posX, this.rowSpacing))
			{
				if(this.autoRevive == 0)
				{
					this.autoRevive = 1;
				}
				else
				{
					this.autoRevive = 0;
				}

				this.setFloatingMessage(GameStrings.reviveItemHint);
				GameScreen3.pointerTap = false;
			}
		}

		// The parent's version always runs afterwards, with pointerTap already cleared if a row
		// here took the tap.
		super.drawSlotIcons();
	}

	public static void initDefaults()
	{
	}

	public static void cinitclone()
	{
		// Runs once from the static initializer when the class loads.
		IntValueHolder.addValue(100);
		OptionsPanel.initDefaults();
	}

	public static void clears()
	{
		// Once itemStates is null, onDrag leaves autoTargetMode unchanged and renderPanel shows
		// the no-support-skill text until onInit builds a new table.
		itemStates = null;
	}
}
