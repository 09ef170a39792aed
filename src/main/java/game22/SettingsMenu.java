/*
 * A settings popup in which the player picks an automation mode, switches individual support
 * entries on or off, and toggles an auto-revive option. Entries are built in initialize from
 * Hero.buildings. Keys go through activateCurrent and moveSelection, and pointer clicks go through
 * updateWidgets; all of them edit the same fields that drawInfo reads. The chosen values reach
 * Hero only when the done button sends command 9 to handleDrag, which then calls Logger.save. The
 * entry list is static, so it survives between panels until clears() nulls it.
 */
package game22;

public final class SettingsMenu extends PopupPanel {

	/**
	 * Spacing between sections and the size of the focus box around an entry; initialize sets it
	 * to 28.
	 */
	private int rowHeight57;
	/**
	 * Index into GameTextTable.skillAutoOptions; the last index means automation off (autoDefault
	 * -1).
	 */
	private int modeIndex = 0;
	/**
	 * Either 0 or 1, loaded from and saved to Hero.bonusLevel; 1 draws the revive check mark.
	 */
	private int toggleOn = 0;

	/**
	 * One row per entry, {creature id, flag}, where flag 1 is on and 0 is off.
	 */
	public static short[][] entries14 = null;
	/**
	 * Pixel widths of the attack and support labels, used to place values just after them.
	 */
	private int labelOffset;
	private int headerOffset;
	/**
	 * Keyboard cursor into entries14, clamped to its bounds by moveSelection.
	 */
	private int entryCursor = 0;

	private ButtonWidget exitItem;

	static {
		Static.regClass(2);
		cinitclone();
	}


	public SettingsMenu() {
	}




	/**
	 * Only command 9 is handled, which is the id given to the done button. For example, modeIndex
	 * 1 sets autoDefault to 2 and moves autoState from 1 to 2; any other autoState is kept.
	 */
	public final void handleDrag(final int n, final int i) {
		switch (n) {
			// command of the done button: store the chosen settings
			case 9:
				closing = true;
				if(this.modeIndex==0){
					Hero.autoDefault=1;
					if(Hero.autoState==2){
						Hero.autoState=1;
					}
				}else if(this.modeIndex==1){
					Hero.autoDefault=2;
					if(Hero.autoState==1){
						Hero.autoState=2;
					}
				}else{
					Hero.autoDefault=-1;
					Hero.autoState=-1;

				}			
				// autoType becomes 1 if any entry is on and 0 if all are off; with no entries it
				// keeps its old value.
				if(entries14 != null) {
					Hero.autoType=0;
					for(int j = 0; j < entries14.length; j++)
						if(entries14[j][1] == 1){
							Hero.autoType=1;
						}
				}
				
				Hero.bonusLevel=(byte) this.toggleOn;
				Logger.save();
				break;
		}
	}

	public final void initialize() {
		font = Fonts.defaultFont;
		reset22();
		items = new ObjectList();
		exitItem = new ButtonWidget(GameTextTable.doneLabel, 9, this);
		items.add(exitItem);
		width = GameCanvas.screenWidth;
        // The panel is never wider than 180 px, even on wide screens.
        if(width>180) width=180;
		maxWidth = width;
		currentWidth = 5;
		rowHeight57 = 28;
		rowHeight = 24;
		height = 160;
		int i = 0;
		// Gathers ids of buildings with kind 2 and a non-negative index; the buffer holds ten.
		short[] ids = new short[10];
		for(int j = 0; j < Hero.buildings.size(); j++) {
			final Creature c;
			if((c=(Creature) Hero.buildings.get(j)).index >= 0 && c.kind == 2) {
				ids[i] = c.id;
				i++;
			}
		}

		if(i > 0) {
			// Every entry starts switched on, whatever was chosen before.
			entries14 = new short[i][];
			for(int j = 0; j < entries14.length; j++) {
				entries14[j] = (new short[] {
					ids[j], 1
				});
			}

		}
		// Entries wrap three per row, so four or more add one extra row: 4 entries give height
		// 188.
		if(i > 3)
			height +=  rowHeight57;
		x = GameCanvas.centerX -  width / 2;
		y = GameCanvas.centerY - height / 2 -5;
		entryCursor = 0;
		toggleOn = Hero.bonusLevel;
		// Reverses the mapping in handleDrag: autoDefault 1 gives 0, 2 gives 1, -1 gives the last
		// option, and anything else gives 0.
		if(Hero.autoDefault == 1)
			modeIndex = 0;
		else if(Hero.autoDefault == 2)
			modeIndex = 1;
		else if(Hero.autoDefault == -1)
			modeIndex = GameTextTable.skillAutoOptions.length - 1;
		else
			modeIndex = 0;
		labelOffset = font.stringWidth(GameTextTable.attackLabel);
		headerOffset = font.stringWidth(GameTextTable.supportLabel);
		layoutButtons(-2, false);
	}

