/*
 * A settings dialog where the player picks an automatic attack mode, switches individual support
 * items on or off, and ticks a revive-on-death checkbox, using either direction keys or pointer
 * taps. initialize reads the current choices from Player2, fills the shared static entries array
 * from qualifying items in Player2.trapList, and sizes the panel. paint and the tap hit-tests in
 * updateWidgets use the same row layout: attack row, support grid, checkbox row, then the done
 * button. Choices stay local until command 9 (done) writes them back to Player2 and calls
 * Resources.flushChanges.
 */
package game17;

public final class OptionsPanel extends Dialog {
   /**
    * Index into UiStrings.autoSkillOptions; 0 stands for defaultAction 1, 1 for defaultAction 2,
    * and any other index for -1.
    */
   private int optionIndex = 0;
   /**
    * Checkbox state, 0 or 1, copied into Player2.bonusActive when the dialog is confirmed.
    */
   private int toggleState = 0;
   // Each entry holds {item id, enabled flag}.
   public static short[][] entries;
   /**
    * Pixel widths of the attack and support labels, used to place each row's value just right of
    * its label.
    */
   private int labelWidth;
   private int valueLabelWidth;
   /**
    * Support entry focused by key navigation; adjustSelection keeps it within entries' bounds.
    */
   private int entryIndex = 0;
   private int rowHeight;
   private Widget exitButton;

   /**
    * Only command 9, the done button's id, does anything; every other id falls to the empty
    * default.
    */
   public final void onMouseUp(int commandId, int value) {
      switch(commandId) {
      case 9:
         super.dismissed = true;
         // Maps the chosen option to defaultAction, and moves pendingAction to the new mode only
         // when it held the opposite mode.
         if(this.optionIndex == 0) {
            Player2.defaultAction = 1;
            if(Player2.pendingAction == 2) {
               Player2.pendingAction = 1;
            }
         } else if(this.optionIndex == 1) {
            Player2.defaultAction = 2;
            if(Player2.pendingAction == 1) {
               Player2.pendingAction = 2;
            }
         } else {
            Player2.defaultAction = -1;
            Player2.pendingAction = -1;
         }

         // mode becomes 1 when at least one entry is enabled and 0 when all are disabled; with
         // entries null, mode is left as it was.
         if(entries != null) {
            Player2.mode = 0;

            for(int i = 0; i < entries.length; ++i) {
               if(entries[i][1] == 1) {
                  Player2.mode = 1;
               }
            }
         }

         Player2.bonusActive = (byte)this.toggleState;
         Resources.flushChanges();
      default:
      }
   }

   public final void initialize() {
      this.font = Fonts.defaultFont;
      this.reset();
      super.items = new ObjectList();
      this.exitButton = new Widget(UiStrings.doneLabel, 9, this);
      super.items.add(this.exitButton);
      // Panel width follows the screen width but is capped at 180 pixels.
      super.itemX = TouchGameCanvas.screenWidth;
      if(super.itemX > 180) {
         super.itemX = 180;
      }

      super.maxWidth = super.itemX;
      super.currentWidth = 5;
      this.rowHeight = 28;
      super.lineSpacing = 24;
      // Base panel height of 160, enlarged below when the support grid needs extra rows.
      super.itemY = 160;
      int count = 0;
      short[] nums = new short[10];

      for(int i = 0; i < Player2.trapList.size(); ++i) {
         ItemEntry entry;
         // Only items with a non-negative quantity and category 2 are listed as support entries.
         if((entry = (ItemEntry)Player2.trapList.get(i)).quantity >= 0 && entry.category == 2) {
            nums[count] = entry.id;
            ++count;
         }
      }

      if(count > 0) {
         entries = new short[count][];

         for(int i = 0; i < this.entries.length; ++i) {
            this.entries[i] = new short[2];
            this.entries[i][0] = nums[i];
            // Every entry starts out enabled, whatever was chosen the previous time.
            this.entries[i][1] = 1;
         }
      }

      // Entries beyond the first 3 wrap into further grid rows of 3, so the panel grows by one row
      // for each extra grid row.
      if(count > 3) {
         // For example, 7 entries give (7 - 1) / 3 = 2 extra rows, so the height grows by 2 * 28 =
         // 56.
         super.itemY += this.rowHeight * ((count - 1) / 3);
      }

      // These hold the panel's left and top edges, centred on the canvas centre; with itemX at 180
      // the left edge is centerX - 90.
      super.itemWidth = TouchGameCanvas.centerX - super.itemX / 2;
      super.itemHeight = TouchGameCanvas.centerY - super.itemY / 2 - 5;
      this.entryIndex = 0;
      // Inverse of the mapping in onMouseUp; any defaultAction other than 1 or 2 selects the last
      // option.
      this.optionIndex = Player2.defaultAction == 1 ? 0 : Player2.defaultAction == 2 ? 1 : UiStrings.autoSkillOptions.length - 1;
      this.toggleState = Player2.bonusActive;
      this.labelWidth = this.font.stringWidth(UiStrings.attackLabel);
      this.valueLabelWidth = this.font.stringWidth(UiStrings.supportLabel);
      this.layoutButtons(-2, false);
   }

