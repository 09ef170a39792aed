/*
 * Shows a settings dialog where the player picks an auto-skill option, enables or disables each
 * qualifying equipped item, and flips one checkbox, then writes these choices into Player2 fields
 * and saves them. initialize copies the qualifying equipment into the static itemEntries table and
 * copies the current Player2 settings into panel fields. Each frame onShow feeds key input through
 * activateSlot and moveSelection, and pointer taps through updateSlots. renderIfVisible draws the
 * same row layout that those hit tests assume. The Done widget is built with code 9, and onRelease
 * with that code commits the choices and sets visible, after which onShow only runs the close
 * animation.
 */
package game23;

public final class SettingsPanel extends Dialog
{
	/**
	 * Static table of {itemId, enabled flag} rows, shared by the instance methods and clears; it
	 * is null when no qualifying item is equipped, so every reader checks for null first.
	 */
	public static short[][] itemEntries;
	private int label1Width;
	private int label2Width;
	private int rowHeight;
	/**
	 * Keyboard cursor into itemEntries on focus row 1; moveSelection keeps it within 0 to length -
	 * 1.
	 */
	private int selectedEntry = 0;
	/**
	 * Index into GameText.autoSkillOptions: 0 commits gruSfxMode 1, 1 commits 2, and any other
	 * index commits -1.
	 */
	private int optionIndex = 0;
	/**
	 * Checkbox state, copied into barkSfxMode on commit; either toggle path leaves it at 0 or 1.
	 */
	private int toggleValue = 0;
	private Widget toggleButton;


	public final void onRelease(final int code, final int arg1)
	{
		switch (code) {
			case 9:
				// Setting visible makes onShow switch to the close animation on its next call.
				this.visible = true;

				// triggerMode follows the chosen option only if it already holds the other of the
				// values 1 and 2; any other value is left alone, except the last option forces
				// both fields to -1.
				if (this.optionIndex == 0) {
					Player2.gruSfxMode = 1;
					if (Player2.triggerMode == 2)
					{
						Player2.triggerMode = 1;
					}
				}
				else if (this.optionIndex == 1) {
					Player2.gruSfxMode = 2;
					if (Player2.triggerMode == 1)
					{
						Player2.triggerMode = 2;
					}
				}
				else {
					Player2.gruSfxMode = -1;
					Player2.triggerMode = -1;
				}

				// the flag is set when at least one listed item is enabled
				if (SettingsPanel.itemEntries != null) {
					// With no entries the flag keeps its previous value; otherwise it is reset
					// first, so a list with every item disabled yields 0.
					Player2.treasureFlag = 0;
					for (int i = 0; i < SettingsPanel.itemEntries.length; ++i)
					{
						if (SettingsPanel.itemEntries[i][1] == 1)
						{
							Player2.treasureFlag = 1;
						}
					}
				}

				Player2.barkSfxMode = (byte)this.toggleValue;
				ResourceLoader.saveSettings();
		}
	}

	public final void initialize()
	{
		this.avatarFrame = Fonts.instance;
		this.layoutPanel();

		this.rosterList = new ObjectList();
		// The Done widget is the only roster entry, so focusIndex 0 reaches it when focus is on
		// row 3.
		this.toggleButton = new Widget(GameText.doneLabel, 9, this);
		this.rosterList.add(this.toggleButton);

		// Width follows the screen but is capped at 180, so a 240-wide screen still gives 180.
		this.width = GameScreen.screenWidth;
		if (this.width > 180) {
			this.width = 180;
		}
		this.panelWidth = this.width;

		this.borderWidth = 5;
		this.rowHeight = 28;
		this.iconSize = 24;
		this.height = 160;
		int count = 0;
		// Collects up to ten ids, taking only items with wear >= 0 and type3 == 2.
		final short[] ids = new short[10];
		for (int i = 0; i < Player2.equipped.size(); ++i) {
			final Equipment equipment;
			if ((equipment = (Equipment) Player2.equipped.get(i)).wear >= 0) {
				if (equipment.type3 != 2) {
					continue;
				}
				ids[count] = equipment.itemId;
				++count;
			}
		}

		// each entry holds an item id and its enabled flag
		if (count > 0) {
			SettingsPanel.itemEntries = new short[count][];
			for (int j = 0; j < SettingsPanel.itemEntries.length; ++j) {
				SettingsPanel.itemEntries[j] = new short[2];
				SettingsPanel.itemEntries[j][0] = ids[j];
				// Every item starts enabled each time the panel opens, so earlier toggles are not
				// carried over.
				SettingsPanel.itemEntries[j][1] = 1;
			}
		}
		else {
			SettingsPanel.itemEntries = null;
		}

		// More than three items need a second icon row; for example, five items give a height of
		// 160 + 28 = 188.
		if (count > 3) {
			this.height += this.rowHeight;
		}

		this.x = GameScreen.centerX - this.width / 2;
		this.y = GameScreen.centerY - this.height / 2 - 5;
		this.selectedEntry = 0;
		// Maps the saved mode back to an index: 1 gives 0, 2 gives 1, and anything else gives the
		// last option.
		this.optionIndex = Player2.gruSfxMode == 1 ? 0 : Player2.gruSfxMode == 2 ? 1 : GameText.autoSkillOptions.length - 1;
		this.toggleValue = Player2.barkSfxMode;
		this.label1Width = this.avatarFrame.stringWidth(GameText.attackPrefix);
		this.label2Width = this.avatarFrame.stringWidth(GameText.supportPrefix);

		this.selectRow(-2, false);
	}