	public final void drawInfo(final Painter g) {

		MainCanvas.resetClip(g);

		int v = y;
		int h = x + 15;


		// The frame uses currentWidth, which starts at 5, and the clip hides content outside it.
		final int bx=GameCanvas.centerX -  currentWidth / 2, by=0, bw=currentWidth, bh=GameCanvas.screenHeight, off=0;
		InterfaceDrawer.drawPanelFrame(g, bx, v, bw, height, off);
		g.setClip(bx, by, bw, bh);
		
		v += 12;

		g.setColor(-805042);
		g.fillRoundRect(x + 10, v, width - 20, 16);
		v += 3;
		InterfaceDrawer.drawTextShadow8(g, GameTextTable.settingsLabel,  x +  width / 2, v, 2, 6, 5);

		// Extra entry rows beyond the first, at three entries per row: 7 entries give (7-1)/3 = 2.
		final int j1 = entries14 == null ? 0 : (entries14.length - 1) / 3;

		v += rowHeight57;
		int k1 = v;

		// Highlights the focused row. Row 1 is as tall as all entry rows, and row 2 is pushed down
		// by the j1 extra rows.
		if(MainCanvas.shouldShowSoftKeys() && extraHeight < 3) {

			int l2 = rowHeight57;
			int i4 = k1 - rowHeight57 / 4 - 1 + extraHeight * rowHeight57;
			if(extraHeight == 1)
				l2 = rowHeight57 * (j1 + 1);
			if(extraHeight == 2)
				i4 = k1 - rowHeight57 / 4 - 1 + (extraHeight + j1) * rowHeight57;
			drawRect(g,x,i4,width,l2);
		}

		Fonts.labelFont.drawText(g, GameTextTable.attackLabel, h, k1, 0);
		InterfaceDrawer.drawOutlineText(g, new StringBuffer(" ").append(GameTextTable.skillAutoOptions[modeIndex]).toString(), h + labelOffset, k1);

		k1 += rowHeight57;

		Fonts.labelFont.drawText(g, GameTextTable.supportLabel, h, k1, 0);



		if(entries14 != null) {


			for(int l1 = 0; l1 < entries14.length; l1++) {

				final Item c = Creature.findById(entries14[l1][0]);
				// Entry l1 sits in column l1%3 and row l1/3, with columns 32 px apart; entry 4 is
				// column 1, row 1.
				final int d = h + headerOffset + rowHeight / 2 + (rowHeight + 8) * (l1 % 3);
				final int s = k1 + rowHeight / 4 + l1 / 3 * rowHeight57;
				if(extraHeight == 1 && entryCursor == l1) {
					g.setColor(-1);
					g.drawRect(d - rowHeight57 / 2 - 1, s - rowHeight57 / 2 - 1, rowHeight57 + 1, rowHeight57);
					g.setColor(0);
					g.drawRect(d - rowHeight57 / 2, s - rowHeight57 / 2, rowHeight57 - 2 + 1, rowHeight57 - 2);
				}

				Creature.drawSprite(g, d, s, c.iconId, c.iconVariant);

				// mark entries that are switched off
				if(entries14[l1][1] == 0)
					InterfaceDrawer.labelSlot84.drawFrame(0, d, s, 0, 3, g);				
			}

		} else {
			Fonts.FontRenderer.drawText(g, new StringBuffer(" ").append(GameTextTable.noSupportSkillMessage).toString(), h + headerOffset, k1, 0);
		}

		// Skips past every entry row so the revive toggle lands below the last one.
		k1 += rowHeight57 * (j1 + 1);
		g.drawLine( InterfaceDrawer.spriteSlot23, h + 5, k1 + 5, 3);

		if(toggleOn == 1)
			InterfaceDrawer.labelSlot74.drawFrame(2, h + 5, k1 + 5, 0, 3, g);
		Fonts.labelFont.drawText(g, GameTextTable.autoReviveItemLabel, h + 15, k1, 0);

		drawFlash(g);
		if(items != null) {
			for(int i2 = 0; i2 < items.size(); i2++) {
				final ButtonWidget uiwidget =  (ButtonWidget) items.get(i2);
				uiwidget.drawButton(g, uiwidget.posX, uiwidget.posY);
			}

		}
	}

