/*
 * Settings dialog with three rows edited by keypad or pointer: an attack mode cycled through
 * GameStrings.autoSkillOptions, a grid of support skills each switched on or off, and a
 * self-revive toggle, followed by a Done button. The inherited field padding holds the focused row
 * for keypad input: 0 mode, 1 skill grid, 2 revive toggle, 3 Done button. init builds the static
 * skill list and the layout, reset runs each update to handle input, drawPanel paints the same
 * layout, and pressing Done (id 9) in onRelease copies the choices into Hero and saves them.
 */
package game19;

public final class OptionsMenu extends DialogWidget {
   /**
    * Height of one row and spacing between grid rows, set to 28 in init; drawPanel and updateSlots
    * share it, so drawn rows and hit areas stay aligned.
    */
   private int cellSize;
   /**
    * Index into GameStrings.autoSkillOptions: 0 stands for Hero move mode 1, 1 for mode 2, and any
    * other index for -1.
    */
   private int modeIndex = 0;
   /**
    * Revive toggle, kept as 0 or 1 and copied to Hero.specialMode on Done.
    */
   private int optionFlag = 0;
   // each entry: [0] skill id, [1] 1 when enabled
   public static short[][] items;
   private int modeLabelWidth;
   private int slotLabelWidth;
   /**
    * Grid cell with keypad focus, kept within 0 to items.length - 1 by moveSelection.
    */
   private int selectedIndex5 = 0;
   /**
    * The Done button; reset marks it hovered only while keypad focus is on row 3.
    */
   private Button cursorWidget;

   static {
      Static.regClass(2);
      cinitclone();
   }

	/**
	 * Only id 9, the Done button, is handled: it closes the dialog and commits all three settings.
	 */
	public final void onRelease(int id, int value) {
      switch(id) {
      case 9:
         this.closing = true;
         if (this.modeIndex == 0) {
            Hero.defaultMoveMode = 1;
            // A current move mode of the other kind is switched over; a moveMode that is neither 1
            // nor 2 is left as it is.
            if (Hero.moveMode == 2) {
               Hero.moveMode = 1;
            }
         } else if (this.modeIndex == 1) {
            Hero.defaultMoveMode = 2;
            if (Hero.moveMode == 1) {
               Hero.moveMode = 2;
            }
         } else {
            Hero.defaultMoveMode = -1;
            Hero.moveMode = -1;
         }

         // autoAttack ends as 1 if at least one skill is enabled and 0 if none is; with no list it
         // keeps its old value.
         if (items != null) {
            Hero.autoAttack = 0;

            // id is reused as the loop counter, since its switch value is no longer needed.
            for(id = 0; id < items.length; ++id) {
               if (items[id][1] == 1) {
                  Hero.autoAttack = 1;
               }
            }
         }

         Hero.specialMode = (byte)this.optionFlag;
         ConfigLoader.saveSettings();
      }

   }

	/**
	 * Lays out the dialog and loads current settings; x and y hold the panel size, while width and
	 * height hold its left and top edges.
	 */
	public final void init() {
      this.font = Fonts.FontRenderer;
      this.refreshLayout();
      this.children = new ObjectList();
      this.cursorWidget = new Button(GameStrings.doneLabel, 9, this);
      this.children.add(this.cursorWidget);
      // Panel width is the screen width capped at 180.
      this.x = MainCanvas.screenWidth;
      if (this.x > 180) {
         this.x = 180;
      }

      this.maxWidth = this.x;
      this.panelWidth28 = 5;
      this.cellSize = 28;
      this.rowHeight = 24;
      this.y = 160;
      int count = 0;
      // Buffer for the ids of the skills that qualify for the grid.
      short[] ids = new short[10];

      Structure skill;
      for(int i = 0; i < Hero.skillBar.size(); ++i) {
         // Only skills placed in a slot (slot >= 0) and of type 2 appear in the grid.
         if ((skill = (Structure)Hero.skillBar.get(i)).slot >= 0 && skill.type == 2) {
            ids[count] = skill.id;
            ++count;
         }
      }

      if (count > 0) {
         items = new short[count][];

         // Every listed skill starts enabled, whatever was chosen before.
         for(int i = 0; i < items.length; ++i) {
            items[i] = new short[2];
            items[i][0] = ids[i];
            items[i][1] = 1;
         }
      }

      // Each extra row of three adds one cell height: 7 skills give (7 - 1) / 3 = 2, so y grows
      // from 160 to 216.
      if (count > 3) {
         this.y += this.cellSize * ((count - 1) / 3);
      }

      this.width = MainCanvas.centerX - this.x / 2;
      this.height = MainCanvas.centerY - this.y / 2 - 5;
      this.selectedIndex5 = 0;
      // Inverse of the mapping in onRelease; any other default selects the last option.
      this.modeIndex = Hero.defaultMoveMode == 1 ? 0 : Hero.defaultMoveMode == 2 ? 1 : GameStrings.autoSkillOptions.length - 1;
      this.optionFlag = Hero.specialMode;
      // drawText here returns the label width, used to place each value right after its label.
      this.modeLabelWidth = this.font.drawText(GameStrings.attackColon);
      this.slotLabelWidth = this.font.drawText(GameStrings.supportColon);
      this.setup(-2, false);
   }

