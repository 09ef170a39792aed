/*
 * Lays out ten quick item slots in two columns around a box of the player's resource counters and
 * gold, with a table of combat stats underneath, and reacts to slot selection. The constructor
 * computes the geometry and stores slot corners in the static buttonPositions. paint, handleHover,
 * onRelease and onHidden index that array by the selected slot held in state, which is -1 for
 * none. The key and pointer handlers move state and set selectedEntry to the item stored under
 * that slot's key. onRelease runs the commands made in the constructor: a popup of matching items,
 * a list of equipment sets, or clearing the action bars.
 */
package game21;

public final class SpeedDialScreen extends CardPanel {
   /**
    * Height of each horizontal third of the inner area: the upper two thirds hold the slot grid
    * and resource box, and the lower third holds the stat table.
    */
   private int boxHeight;
   /**
    * A fifth of the inner width; the two slot columns sit in the first and the last fifth.
    */
   private int cellWidth;
   /**
    * Stat rows per table column, equal to boxHeight / rowSpacing.
    */
   private int itemsPerColumn;
   /**
    * Slots per grid row; up and down moves step by this many.
    */
   private int keyStep;

   /**
    * Number of stat table columns, a ceiling division of the label count by itemsPerColumn.
    */
   private int pageCount;
   /**
    * Number of slots: 10 once loaded or constructed, and 0 after clears.
    */
   public static int itemCount;
   private int gridY;
   private int gridX;
   private int infoX;
   private int infoY;
   private int rowSpacing;

   private Item selectedEntry = null;
   private Widget leftCommand;
   private Widget rightCommand;
   private Widget backCommand;
   /**
    * Top-left corner [x, y] of each slot, rebuilt by each constructor.
    */
   public static int[][] buttonPositions;
   private int lineHeight = 0;
   /**
    * Pixels by which the slot grid and resource box are raised on small or cramped screens.
    */
   private int yOffset = 0;
   // base id searched for when the chosen slot holds no item
   private byte[] slotIds = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

   static {
      // Runs cinitclone when the class loads, so itemCount is 10 before any instance exists.
      Static.regClass(87);
      cinitclone();
   }

   public static void initItemCount() {
      itemCount = 10;
   }

   public static void cinitclone() {
      Loader.load(93);
      initItemCount();
   }