	public final void renderIfVisible(final ScaledGraphics g)
	{
		GameCanvas.applyCamera(g);

		int drawY = this.y;
		int drawX = this.x + 15;
		PanelRenderer.drawScrollPanel(g, GameScreen.centerX - this.borderWidth / 2, drawY, this.borderWidth, this.height, 0);
		g.setClip(GameScreen.centerX - this.borderWidth / 2, 0, this.borderWidth, GameScreen.screenHeight);
		drawY += 12;
		g.setColor(-805042);
		g.fillRoundRect(this.x + 10, drawY, this.width - 20, 16);
		drawY += 3;
		PanelRenderer.drawOutlinedText(g, GameText.settingsLabel, this.x + this.width / 2, drawY, 2, 6, 5);
		// items are laid out three per row
		int extraRows;
		if (SettingsPanel.itemEntries == null) {
			extraRows = 0;
		}
		else {
			// One to three items give 0 extra rows, four to six give 1, and ten give 3.
			extraRows = (SettingsPanel.itemEntries.length - 1) / 3;
		}
		drawY += this.rowHeight;
		// Only rows 0 to 2 get a band; row 3 is the Done widget, whose hovered flag onShow sets
		// instead.
		if (GameCanvas.isTouchAllowed() && this.focusRow < 3)
		{
			int highlightHeight = this.rowHeight;
			// The band for row 1 grows to cover every icon row, and the band for row 2 is pushed
			// down by the extra rows.
			int highlightY = drawY - this.rowHeight / 4 - 1 + this.focusRow * this.rowHeight;
			if (this.focusRow == 1) {
				highlightHeight = this.rowHeight * (extraRows + 1);
			}
			if (this.focusRow == 2) {
				highlightY = drawY - this.rowHeight / 4 - 1 + (this.focusRow + extraRows) * this.rowHeight;
			}
			this.fillRect(g, this.x, highlightY, this.width, highlightHeight);
		}
		Fonts.labelFont.drawText(g, GameText.attackPrefix, drawX, drawY, 0);
		PanelRenderer.drawTextOutlined(g, new StringBuffer(" ").append(GameText.autoSkillOptions[this.optionIndex]).toString(), drawX + this.label1Width, drawY);
		drawY += this.rowHeight;
		Fonts.labelFont.drawText(g, GameText.supportPrefix, drawX, drawY, 0);
		if (SettingsPanel.itemEntries != null) {
			for (int i = 0; i < SettingsPanel.itemEntries.length; ++i) {
				final Gear gearRecord = Equipment.findById(SettingsPanel.itemEntries[i][0]);
				// Column i % 3 steps 32 px (iconSize + 8) and row i / 3 steps rowHeight, so i = 4
				// lands one column right of and one row below i = 0.
				final int centerX = drawX + this.label2Width + this.iconSize / 2 + (this.iconSize + 8) * (i % 3);
				final int centerY = drawY + this.iconSize / 4 + i / 3 * this.rowHeight;

				// The white-then-black frame marks the keyboard cursor, shown only while focus is
				// on the item row.
				if (this.focusRow == 1 && this.selectedEntry == i) {
					g.setColor(-1);
					g.drawRect(centerX - this.rowHeight / 2 - 1, centerY - this.rowHeight / 2 - 1, this.rowHeight + 1, this.rowHeight);
					g.setColor(0);
					g.drawRect(centerX - this.rowHeight / 2, centerY - this.rowHeight / 2, this.rowHeight - 2 + 1, this.rowHeight - 2);
				}

				Equipment.drawSprite(g, centerX, centerY, gearRecord.spriteId, gearRecord.flagB);
				if (SettingsPanel.itemEntries[i][1] == 0) {
					PanelRenderer.disabledOverlay.drawMarker(0, centerX, centerY, 0, 3, g);
				}
			}
		}
		else {
			Fonts.messageFont.drawText(g, new StringBuffer(" ").append(GameText.noSupportSkillMsg).toString(), drawX + this.label2Width, drawY, 0);
		}

		// The checkbox row sits below however many icon rows were drawn.
		drawY += this.rowHeight * (extraRows + 1);
		g.drawImage(PanelRenderer.checkboxImage, drawX + 5, drawY + 5, 3);
		if (this.toggleValue == 1) {
			PanelRenderer.checkOverlay.drawMarker(2, drawX + 5, drawY + 5, 0, 3, g);
		}
		Fonts.labelFont.drawText(g, GameText.selfReviveLabel, drawX + 15, drawY, 0);

		this.drawInfo(g);
		if (this.rosterList != null) {
			for (int j = 0; j < this.rosterList.size(); ++j) {
				final Widget widget;
				(widget = (Widget)this.rosterList.get(j)).draw(g, widget.x, widget.y);
			}
		}
	}