	/**
	 * Draws the scene behind the dialog, then the panel, title, the three rows, any message, and
	 * the buttons.
	 */
	public final void drawPanel(ScreenGraphics g) {
        GameMain.drawScene(g);
		int top = this.height;
		int left = this.width + 15;
		UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.panelWidth28 / 2, top, this.panelWidth28, this.y, 0);
      g.paintRegion(MainCanvas.centerX - this.panelWidth28 / 2, 0, this.panelWidth28, MainCanvas.screenHeight);
      top += 12;
      g.setColor(-805042);
      g.fillRect(this.width + 10, top, this.x - 20, 16);
      top += 3;
      UiRenderer.drawTextEdged(g, GameStrings.settingsLabel, this.width + this.x / 2, top, 2, 6, 5);
		int rows;
		if (items == null) {
			rows = 0;
		} else {
			// Number of grid rows beyond the first: 1 to 3 skills give 0, 4 to 6 give 1.
			rows = (items.length - 1) / 3;
		}

      top += this.cellSize;
      // Keypad focus is shown as a band behind the focused row; the Done row (3) gets none here.
      if (GameMain.usesVirtualKeys() && this.padding < 3) {
			int boxHeight = this.cellSize;
			// Each row is one cell lower; the grid row is made taller by the extra grid rows, and
			// the revive row is pushed down by them.
			int boxY = top - this.cellSize / 4 - 1 + this.padding * this.cellSize;
         if (this.padding == 1) {
            boxHeight = this.cellSize * (rows + 1);
         }

         if (this.padding == 2) {
            boxY = top - this.cellSize / 4 - 1 + (this.padding + rows) * this.cellSize;
         }

         drawOutline(g, this.width, boxY, this.x, boxHeight);
      }

      Fonts.labelFont.drawText(g, GameStrings.attackColon, left, top, 0);
      UiRenderer.drawOutlinedText(g, new StringBuffer(" ").append(GameStrings.autoSkillOptions[this.modeIndex]).toString(), left + this.modeLabelWidth, top);
      top += this.cellSize;
      Fonts.labelFont.drawText(g, GameStrings.supportColon, left, top, 0);
      if (items != null) {
		int itemId;
		for(int i = 0; i < items.length; ++i) {
            Item item = Structure.findById(items[i][0]);
            // itemId holds a pixel x, not an id: columns are 32 apart (rowHeight + 8), so with
            // slotLabelWidth 40 column 2 lies at left + 40 + 12 + 64.
            itemId = left + this.slotLabelWidth + this.rowHeight / 2 + (this.rowHeight + 8) * (i % 3);
            int cellY = top + this.rowHeight / 4 + i / 3 * this.cellSize;
            int boxW;
            // The focused cell gets a white outline with a black one just inside it.
            if (this.padding == 1 && this.selectedIndex5 == i) {
               boxW = this.cellSize;
               int boxH = this.cellSize;
               g.setColor(-1);
               g.drawRect(itemId - this.cellSize / 2 - 1, cellY - this.cellSize / 2 - 1, boxW + 1, boxH);
               g.setColor(0);
               g.drawRect(itemId - this.cellSize / 2, cellY - this.cellSize / 2, boxW - 2 + 1, boxH - 2);
            }

            Structure.drawSprite(g, itemId, cellY, item.iconId, item.rareness);
            // Disabled skills get a mark drawn over their icon.
            if (items[i][1] == 0) {
               UiRenderer.fontSet84.drawMark(0, itemId, cellY, 0, 3, g);
            }
         }
      } else {
        Fonts.valueFont.drawText(g, new StringBuffer(" ").append(GameStrings.noSupportSkillMessage).toString(), left + this.slotLabelWidth, top, 0);
      }