   public SpeedDialScreen(String title) {
      this.label = title;
      if(MainCanvas.hasPointerEvents) {
         // state is the selected slot: -1 (none) with pointer input, or slot 0 with keys.
         this.state = -1;
      } else {
         this.state = 0;
      }

      // selectedIndex holds the slot side length in pixels, not a list index.
      this.selectedIndex = CardPanel.rowHeight;
      if(MainCanvas.hasPointerEvents) {
         if(this.compact) {
            this.selectedIndex = 32;
         } else {
            this.selectedIndex = 28;
         }
      }

      this.boxHeight = this.innerHeight / 3;
      this.cellWidth = this.innerWidth / 5;
      this.lineHeight = MainCanvas.rowHeight;
      int margin = this.padding;
      // The cap keeps six slot rows within the inner height; for example, innerHeight 150 caps it
      // at 26.
      if(this.selectedIndex > this.innerHeight / 6 + 1) {
         this.selectedIndex = this.innerHeight / 6 + 1;
      }

      // With pointer input, slots stay at least 23 pixels wide and the grid is raised by 3 pixels.
      if(MainCanvas.hasPointerEvents && this.selectedIndex < 23) {
         MainCanvas.isTrialMode();
         this.selectedIndex = 23;
         this.yOffset = 3;
      }

      // Forced to an odd value; for example, 28 capped to 26 becomes 25.
      if(this.selectedIndex % 2 == 0) {
         --this.selectedIndex;
      }

      this.rowSpacing = MainCanvas.rowHeight;
      if(MainCanvas.smallScreen) {
         margin = 2;
         this.rowSpacing = MainCanvas.rowHeight - 4;
         this.yOffset = 2;
      }

      this.infoX = this.titleX + margin;
      this.infoY = this.bottomY + (this.boxHeight << 1) + margin;
      itemCount = 10;
      this.itemsPerColumn = this.boxHeight / this.rowSpacing;
      // Example: 7 labels and 3 rows per column give 6 / 3 + 1 = 3 columns. The guard keeps at
      // least one column, because paint divides by this value.
      this.pageCount = (PlayerUnit.menuLabels.length - 1) / this.itemsPerColumn + 1;
      if(this.pageCount <= 0) {
         this.pageCount = 1;
      }

      this.keyStep = 2;
      int visible;
      // Only the first eight slots form the regular grid, and the vertical centering uses its row
      // count.
      if((visible = itemCount) > 8) {
         visible = 8;
      }

      // Centers the four grid rows in the upper two thirds: with 8 visible slots, (8 + 1) / 2 - 1
      // = 3 row steps are subtracted from 2 * boxHeight before halving.
      this.gridY = this.bottomY + ((this.boxHeight << 1) - ((visible + 1) / 2 - 1) * this.selectedIndex) / 2 - 2;
      // Centers a slot in the first fifth; the right column is offset by four fifths plus 3
      // pixels.
      this.gridX = this.titleX + this.cellWidth / 2 - this.selectedIndex / 2;
      this.kind = 1;
      buttonPositions = new int[(visible = itemCount)][2];
      int index = 0;

      // The loop ends only through the return once every slot has a position, after creating the
      // three command widgets whose action numbers 0, 1 and 3 match the cases of onRelease.
      while(true) {
         if(index >= buttonPositions.length) {
            this.leftCommand = new Widget(TextResources.ChangeLabel, 0, this);
            this.leftCommand = PanelRenderer.positionComponent(this.leftCommand, 0);
            this.rightCommand = new Widget(TextResources.QuickCheckLabel, 1, this);
            this.rightCommand = PanelRenderer.positionComponent(this.rightCommand, 1);
            this.backCommand = new Widget(TextResources.ClearRecallLabel, 3, this);
            return;
         }

         // Slots 8 and 9 form a fifth row that is raised by 5/4 of a slot and moved inward by the
         // same amount: slot 8 from the left column, slot 9 from the right.
         if(index == 8) {
            buttonPositions[index][0] = this.gridX + index % 2 * ((this.cellWidth << 2) + 3) + this.selectedIndex * 5 / 4;
            buttonPositions[index][1] = this.gridY - this.selectedIndex / 2 + index / 2 * this.selectedIndex - this.selectedIndex * 5 / 4 - this.yOffset;
         } else if(index == 9) {
            buttonPositions[index][0] = this.gridX + index % 2 * ((this.cellWidth << 2) + 3) - this.selectedIndex * 5 / 4;
            buttonPositions[index][1] = this.gridY - this.selectedIndex / 2 + index / 2 * this.selectedIndex - this.selectedIndex * 5 / 4 - this.yOffset;
         } else {
            // Regular slots: the column is index % 2, the row is index / 2, and each row is one
            // slot height.
            buttonPositions[index][0] = this.gridX + index % 2 * ((this.cellWidth << 2) + 3);
            buttonPositions[index][1] = this.gridY - this.selectedIndex / 2 + index / 2 * this.selectedIndex - this.yOffset;
         }

         ++index;
      }
   }

   public final void activate() {
      this.isOpen = false;
      // With virtual keys the selection starts on slot 0 and its item; otherwise nothing is
      // selected.
      if(MainCanvas.isVirtualKeysAllowed()) {
         this.state = 0;
         this.selectedEntry = (Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "");
      } else {
         this.state = -1;
         this.selectedEntry = null;
      }

      // otherImages and moveImages receive the left and right commands.
      this.otherImages = this.leftCommand;
      // Recomputed from the current menuLabels length, with the same guard as in the constructor.
      this.pageCount = (PlayerUnit.menuLabels.length - 1) / this.itemsPerColumn + 1;
      if(this.pageCount <= 0) {
         this.pageCount = 1;
      }

      this.moveImages = this.rightCommand;
   }