	public final void drawRect(final Painter g, final int j, final int y, final int k, final int h) {
		g.setColor(-2458);
		// Fills the width inset by padding on both the left and the right.
		g.fillRect(j+padding, y, k-(padding<<1), h);
	}

	/**
	 * Runs once per frame; while closing it only plays the close animation and ignores input.
	 */
	public final void reset() {
		updateFlash();
		if(closing) {
			animateClose();
			return;
		}

		animateOpen();
		if(MainCanvas.shouldShowSoftKeys())
			activateCurrent();
		updateWidgets();

		// The done button is shown hovered only while focus is on row 3.
		if(MainCanvas.shouldShowSoftKeys())
			if(extraHeight == 3) {
				exitItem.hovered = true;
			} else {
				exitItem.hovered = false;
			}
	}


	// extraHeight is the focused row: 0 mode, 1 support entries, 2 revive toggle, 3 buttons
	public final void activateCurrent() {
		// Only one input is handled per call because of the else chain, and each press it handles
		// is cleared. Groups 1 and 3 move focus between rows 0 and 3, groups 0 and 2 change the
		// focused value, and key 5 toggles the current entry or activates the selected button.
		if(MainCanvas.isGroupPressed(1)) {
			if(extraHeight > 0)
				extraHeight--;
			MainCanvas.clearGroup(1);
		} else
			if(MainCanvas.isGroupPressed(3)) {
				if(extraHeight < 3)
					extraHeight++;
				MainCanvas.clearGroup(3);
			} else
				if(MainCanvas.isGroupPressed(0)) {
					moveSelection(-1);
					MainCanvas.clearGroup(0);
				} else
					if(MainCanvas.isGroupPressed(2)) {
						moveSelection(1);
						MainCanvas.clearGroup(2);
					} else
						if(MainCanvas.keyPressed[5]) {
							MainCanvas.clearKeyPressedAt(5);
							if(extraHeight == 1) {
								if(entries14 != null){
									if(entries14[entryCursor][1] == 0)
										entries14[entryCursor][1] = 1;
									else
										entries14[entryCursor][1] = 0;

									Item c;
									// The message prefix is attackOptions[3 + flag], so index 3
									// after switching off and 4 after switching on.
									if((c=Creature.findById(entries14[entryCursor][0])) != null)
										setFlashText((new StringBuffer()).append(GameTextTable.attackOptions[3 + entries14[entryCursor][1]]).append(c.name).toString());
								} 
							} else if(extraHeight == 3 && items != null && selectedIndex < items.size())
								 ((ButtonWidget) items.get(selectedIndex)).activate();
						}
		refreshSelection();
	}