      // Skips past every grid row to reach the revive row.
      top += this.cellSize * (rows + 1);
      g.drawImage(UiRenderer.sprite23, left + 5, top + 5, 3);
      if (this.optionFlag == 1) {
        UiRenderer.fontSet74.drawMark(2, left + 5, top + 5, 0, 3, g);
      }

      Fonts.labelFont.drawText(g, GameStrings.selfReviveLabel, left + 15, top, 0);
      drawMessage(g);
      if (this.children != null) {
		Button button;
		for(int i = 0; i < this.children.size(); ++i) {
            button = (Button)this.children.get(i);
            button.drawAt(g, button.posX, button.posY);
         }
      }

   }

	/**
	 * Fills the focus band, inset by marginY on both sides.
	 */
	public final void drawOutline(ScreenGraphics g, int left, int top, int w, int h) {
      g.setColor(-2458);
      g.fillArea(left + this.marginY, top, w - (this.marginY << 1), h);
   }

	/**
	 * Per-update step: slides out once closing is set, otherwise slides in and handles keypad and
	 * pointer input.
	 */
	public final void reset() {
      this.tickMessage();
      if (this.closing) {
         this.slideOut();
      } else {
         this.slideIn();
         if (GameMain.usesVirtualKeys()) {
            this.activateSlot();
         }

         this.updateSlots();
         if (GameMain.usesVirtualKeys()) {
            if (this.padding == 3) {
               this.cursorWidget.hovered = true;
            } else {
               this.cursorWidget.hovered = false;
            }
         }

      }
   }

	public final void activateSlot() {
      // Action 1 moves focus up a row and action 3 down, kept within 0 to 3; actions 0 and 2
      // change the value of the focused row.
      if (GameMain.isActionDown(1)) {
         if (this.padding > 0) {
            --this.padding;
         }

         // Each handled action is cleared so one press acts only once.
         GameMain.clearAction(1);
      } else if (GameMain.isActionDown(3)) {
         if (this.padding < 3) {
            ++this.padding;
         }

         GameMain.clearAction(3);
      } else if (GameMain.isActionDown(0)) {
         this.moveSelection(-1);
         GameMain.clearAction(0);
      } else if (GameMain.isActionDown(2)) {
         this.moveSelection(1);
         GameMain.clearAction(2);
      } else {
		Button button;
		Item item;
		// Key 5 toggles the focused skill in row 1, or presses the selected child button in row 3.
		if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            if (this.padding == 1) {
               if (items != null) {
                  if (items[this.selectedIndex5][1] == 0) {
                     items[this.selectedIndex5][1] = 1;
                  } else {
                     items[this.selectedIndex5][1] = 0;
                  }

                  if ((item = Structure.findById(items[this.selectedIndex5][0])) != null) {
					// The message prefix is option 3 when the skill is now disabled and 4 when
					// enabled, followed by the skill name.
					setMessage(new StringBuffer(
							String.valueOf(GameStrings.autoAttackOptions[3 + items[this.selectedIndex5][1]]))
							.append(item.baseName).toString());
                  }
               }
            } else if (this.padding == 3 && this.children != null && this.selectedIndex < this.children.size()) {
               button = (Button)this.children.get(this.selectedIndex);
               button.activate();
            }
         }
      }

      this.updateSelection();
   }

	/**
	 * Changes the value of the focused row by delta; the mode and the grid cell are clamped rather
	 * than wrapped.
	 */
	private void moveSelection(int delta) {
		if (this.padding == 0) {
			this.modeIndex += delta;
			if (this.modeIndex < 0) {
				this.modeIndex = 0;
			}

			if (this.modeIndex >= GameStrings.autoSkillOptions.length) {
				this.modeIndex = GameStrings.autoSkillOptions.length - 1;
			}

			String message = GameStrings.autoAttackOptions[this.modeIndex];
			Item first;
			// Mode option 1 names the first entry in the skill bar in its message.
			if (this.modeIndex == 1 && (first = (Structure) Hero.skillBar.get(0)) != null) {
				message = new StringBuffer(String.valueOf(message)).append(first.baseName).toString();
			}

			this.setMessage(message);
		} else if (this.padding == 1) {
			if (items != null) {
				this.selectedIndex5 += delta;
				if (this.selectedIndex5 < 0) {
					this.selectedIndex5 = 0;
				}

				if (this.selectedIndex5 >= items.length) {
					this.selectedIndex5 = items.length - 1;
				}
			}
		} else if (this.padding == 2) {
			// The revive toggle flips whatever the sign of delta.
			if (this.optionFlag == 0) {
				this.optionFlag = 1;
			} else {
				this.optionFlag = 0;
			}

			this.setMessage(GameStrings.useReviveItemMessage);
		}

	}

	/**
	 * Pointer handling: a released tap is matched against the mode row, the grid and the revive
	 * row, which lie one below another and do not overlap.
	 */
	public final void updateSlots() {
		int top = this.height;
		int left = this.width + 15;
		// With rowHeight 24 this is top + 33, the top of the mode row.
		int rowY = top + (15 + this.rowHeight - this.rowHeight / 4);
		if (GameMain.pointerReleased) {
			Item item;
			if (GameMain.isPointerInside(left + 10, rowY, this.x, this.cellSize)) {
				// A tap cycles the mode and wraps to 0 after the last option, unlike the clamped
				// keypad change.
				++this.modeIndex;
				if (this.modeIndex >= GameStrings.autoSkillOptions.length) {
					this.modeIndex = 0;
				}

				String message = GameStrings.autoAttackOptions[this.modeIndex];
				// Clearing the flag consumes the tap, so hit tests run later, including the one in
				// super.updateSlots, do not act on it again.
				GameMain.pointerReleased = false;
				if (this.modeIndex == 1 && (item = (Structure) Hero.skillBar.get(0)) != null) {
					message = new StringBuffer(String.valueOf(message)).append(item.baseName).toString();
				}

				this.setMessage(message);
			}

			int slotsHeight;
			if (items == null) {
				slotsHeight = 0;
			} else {
				slotsHeight = (items.length - 1) / 3;
			}

			// Grid height in pixels: 5 skills give (5 - 1) / 3 + 1 = 2 rows, which is 56.
			slotsHeight = (slotsHeight + 1) * this.cellSize;
			if (GameMain.isPointerInside(left + 10, rowY + this.cellSize, this.x, slotsHeight) && items != null) {
				if (items != null) {
					for (int i = 0; i < items.length; ++i) {
						// Each cell's hit box is cellSize + 8 wide and starts 4 pixels left of its
						// column.
						if (GameMain.isPointerInside(
								left + this.slotLabelWidth + (this.rowHeight + 8) * (i % 3) - 4,
								rowY + this.cellSize - this.rowHeight / 4 + i / 3 * this.cellSize, this.cellSize + 8,
								this.cellSize)) {
							if (items[i][1] == 0) {
								items[i][1] = 1;
							} else {
								items[i][1] = 0;
							}

							if ((item = Structure.findById(items[i][0])) != null) {
								this.setMessage(new StringBuffer(
										String.valueOf(GameStrings.autoAttackOptions[3 + items[i][1]])).append(item.baseName)
										.toString());
							}
						}
					}
				}

				GameMain.pointerReleased = false;
			}

			// The revive row lies directly below the grid.
			if (GameMain.isPointerInside(left, rowY + this.cellSize + slotsHeight, this.x, this.cellSize)) {
				if (this.optionFlag == 0) {
					this.optionFlag = 1;
				} else {
					this.optionFlag = 0;
				}

				this.setMessage(GameStrings.useReviveItemMessage);
				GameMain.pointerReleased = false;
			}

		}
		// Lets the parent dialog handle the pointer as well, for example for its buttons.
		super.updateSlots();
	}


   public static void onClassInit() {
   }

   /**
    * Registers a value with IntRegistry, then runs the empty onClassInit hook.
    */
   public static void cinitclone() {
      IntRegistry.addValue(100);
      onClassInit();
   }

   /**
    * Drops the static skill list.
    */
   public static void clears() {
      items = null;
   }
}