   public final void onRelease(int action, int value) {
      ObjectList candidates;
      ObjectList matches;
      int side;
      byte baseId;
      // action selects the command; value carries the chosen set index for action 2.
      switch(action) {
      case 0:
         // An emptied slot 9 has no slotIds entry to fall back to.
         if(this.state < 0 || this.selectedEntry == null && this.state >= this.slotIds.length) {
            return;
         }

         matches = new ObjectList();
         // An occupied slot searches for the baseId of its item; an empty slot uses its slotIds
         // entry instead.
         if(this.selectedEntry != null) {
            baseId = this.selectedEntry.baseId;
         } else {
            baseId = this.slotIds[this.state];
         }

         // Candidates are type-3 entities with that baseId that are either unbound (boundType 0)
         // or bound to the local player's ownerId.
         for(action = 0; action < PlayerUnit.allEntities.size(); ++action) {
            Item entity;
            if((entity = (Item)PlayerUnit.allEntities.get(action)).type == 3 && entity.baseId == baseId && (entity.boundType == 0 || entity.boundType == BattleScreen.localPlayer.ownerId)) {
               matches.add(entity);
            }
         }

         candidates = matches;
         if(matches.size() == 0) {
            MainCanvas.showMessage(TextResources.NoSimilarEquipmentMessage);
            return;
         }

         OptionPopup created = new OptionPopup();
         OptionPopup popup = created;
         int anchorX = this.buttonPositions[this.state][0];
         int anchorY = this.buttonPositions[this.state][1] + CardPanel.offsetX / 2;
         value = this.selectedIndex;
         // Side 2 is for the left column (even slots) and 0 for the right, so the popup opens
         // beside the slot toward the screen center.
         side = this.state % 2 == 0 ? 2:0;
         int size = value;
         int centerY = anchorY;
         int left = anchorX;
         matches = candidates;
         OptionPopup shown = created;
         created.anchorSide = side;
         popup.items = matches;
         if(popup.items != null) {
            if(popup.items.size() == 0) {
               MainCanvas.setDialog(popup);
               return;
            }

            popup.closeButton = new Widget(TextResources.CloseLabel, -1, popup);
            popup.closeButton = PanelRenderer.positionComponent(popup.closeButton, 2);
            popup.headerButton = new Widget(TextResources.EquipmentLabel, 3, popup);
            popup.headerButton = PanelRenderer.positionComponent(popup.headerButton, 0);
            // The popup has one row per item at slot size, at most five rows tall; for example, 7
            // matches at size 25 give 175, which is capped to 125.
            popup.width = size;
            popup.height = popup.items.size() * size;
            if(popup.height > size * 5) {
               popup.height = size * 5;
            }

            popup.x = left + size + 2;
            if(side == 0) {
               popup.x = left - size - 4;
            }

            // The popup is centered vertically on the slot, then clamped to stay 2 pixels below
            // the top and 2 pixels above the header height kept free at the bottom.
            popup.y = centerY - popup.height / 2;
            if(popup.y < 2) {
               popup.y = 2;
            }

            if(popup.y + popup.height + 2 > GameCanvas.screenHeight - MainCanvas.headerHeight) {
               popup.y = GameCanvas.screenHeight - popup.height - 2 - MainCanvas.headerHeight;
            }

            // The scroll range is the full list height minus the visible height: 175 - 125 = 50 in
            // the example above.
            popup.scrollBar = new SliderState(popup.x, popup.y, popup.width, popup.height, popup.items.size() * size - popup.height, true);
            popup.rowHeight = size;
            // With virtual keys, the close and header buttons are wired as firstButton and
            // otherImages and focus starts on the header button; otherwise extraHeight is set to
            // -1.
            if(MainCanvas.isVirtualKeysAllowed()) {
               popup.extraHeight = 0;
               popup.positionPopup();
               popup.firstButton = popup.closeButton;
               popup.otherImages = popup.headerButton;
               popup.activeButton = popup.firstButton;
               popup.focusedWidget = popup.headerButton;
            } else {
               popup.extraHeight = -1;
            }
         }

         MainCanvas.setDialog(shown);
         return;
      case 1:
         candidates = new ObjectList();

         // Builds one entry per equipment set name, with action 2 and the set index as value, then
         // adds the clear command as the last entry.
         for(action = 0; action < TextResources.EquipSetNames.length; ++action) {
            candidates.add(new Widget(TextResources.EquipSetNames[action], 2, action, this));
         }

         candidates.add(this.backCommand);
         MainCanvas.leftPanel.openList(candidates, 2, TextResources.QuickCheckLabel);
         return;
      case 2:
         // Reuses the bar already tied to that set index; a new bar is added only when none
         // matches, so choosing the same set again adds no duplicate.
         for(action = 0; action < PlayerUnit.unusedList.size(); ++action) {
            ActionBar bar;
            if((bar = (ActionBar)PlayerUnit.unusedList.get(action)).barIndex == value) {
               bar.setBar((byte)value);
               ActionBar.updateSlots(false);
               Logger.refresh();
               return;
            }
         }

         ActionBar newBar;
         (newBar = new ActionBar()).setBar((byte)value);
         PlayerUnit.unusedList.add(newBar);
         ActionBar.updateSlots(false);
         Logger.refresh();
         return;
      case 3:
         // Removes every bar and refreshes with updateSlots(true), unlike the false used after
         // adding or updating one bar.
         PlayerUnit.unusedList.clear();
         Logger.refresh();
         ActionBar.updateSlots(true);
      default:
      }
   }