    /**
     * Row 0 clamps the mode without wrapping and row 1 clamps the cursor; row 2 flips the toggle
     * whatever the sign of d.
     */
    private void moveSelection(final int d) {
        if (extraHeight == 0) {
            modeIndex += d;
            if (modeIndex < 0) {
                modeIndex = 0;
            }
            if (modeIndex >= GameTextTable.skillAutoOptions.length) {
                modeIndex = GameTextTable.skillAutoOptions.length - 1;
            }
            String s = GameTextTable.attackOptions[modeIndex];
            // For mode 1 the name of the first building is appended to the message.
            if (modeIndex == 1) {
                final Item c;
                if ((c = (Creature) Hero.buildings.get(0)) != null) {
                    s = new StringBuffer().append(s).append(c.name).toString();
                }
            }
            setFlashText(s);
            return;
        }
        if (extraHeight == 1) {
            if (entries14 != null) {
                entryCursor += d;
                if (entryCursor < 0) {
                    entryCursor = 0;
                }
                if (entryCursor >= entries14.length) {
                    entryCursor = entries14.length - 1;
                }
            }
            return;
        }
        if (extraHeight == 2) {
            if (toggleOn == 0) {
                toggleOn = 1;
            } else {
                toggleOn = 0;
            }
            setFlashText(GameTextTable.reviveItemUseMessage);
        }
	}

	public final void updateWidgets() {
		int v = y;
		  int h = x + 15;
		
		// Moves to the mode row: 15 + 24 - 6 = 33 px below the panel top.
		v += (15 + rowHeight - rowHeight / 4);
		
		if(MainCanvas.pointerClicked) {
			if(MainCanvas.pointerIn(h + 10, v, width,  rowHeight57)) {
				// A click cycles the mode forward and wraps to 0, unlike the keys, which clamp.
				modeIndex++;
				if(modeIndex >= GameTextTable.skillAutoOptions.length) {
					modeIndex = 0;
				}
				String s = GameTextTable.attackOptions[modeIndex];
				MainCanvas.pointerClicked = false;
				if(modeIndex == 1) {
					 final Item c;
					if((c = (Creature) Hero.buildings.get(0)) != null) {
						s =new StringBuffer().append(s).append(c.name).toString();
					}
				}
				setFlashText(s);
			}
			final int j1 = entries14 == null ? 0 : (entries14.length - 1) / 3;
			final int s;
			// s is the height of the entry area, (j1 + 1) * 28, which is reused to place the
			// revive row below it.
			if(MainCanvas.pointerIn(h + 10, v + rowHeight57, width, s = (j1 + 1) * rowHeight57)&&entries14 != null) {

				if(entries14 != null)
					for(int i2 = 0; i2 < entries14.length; i2++)
						if(MainCanvas.pointerIn((h + headerOffset + (rowHeight + 8) * (i2 % 3)) - 4, ((v + rowHeight57) - (rowHeight / 4)) + (i2 / 3) * rowHeight57,  rowHeight57 + 8,  rowHeight57)) {							
							if(entries14[i2][1] == 0)
								entries14[i2][1] = 1;
							else
								entries14[i2][1] = 0;

							Item c;
							if((c=Creature.findById(entries14[i2][0])) != null) {
								setFlashText((new StringBuffer()).append(GameTextTable.attackOptions[3 + entries14[i2][1]]).append(c.name).toString());
							}
						}
				// Any click inside the entry area is consumed, even if it hits no entry.
				MainCanvas.pointerClicked = false;
				
			}
			if(MainCanvas.pointerIn(h, (v + rowHeight57) + s, width, rowHeight57)) {
				if(toggleOn == 0)
					toggleOn = 1;
				else
					toggleOn = 0;
				setFlashText(GameTextTable.reviveItemUseMessage);
				MainCanvas.pointerClicked = false;
			}
		}
		super.updateWidgets();
	}
	
	
	public static void prepareStatics() {	}
	/**
	 * Run from the static initializer; adds 100 to IntList before prepareStatics.
	 */
	public static void cinitclone() {
        IntList.add(100);
		 prepareStatics();
	 }
 
 /**
  * Nulls the shared entry list, so drawInfo shows the no-support message until initialize finds
  * entries.
  */
 public static void clears() {
		entries14 = null;
	}
	
}