   public final void paint(GraphicsWrapper g) {
      GameCanvas2.resetTranslation(g);
      int y = super.itemHeight;
      int x = super.itemWidth + 15;
      PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - super.currentWidth / 2, y, super.currentWidth, super.itemY, 0);
      g.setClipArea(TouchGameCanvas.centerX - super.currentWidth / 2, 0, super.currentWidth, TouchGameCanvas.screenHeight);
      y += 12;
      g.setColor(-805042);
      g.fillRoundRect(super.itemWidth + 10, y, super.itemX - 20, 16);
      y += 3;
      PanelRenderer.drawOutlinedText(g, UiStrings.settingsLabel, super.itemWidth + super.itemX / 2, y, 2, 6, 5);
      int numRows;
      if(this.entries == null) {
         numRows = 0;
      } else {
         // Number of grid rows beyond the first: 1 to 3 entries give 0, and 4 to 6 give 1.
         numRows = (this.entries.length - 1) / 3;
      }

      y += this.rowHeight;
      // extraWidth serves as the focused row: 0 attack, 1 support grid, 2 checkbox, 3 done button,
      // which gets no bar.
      if(GameCanvas2.isTouchControlOn() && super.extraWidth < 3) {
         int highlightHeight = this.rowHeight;
         int highlightY = y - this.rowHeight / 4 - 1 + super.extraWidth * this.rowHeight;
         if(super.extraWidth == 1) {
            // When the grid is focused, the bar covers every grid row.
            highlightHeight = this.rowHeight * (numRows + 1);
         }

         if(super.extraWidth == 2) {
            // The checkbox row sits below the grid, so its bar moves down by the extra grid rows.
            highlightY = y - this.rowHeight / 4 - 1 + (super.extraWidth + numRows) * this.rowHeight;
         }

         this.drawSelectionBar(g, super.itemWidth, highlightY, super.itemX, highlightHeight);
      }

      Fonts.labelFont.drawText(g, UiStrings.attackLabel, x, y, 0);
      PanelRenderer.drawText(g, new StringBuffer(" ").append(UiStrings.autoSkillOptions[this.optionIndex]).toString(), x + this.labelWidth, y);
      y += this.rowHeight;
      Fonts.labelFont.drawText(g, UiStrings.supportLabel, x, y, 0);
      if(this.entries != null) {
         for(int i = 0; i < this.entries.length; ++i) {
            Card card = ItemEntry.findById(this.entries[i][0]);
            // Column i % 3 is spaced lineSpacing + 8 = 32 pixels apart and row i / 3 is rowHeight
            // tall; entry 4 lands in column 1 of the second row.
            int cx = x + this.valueLabelWidth + super.lineSpacing / 2 + (super.lineSpacing + 8) * (i % 3);
            int cy = y + super.lineSpacing / 4 + i / 3 * this.rowHeight;
            if(super.extraWidth == 1 && this.entryIndex == i) {
               g.setColor(-1);
               g.drawRect(cx - this.rowHeight / 2 - 1, cy - this.rowHeight / 2 - 1, this.rowHeight + 1, this.rowHeight);
               g.setColor(0);
               g.drawRect(cx - this.rowHeight / 2, cy - this.rowHeight / 2, this.rowHeight - 2 + 1, this.rowHeight - 2);
            }

            ItemEntry.drawIcon(g, cx, cy, card.level, card.column);
            // A disabled entry gets a marker drawn over its icon.
            if(this.entries[i][1] == 0) {
               PanelRenderer.markSprite.drawMarker(0, cx, cy, 0, 3, g);
            }
         }
      } else {
         Fonts.fontRenderer.drawText(g, new StringBuffer(" ").append(UiStrings.noSupportSkillMessage).toString(), x + this.valueLabelWidth, y, 0);
      }