   public final void paint(Painter painter) {
      int inset = 0;
      if(MainCanvas.smallScreen) {
         inset = 3;
      }

      // The resource box is three cells wide and centered horizontally, spanning the upper two
      // thirds minus padding; inset moves it 3 pixels left on small screens.
      PanelRenderer.drawThemedBox(painter, this.titleX + this.innerWidth / 2 - this.cellWidth * 3 / 2 - inset, this.bottomY + this.padding - this.yOffset, this.cellWidth * 3, (this.boxHeight << 1) - (this.padding << 1) + this.yOffset, (byte)0, 3);
      int textX = this.titleX + this.innerWidth / 2 - this.cellWidth * 3 / 2 - inset + 3 + 14;
      int textY = this.bottomY + this.padding + 4 - this.yOffset;
      // Each of the five lines has an icon frame 8 pixels left of its text. Each of the first
      // three shows an animated palette value during the second half of the 120-frame animCount
      // cycle when that value is positive, and otherwise a pair of counters joined by a slash.
      PanelRenderer.spareTexture80.drawFrame(2, textX - 8, textY + 5, 0, 3, painter);
      if(CardPanel.palette.value > 0 && CardPanel.animCount >= 60) {
         CardPanel.palette.draw(painter, Fonts.accentFont, textX, textY);
      } else {
         Fonts.defaultFont.drawString(painter, PlayerUnit.unusedShortC + "/" + PlayerUnit.unusedShortF, textX, textY, 0);
      }

      PanelRenderer.spareTexture80.drawFrame(4, textX - 8, textY + this.lineHeight + 5, 0, 3, painter);
      if(CardPanel.borderPalette.value > 0 && CardPanel.animCount >= 60) {
         CardPanel.borderPalette.draw(painter, Fonts.accentFont, textX, textY + this.lineHeight);
      } else {
         Fonts.defaultFont.drawString(painter, PlayerUnit.unusedShortE + "/" + PlayerUnit.unusedShortH, textX, textY + this.lineHeight, 0);
      }

      PanelRenderer.spareTexture80.drawFrame(3, textX - 8, textY + (this.lineHeight << 1) + 5, 0, 3, painter);
      if(CardPanel.textPalette.value > 0 && CardPanel.animCount >= 60) {
         CardPanel.textPalette.draw(painter, Fonts.accentFont, textX, textY + (this.lineHeight << 1));
      } else {
         Fonts.defaultFont.drawString(painter, PlayerUnit.unusedShortD + "/" + PlayerUnit.unusedShortG, textX, textY + (this.lineHeight << 1), 0);
      }

      PanelRenderer.spareTexture80.drawFrame(6, textX - 8, textY + this.lineHeight * 3 + 5, 0, 3, painter);
      // The fourth line shows a zero time until its palette value is positive, with no animCount
      // condition.
      if(CardPanel.highlightPalette.value <= 0) {
         Fonts.defaultFont.drawString(painter, "00:00", textX, textY + this.lineHeight * 3, 0);
      } else {
         CardPanel.highlightPalette.draw(painter, Fonts.accentFont, textX, textY + this.lineHeight * 3);
      }

      PanelRenderer.spareTexture80.drawFrame(5, textX - 8, textY + 5 + (this.lineHeight << 2), 0, 3, painter);
      Fonts.defaultFont.drawString(painter, BattleScreen.localPlayer.gold + "", textX, textY + (this.lineHeight << 2), 0);

      // Only slots 0 to 7 get a background box. Every slot shows its item's sprite centered in the
      // slot, or the placeholder frame numbered by the slot when it is empty.
      for(int slot = 0; slot < itemCount; ++slot) {
         if(slot < 8) {
            PanelRenderer.drawThemedBox(painter, buttonPositions[slot][0] - 1, buttonPositions[slot][1] - 1, this.selectedIndex - 2, this.selectedIndex - 2, (byte)0, 3);
         }

         Item item;
         if((item = (Item)BattleScreen.localPlayer.itemsByKey.get(String.valueOf(slot))) != null) {
            item.drawSprite(painter, buttonPositions[slot][0] + this.selectedIndex / 2 - 1, buttonPositions[slot][1] + this.selectedIndex / 2 - 1, this.selectedIndex - 3);
            item.drawSelected(painter, buttonPositions[slot][0] + this.selectedIndex / 2 - 1, buttonPositions[slot][1] + this.selectedIndex / 2 - 1, this.selectedIndex);
         } else if(PanelRenderer.spareTexture87 != null) {
            PanelRenderer.spareTexture87.drawFrame(slot, buttonPositions[slot][0] + this.selectedIndex / 2 - 1, buttonPositions[slot][1] + this.selectedIndex / 2 - 1, 0, 3, painter);
         }

         // The selection is a double white outline, drawn only while the flag is set.
         if(this.state == slot && BaseScreen.isFlagSet()) {
            painter.setColor(-1);
            painter.drawRect(buttonPositions[slot][0], buttonPositions[slot][1], this.selectedIndex - 4, this.selectedIndex - 4);
            painter.drawRect(buttonPositions[slot][0] + 1, buttonPositions[slot][1] + 1, this.selectedIndex - 6, this.selectedIndex - 6);
         }
      }

      painter.drawImage(Character.goldIcon, this.titleX + this.innerWidth / 5 * 3 + 1 - inset, this.bottomY + this.boxHeight + BattleScreen.localPlayer.portraitHeight / 4, 3);
      BattleScreen.localPlayer.drawPortrait(painter, this.titleX + this.innerWidth / 5 * 3 - inset, this.bottomY + this.boxHeight + BattleScreen.localPlayer.portraitHeight / 4, true);
      PanelRenderer.drawThemedBox(painter, this.titleX, this.bottomY + (this.boxHeight << 1), this.innerWidth, this.boxHeight - this.padding, (byte)0, 4);
      // Wide layout: label and value side by side, with the value 25 pixels to the right. Column x
      // is stat / itemsPerColumn * innerWidth / pageCount, evaluated left to right; for example,
      // stat 4, 3 rows, width 200 and 3 columns give 1 * 200 / 3 = 66.
      if(!MainCanvas.smallScreen && this.itemsPerColumn != 2) {
         for(int stat = 0; stat < PlayerUnit.menuLabels.length; ++stat) {
            Fonts.FontRenderer.drawString(painter, TextResources.CombatStatKeys[stat], this.infoX + stat / this.itemsPerColumn * this.innerWidth / this.pageCount, this.infoY + stat % this.itemsPerColumn * this.rowSpacing, 0);
            Fonts.defaultFont.drawString(painter, PlayerUnit.menuLabels[stat] + "", this.infoX + stat / this.itemsPerColumn * this.innerWidth / this.pageCount + 25, this.infoY + stat % this.itemsPerColumn * this.rowSpacing, 0);
         }
      } else {
         if(!MainCanvas.smallScreen) {
            MainCanvas.isTrialMode();
         }

         // labels and values take turns in the same place
         for(int stat = 0; stat < PlayerUnit.menuLabels.length; ++stat) {
            // The label shows for the first 20 of every 60 frames and the value for the other 40.
            if(MainCanvas.frameCounter % 60 < 20) {
               Fonts.defaultFont.drawString(painter, TextResources.CombatStatKeys[stat], this.infoX + stat / this.itemsPerColumn * this.innerWidth / this.pageCount, this.infoY + stat % this.itemsPerColumn * this.rowSpacing, 0);
            } else {
               Fonts.defaultFont.drawString(painter, PlayerUnit.menuLabels[stat] + "", this.infoX + stat / this.itemsPerColumn * this.innerWidth / this.pageCount, this.infoY + stat % this.itemsPerColumn * this.rowSpacing, 0);
            }
         }
      }

      MainCanvas.resetClip(painter);
      // The item card and the inherited commands are drawn only when a slot is selected and no
      // side panel or dialog is open.
      if(BaseScreen.isFlagSet() && !MainCanvas.leftPanel.active && MainCanvas.dialog == null && this.state >= 0) {
         if(this.isOpen && this.selectedEntry != null) {
            drawItemCard(painter, this.selectedEntry, null, this.posX, this.posY, false, BattleScreen.localPlayer, 0);
         }

         super.paint(painter);
      }
   }