	public final void fillRect(final ScaledGraphics g, final int x, final int y, final int w, final int h)
	{
		g.setColor(-2458);
		// Insets by padding on each side: padding << 1 removes it twice from the width.
		g.fillRect(x + this.padding, y, w - (this.padding << 1), h);
	}

	public final void onShow()
	{
		this.updateAnimation();

		// Once onRelease has set visible, no more input is read.
		if (this.visible) {
			this.closeAnimation();
			return;
		}

		this.checkInput();
		if (GameCanvas.isTouchAllowed()) {
			this.activateSlot();
		}
		this.updateSlots();

		if (GameCanvas.isTouchAllowed()) {
			// The Done widget's hover state mirrors keyboard focus on row 3.
			if (this.focusRow == 3) {
				this.toggleButton.hovered = true;
			}
			else {
				this.toggleButton.hovered = false;
			}
		}
	}

	public final void activateSlot()
	{
		// The else-if chain handles at most one key per call; keys 1 and 3 move focus between rows
		// 0 and 3, and keys 0 and 2 move within the focused row.
		if (GameCanvas.isMoveKeyDown(1)) {
			if (this.focusRow > 0) {
				--this.focusRow;
			}
			GameCanvas.releaseMoveKey(1);
		}
		else if (GameCanvas.isMoveKeyDown(3)) {
			if (this.focusRow < 3) {
				++this.focusRow;
			}
			GameCanvas.releaseMoveKey(3);
		}
		else if (GameCanvas.isMoveKeyDown(0)) {
			this.moveSelection(-1);
			GameCanvas.releaseMoveKey(0);
		}
		else if (GameCanvas.isMoveKeyDown(2)) {
			this.moveSelection(1);
			GameCanvas.releaseMoveKey(2);
		}
		else if (GameCanvas.keyTyped[5]) {
			GameCanvas.clearKeyTyped(5);
			if (this.focusRow == 1) {
				if (SettingsPanel.itemEntries != null) {
					if (SettingsPanel.itemEntries[this.selectedEntry][1] == 0) {
						SettingsPanel.itemEntries[this.selectedEntry][1] = 1;
					}
					else {
						SettingsPanel.itemEntries[this.selectedEntry][1] = 0;
					}
					final Gear gearRecord;
					if ((gearRecord = Equipment.findById(SettingsPanel.itemEntries[this.selectedEntry][0])) != null) {
						// The status text is autoAttackOptions[3 + flag], so it uses index 4 after
						// enabling and 3 after disabling, followed by the item name.
						this.showStatus(new StringBuffer(String.valueOf(GameText.autoAttackOptions[3 + SettingsPanel.itemEntries[this.selectedEntry][1]])).append(gearRecord.baseName).toString());
					}
				}
			}
			else if (this.focusRow == 3 && this.rosterList != null && this.focusIndex < this.rosterList.size()) {
				((Widget)this.rosterList.get(this.focusIndex)).activate();
			}
		}

		this.refresh();
	}