      // The checkbox row follows the support row and any extra grid rows.
      var toggleY = y + this.rowHeight * (numRows + 1);
      g.drawImage(PanelRenderer.checkboxImage, x + 5, toggleY + 5, 3);
      if(this.toggleState == 1) {
         PanelRenderer.checkSprite.drawMarker(2, x + 5, toggleY + 5, 0, 3, g);
      }

      Fonts.labelFont.drawText(g, UiStrings.autoReviveItemLabel, x + 15, toggleY, 0);
      this.drawToast(g);
      if(super.items != null) {
         for(int i = 0; i < super.items.size(); ++i) {
            Widget widget;
            (widget = (Widget)super.items.get(i)).draw(g, widget.anchorX, widget.anchorY);
         }

      }
   }

   public final void drawSelectionBar(GraphicsWrapper g, int x, int y, int width, int height) {
      g.setColor(-2458);
      // Inset by edgeInset on both sides, so the bar is 2 * edgeInset narrower than the panel.
      g.fillRect(x + super.edgeInset, y, width - (super.edgeInset << 1), height);
   }

   public final void update() {
      this.tickToast();
      // While dismissed the panel only shrinks and input is ignored; otherwise it grows and
      // handles keys and taps.
      if(super.dismissed) {
         this.shrinkWidth();
      } else {
         this.growWidth();
         if(GameCanvas2.isTouchControlOn()) {
            this.useQuickItem();
         }

         this.updateWidgets();
         if(GameCanvas2.isTouchControlOn()) {
            if(super.extraWidth == 3) {
               // The done button shows as hovered only while key focus is on row 3.
               this.exitButton.hovered = true;
            } else {
               this.exitButton.hovered = false;
            }
         }
      }

   }

   /**
    * Up and down (directions 1 and 3) move the focused row between 0 and 3 without wrapping, left
    * and right (0 and 2) change the focused row's value, and key 5 toggles the focused entry or
    * activates the selected widget; each handled input is cleared so it acts once.
    */
   public final void useQuickItem() {
      if(GameCanvas2.isDirectionPressed(1)) {
         if(super.extraWidth > 0) {
            --super.extraWidth;
         }

         GameCanvas2.clearDirection(1);
      } else if(GameCanvas2.isDirectionPressed(3)) {
         if(super.extraWidth < 3) {
            ++super.extraWidth;
         }

         GameCanvas2.clearDirection(3);
      } else if(GameCanvas2.isDirectionPressed(0)) {
         this.adjustSelection(-1);
         GameCanvas2.clearDirection(0);
      } else if(GameCanvas2.isDirectionPressed(2)) {
         this.adjustSelection(1);
         GameCanvas2.clearDirection(2);
      } else if(GameCanvas2.keyJustPressed[5]) {
         GameCanvas2.clearKeyJustPressed(5);
         Card card;
         if(super.extraWidth == 1) {
            if(this.entries != null) {
               if(this.entries[this.entryIndex][1] == 0) {
                  this.entries[this.entryIndex][1] = 1;
               } else {
                  this.entries[this.entryIndex][1] = 0;
               }

               if((card = ItemEntry.findById(this.entries[this.entryIndex][0])) != null) {
                  // The toast prefix is autoAttackOptions[3] for a now-disabled entry and
                  // autoAttackOptions[4] for a now-enabled one.
                  this.showToast(new StringBuffer(String.valueOf(UiStrings.autoAttackOptions[3 + this.entries[this.entryIndex][1]])).append(card.name).toString());
               }
            }
         } else if(super.extraWidth == 3 && super.items != null && super.selectedIndex < super.items.size()) {
            ((Widget)super.items.get(super.selectedIndex)).activate();
         }
      }

      this.refreshSelection();
   }

   /**
    * On the attack row the option is clamped to the list's ends, whereas tapping wraps around; the
    * checkbox flips whatever the sign of delta.
    */
   private void adjustSelection(int delta) {
      String message;
      Card card;
      if(super.extraWidth == 0) {
         this.optionIndex += delta;
         if(this.optionIndex < 0) {
            this.optionIndex = 0;
         }

         if(this.optionIndex >= UiStrings.autoSkillOptions.length) {
            this.optionIndex = UiStrings.autoSkillOptions.length - 1;
         }

         message = UiStrings.autoAttackOptions[this.optionIndex];
         // Option 1 appends the name of the first item in trapList to the toast text.
         if(this.optionIndex == 1 && (card = (ItemEntry)Player2.trapList.get(0)) != null) {
            message = new StringBuffer(String.valueOf(message)).append(card.name).toString();
         }

         this.showToast(message);
      } else if(super.extraWidth == 1) {
         if(this.entries != null) {
            this.entryIndex += delta;
            if(this.entryIndex < 0) {
               this.entryIndex = 0;
            }

            if(this.entryIndex >= this.entries.length) {
               this.entryIndex = this.entries.length - 1;
            }
         }
      } else if(super.extraWidth == 2) {
         if(this.toggleState == 0) {
            this.toggleState = 1;
         } else {
            this.toggleState = 0;
         }

         this.showToast(UiStrings.useReviveItemOnDeathMessage);
      }

   }

   /**
    * Tap regions follow paint's layout: with lineSpacing 24 the attack row starts at top + 15 + 24
    * - 6 = top + 33, and the grid and checkbox rows follow it. A handled tap clears pointerTapped
    * so later regions and the base class do not act on it again.
    */
   public final void updateWidgets() {
      int top = super.itemHeight;
      int left = super.itemWidth + 15;
      int rowY = top + (15 + super.lineSpacing - super.lineSpacing / 4);
      if(GameCanvas2.pointerTapped) {
         String message;
         if(GameCanvas2.isPointerIn(left + 10, rowY, super.itemX, this.rowHeight)) {
            // Each tap on the attack row moves to the next option, wrapping back to 0 after the
            // last.
            ++this.optionIndex;
            if(this.optionIndex >= UiStrings.autoSkillOptions.length) {
               this.optionIndex = 0;
            }

            message = UiStrings.autoAttackOptions[this.optionIndex];
            GameCanvas2.pointerTapped = false;
            Card firstCard;
            if(this.optionIndex == 1 && (firstCard = (ItemEntry)Player2.trapList.get(0)) != null) {
               message = new StringBuffer(String.valueOf(message)).append(firstCard.name).toString();
            }

            this.showToast(message);
         }

         int numRows;
         if(this.entries == null) {
            numRows = 0;
         } else {
            numRows = (this.entries.length - 1) / 3;
         }

         int gridHeight = (numRows + 1) * this.rowHeight;
         // A tap anywhere in the grid area is consumed, even if it misses every icon.
         if(GameCanvas2.isPointerIn(left + 10, rowY + this.rowHeight, super.itemX, gridHeight) && this.entries != null) {
            Card card;
            if(this.entries != null) {
               for(int i = 0; i < this.entries.length; ++i) {
                  // Each icon's hit box is rowHeight + 8 wide and one row tall, offset to match
                  // its drawn column and row.
                  if(GameCanvas2.isPointerIn(left + this.valueLabelWidth + (super.lineSpacing + 8) * (i % 3) - 4, rowY + this.rowHeight - super.lineSpacing / 4 + i / 3 * this.rowHeight, this.rowHeight + 8, this.rowHeight)) {
                     if(this.entries[i][1] == 0) {
                        this.entries[i][1] = 1;
                     } else {
                        this.entries[i][1] = 0;
                     }

                     if((card = ItemEntry.findById(this.entries[i][0])) != null) {
                        this.showToast(new StringBuffer(String.valueOf(UiStrings.autoAttackOptions[3 + this.entries[i][1]])).append(card.name).toString());
                     }
                  }
               }
            }

            GameCanvas2.pointerTapped = false;
         }

         // The checkbox row lies directly below the grid, so its position depends on the number of
         // grid rows.
         if(GameCanvas2.isPointerIn(left, rowY + this.rowHeight + gridHeight, super.itemX, this.rowHeight)) {
            if(this.toggleState == 0) {
               this.toggleState = 1;
            } else {
               this.toggleState = 0;
            }

            this.showToast(UiStrings.useReviveItemOnDeathMessage);
            GameCanvas2.pointerTapped = false;
         }
      }

      // The base class handles the remaining widgets, such as the done button, after the rows have
      // had their chance at the tap.
      super.updateWidgets();
   }

   public static void initStatics() {
   }

   /**
    * Registers the value 100 with Loader, then runs initStatics, which is empty.
    */
   public static void cinitclone() {
      Loader.addValue(100);
      initStatics();
   }

   public static void clears() {
      // entries is static and outlives any one panel, so this resets it to null.
      entries = null;
   }
   static {
      Static.regClass(2);
      cinitclone();
   }
}