   public final void tick() {
      // tickHide is skipped when the selected slot holds no item.
      if(this.selectedEntry != null) {
         this.tickHide();
      }

      // animCount is static and cycles from 0 to 119; paint switches to the palette values from 60
      // on.
      animCount = MainCanvas.frameCounter % 120;
      palette.update();
      borderPalette.update();
      textPalette.update();
      highlightPalette.update();
   }

   public final void handleKeyPress() {
      int moved = 0;
      int previous = this.state;
      // Group 0 steps left: from slot 8 it jumps to 6, and in the left column it clears the flag
      // instead of moving.
      if(MainCanvas.isGroupPressed(0)) {
         if(this.state == 8) {
            this.state = 6;
         } else if(this.state % this.keyStep == 0) {
            BaseScreen.setFlag((byte)0);
         } else {
            --this.state;
         }

         MainCanvas.clearGroup(0);
         moved = 1;
      } else if(MainCanvas.isGroupPressed(2)) {
         // Group 2 steps forward one slot, so a right-column slot moves to the next row's left
         // slot; slot 9 goes back to 7.
         if(this.state == 9) {
            this.state = 7;
         } else {
            ++this.state;
         }

         MainCanvas.clearGroup(2);
         moved = 1;
      } else if(MainCanvas.isGroupPressed(1)) {
         // Groups 1 and 3 move by a whole row; moving down is allowed only from slots below
         // itemCount - keyStep, which is 8.
         if(this.state >= this.keyStep) {
            this.state -= this.keyStep;
         }

         MainCanvas.clearGroup(1);
         moved = 1;
      } else if(MainCanvas.isGroupPressed(3)) {
         if(this.state < itemCount - this.keyStep) {
            this.state += this.keyStep;
         }

         MainCanvas.clearGroup(3);
         moved = 1;
      }

      // Any move closes the item card and clamps state to the last slot.
      if(moved != 0) {
         this.isOpen = false;
         this.state = PanelRenderer.clamp(this.state, itemCount - 1, false);
         // slots 8 and 9 can only be selected while they hold an item
         if(this.state == 8) {
            // Example: moving right from 7 lands on 8. If 8 is empty and 9 holds an item, 9 is
            // chosen; if both are empty, state returns to 7 and the inherited key handling is
            // skipped.
            if((Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "") == null) {
               if((Item)BattleScreen.localPlayer.itemsByKey.get(9 + "") == null) {
                  this.state = previous;
                  return;
               }

               this.state = 9;
            }
         } else if(this.state == 9 && (Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "") == null) {
            if((Item)BattleScreen.localPlayer.itemsByKey.get(8 + "") == null) {
               this.state = previous;
               return;
            }

            this.state = 8;
         }

         this.selectedEntry = (Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "");
      }

      super.handleKeyPress();
   }