	private void moveSelection(final int slot)
	{
		if (this.focusRow == 0) {
			// Keys clamp at both ends instead of wrapping, unlike taps in updateSlots.
			this.optionIndex += slot;
			if (this.optionIndex < 0) {
				this.optionIndex = 0;
			}
			if (this.optionIndex >= GameText.autoSkillOptions.length) {
				this.optionIndex = GameText.autoSkillOptions.length - 1;
			}

			String s = GameText.autoAttackOptions[this.optionIndex];
			final Gear gearRecord;

			// For option 1 the status text adds the name of the first equipped item.
			if (this.optionIndex == 1 && (gearRecord = (Equipment)Player2.equipped.get(0)) != null) {
				s = new StringBuffer(String.valueOf(s)).append(gearRecord.baseName).toString();
			}

			this.showStatus(s);
		}
		else if (this.focusRow == 1) {
			if (SettingsPanel.itemEntries != null) {
				this.selectedEntry += slot;
				if (this.selectedEntry < 0) {
					this.selectedEntry = 0;
				}
				if (this.selectedEntry >= SettingsPanel.itemEntries.length) {
					this.selectedEntry = SettingsPanel.itemEntries.length - 1;
				}
			}
		}
		else if (this.focusRow == 2) {
			// Either direction flips the checkbox.
			if (this.toggleValue == 0) {
				this.toggleValue = 1;
			}
			else {
				this.toggleValue = 0;
			}

			this.showStatus(GameText.reviveItemMsg);
		}
	}

	public final void updateSlots()
	{
		final int top = this.y;
		final int x = this.x;

		// rowY is the top of the option row's hit box: 15 + 24 - 6 = 33 below the panel top.
		final int rowY = top + (15 + this.iconSize - this.iconSize / 4);
		if (GameCanvas.releaseActive) {
			if (GameCanvas.isPointerInside(x + 15 + 10, rowY, this.width, this.rowHeight)) {
				// A tap cycles forward and wraps, so tapping on the last option returns to option
				// 0.
				++this.optionIndex;
				if (this.optionIndex >= GameText.autoSkillOptions.length) {
					this.optionIndex = 0;
				}

				String s = GameText.autoAttackOptions[this.optionIndex];
				GameCanvas.releaseActive = false;
				final Gear gearRecord;
				if (this.optionIndex == 1 && (gearRecord = (Equipment) Player2.equipped.get(0)) != null) {
					s = new StringBuffer(String.valueOf(s)).append(gearRecord.baseName).toString();
				}
				this.showStatus(s);
			}

			int extraRows;
			if (SettingsPanel.itemEntries == null) {
				extraRows = 0;
			}
			else {
				extraRows = (SettingsPanel.itemEntries.length - 1) / 3;
			}
			final int listHeight = (extraRows + 1) * this.rowHeight;
			// Any release inside the grid area is consumed, even if it misses every cell.
			if (GameCanvas.isPointerInside(x + 15 + 10, rowY + this.rowHeight, this.width, listHeight) && SettingsPanel.itemEntries != null) {
				if (SettingsPanel.itemEntries != null) {
					for (int i = 0; i < SettingsPanel.itemEntries.length; ++i) {
						final int cellX = x + 15 + this.label2Width + (this.iconSize + 8) * (i % 3) - 4;
						final int cellY = rowY + this.rowHeight - this.iconSize / 4 + i / 3 * this.rowHeight;
						// Each cell is 31 by 27 (iconSize + 7 by rowHeight - 1) and starts 16 px
						// left of its icon centre.
						if (GameCanvas.isPointerInside(cellX, cellY, this.iconSize + 7, this.rowHeight - 1)) {
							if (SettingsPanel.itemEntries[i][1] == 0) {
								SettingsPanel.itemEntries[i][1] = 1;
							}
							else {
								SettingsPanel.itemEntries[i][1] = 0;
							}

							final Gear gearRecord2;
							if ((gearRecord2 = Equipment.findById(SettingsPanel.itemEntries[i][0])) != null) {
								this.showStatus(new StringBuffer(String.valueOf(GameText.autoAttackOptions[3 + SettingsPanel.itemEntries[i][1]])).append(gearRecord2.baseName).toString());
							}
						}
					}
				}
				GameCanvas.releaseActive = false;
			}

			// The checkbox hit row lies directly below the full grid height, matching where
			// renderIfVisible draws it.
			if (GameCanvas.isPointerInside(x + 15, rowY + this.rowHeight + listHeight, this.width, this.rowHeight)) {
				if (this.toggleValue == 0) {
					this.toggleValue = 1;
				}
				else {
					this.toggleValue = 0;
				}

				this.showStatus(GameText.reviveItemMsg);
				GameCanvas.releaseActive = false;
			}
		}

		// The base handling runs afterwards with whatever release state remains.
		super.updateSlots();
	}

	public static void initStatics()
	{
	}

	public static void initClassData()
	{
		IntCollector.add(100);
		initStatics();
	}

	static
	{
		// Runs once when the class loads; it calls Static.regClass(2), and through initClassData
		// it adds 100 to IntCollector.
		Static.regClass(2);
		initClassData();
	}

	public static void clears()
	{
		// The entry list is static; initialize rebuilds it on every opening and it is cleared
		// here.
		SettingsPanel.itemEntries = null;
	}
}