   public final void handleHover() {
      if(MainCanvas.isClickInArea(this.titleX, this.bottomY, this.innerWidth, this.innerHeight)) {
         for(int slot = 0; slot < itemCount; ++slot) {
            // The hit box is a slot-sized square starting 2 pixels up and to the left of the slot
            // corner.
            if(MainCanvas.isClickInArea(buttonPositions[slot][0] - 2, buttonPositions[slot][1] - 2, this.selectedIndex, this.selectedIndex)) {
               // Tapping an empty slot 8 or 9 consumes the tap without selecting it.
               if(slot == 8 || slot == 9) {
                  if((Item)BattleScreen.localPlayer.itemsByKey.get(slot + "") == null) {
                     MainCanvas.pointerTapped = false;
                     break;
                  }
               }

               // The first tap selects the slot and focuses the left command; tapping the slot
               // that is already selected activates that command.
               if(slot != this.state) {
                  this.state = slot;
                  this.selectedEntry = (Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "");
                  this.otherImages = this.leftCommand;
                  this.focusedWidget = this.otherImages;
                  this.isOpen = false;
               } else {
                  this.leftCommand.activate();
               }

               MainCanvas.pointerTapped = false;
               break;
            }
         }
      }

      super.handleHover();
   }

   public final void onHidden() {
      // Places the selected item's card. On screens 400 pixels or wider it goes at a fixed x
      // beside the panel, level with the slot. On narrower screens it goes at the slot's bottom
      // edge, to the right of left-column slots or to the left of right-column slots, offset by
      // half the item's textWidth. A selected slot and item are required.
      if(GameCanvas.screenWidth >= 400) {
         this.placeAt(this.selectedEntry, this.titleX + CardPanel.panelWidth40, this.buttonPositions[this.state][1] + 1);
      } else if(this.state % 2 == 0) {
         this.placeAt(this.selectedEntry, this.buttonPositions[this.state][0] + this.selectedIndex + this.selectedEntry.textWidth / 2 + 2, this.buttonPositions[this.state][1] + this.selectedIndex);
      } else {
         this.placeAt(this.selectedEntry, this.buttonPositions[this.state][0] - this.selectedEntry.textWidth / 2 - 6, this.buttonPositions[this.state][1] + this.selectedIndex);
      }
   }

   public final void onShow() {
      Item current = (Item)BattleScreen.localPlayer.itemsByKey.get(this.state + "");
      // Follows a replaced, removed or newly added item in the selected slot and closes its
      // card.
      if(current != this.selectedEntry) {
         this.selectedEntry = current;
         this.isOpen = false;
      }

   }

   /**
    * Empties the shared slot count and positions; cinitclone sets the count back to 10, and the
    * constructor rebuilds the positions.
    */
   public static void clears() {
      itemCount = 0;
      buttonPositions = null;
   }
}
