/*
 * Lays out ten equipment slots (slots 0-7 alternating between a left and a right column, plus 8
 * and 9 below them), a stats panel, a portrait and an attribute table, and moves a selected slot
 * (status) by keys or pointer. The item in the selected slot comes from session.equippedItems,
 * keyed by the slot number as a string, and is kept in selectedIcon for the card drawn once ready.
 * onRelease handles the buttons: action 0 opens a popup of inventory items that match the slot, 1
 * lists equipment set names, 2 selects or creates a HotbarSet and 3 clears all sets, saving after
 * each set change. The static slotCount and slotPositions are rebuilt by each constructor and
 * emptied by clears().
 */
package game26;

public final class QuickDialScreen extends GameScreen {
     /**
      * A third of the inner height; the top two thirds hold slots and stats, the bottom third
      * holds the attribute table.
      */
     private int sectionHeight;
     /**
      * A fifth of the inner width; the stats frame spans the middle three fifths and the right
      * slot column sits cellWidth * 4 + 3 to the right of the left one.
      */
     private int cellWidth;
     private int columnCount;
     /**
      * Slot index step between vertically neighbouring slots, since consecutive indices alternate
      * left and right.
      */
     private int navStep;
     /**
      * Columns in the attribute table: ceil(names / columnCount), at least 1, e.g. 7 names and 3
      * per column give 6 / 3 + 1 = 3.
      */
     private int rowCount2;
     public static int slotCount;
     private int slotsTop;
     private int slotsLeft;
     private int labelX;
     private int labelY;
     private int gridSpacing;
     private InventoryItem selectedIcon = null;
     private ActionButton callButton;
     private ActionButton clearButton;
     private ActionButton backButton;
     /**
      * Top-left x and y for each slot; even slots are in the left column, odd in the right.
      */
     public static int[][] slotPositions;
     private int lineHeight = 0;
     private int yOffset = 0;
     /**
      * Template id offered for each empty slot 0-8 when action 0 runs; indexed by slot number.
      */
     private byte[] slotKeys = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

     static {
          Static.regClass(87);
          cinitclone();
     }

     public static void resetSlotCount() {
          slotCount = 10;
     }

     /**
      * Run from the static initializer so slotCount starts at 10.
      */
     public static void cinitclone() {
          Loader.addValue(93);
          resetSlotCount();
     }

     public QuickDialScreen(String title) {
          this.name = title;
          if (PirateGame.hasPointerEvents) {
               this.status = -1;
          } else {
               this.status = 0;
          }

          // gapX is both the slot size and the vertical pitch between slot rows.
          this.gapX = GameScreen.rowHeight;
          if (PirateGame.hasPointerEvents) {
               if (largeScreen) {
                    this.gapX = 32;
               } else {
                    this.gapX = 28;
               }
          }

          this.sectionHeight = innerHeight / 3;
          this.cellWidth = innerWidth / 5;
          this.lineHeight = PirateGame.lineHeight;
          int inset = rowCount;
          // Capped at a sixth of the inner height plus one; pointer devices are then raised to at
          // least 23 with a yOffset of 3.
          if (this.gapX > innerHeight / 6 + 1) {
               this.gapX = innerHeight / 6 + 1;
          }

          if (PirateGame.hasPointerEvents && this.gapX < 23) {
               PirateGame.refreshInput();
               this.gapX = 23;
               this.yOffset = 3;
          }

          // An even size loses one, e.g. 32 becomes 31, so gapX is odd from here on.
          if (this.gapX % 2 == 0) {
               --this.gapX;
          }

          this.gridSpacing = PirateGame.lineHeight;
          if (PirateGame.smallScreen) {
               inset = 2;
               this.gridSpacing = PirateGame.lineHeight - 4;
               this.yOffset = 2;
          }

          this.labelX = this.startX + inset;
          this.labelY = this.startY + (this.sectionHeight << 1) + inset;
          slotCount = 10;
          // columnCount is how many attribute lines fit one above another in the bottom section
          // (sectionHeight / gridSpacing); labels fill a column before moving right.
          this.columnCount = this.sectionHeight / this.gridSpacing;
          this.rowCount2 = (Player.names.length - 1) / this.columnCount + 1;
          if (this.rowCount2 <= 0) {
               this.rowCount2 = 1;
          }

          this.navStep = 2;
          // Only slots 0-7 are counted for centring: ((8 + 1) / 2 - 1) = 3 gaps, so with
          // sectionHeight 100 and gapX 31 slotsTop is startY + (200 - 93) / 2 - 2 = startY + 51.
          int visibleSlots = slotCount;
          if (visibleSlots > 8) {
               visibleSlots = 8;
          }

          this.slotsTop = this.startY + ((this.sectionHeight << 1) - ((visibleSlots + 1) / 2 - 1) * this.gapX) / 2 - 2;
          this.slotsLeft = this.startX + this.cellWidth / 2 - this.gapX / 2;
          this.kind = 1;
          int slotTotal = slotCount;
          slotPositions = new int[slotTotal][2];

          // slots 8 and 9 are shifted up and inwards from the two columns
          for (int i = 0; i < slotPositions.length; ++i) {
               if (i == 8) {
                    slotPositions[i][0] = this.slotsLeft + i % 2 * ((this.cellWidth << 2) + 3) + this.gapX * 5 / 4;
                    slotPositions[i][1] = this.slotsTop - this.gapX / 2 + i / 2 * this.gapX - this.gapX * 5 / 4 - this.yOffset;
               } else if (i == 9) {
                    slotPositions[i][0] = this.slotsLeft + i % 2 * ((this.cellWidth << 2) + 3) - this.gapX * 5 / 4;
                    slotPositions[i][1] = this.slotsTop - this.gapX / 2 + i / 2 * this.gapX - this.gapX * 5 / 4 - this.yOffset;
               } else {
                    slotPositions[i][0] = this.slotsLeft + i % 2 * ((this.cellWidth << 2) + 3);
                    slotPositions[i][1] = this.slotsTop - this.gapX / 2 + i / 2 * this.gapX - this.yOffset;
               }
          }

          // positionWidget returns the placed button, so the result replaces the field; backButton
          // is not placed because it only appears in the set list.
          this.callButton = new ActionButton(Strings.changeLabel, 0, this);
          this.callButton = InterfaceDrawer.positionWidget(this.callButton, 0);
          this.clearButton = new ActionButton(Strings.quickCheckLabel, 1, this);
          this.clearButton = InterfaceDrawer.positionWidget(this.clearButton, 1);
          this.backButton = new ActionButton(Strings.clearMemoryShortLabel, 3, this);
     }

     public final void open() {
          // Clearing ready hides the item card in render until ready is set again.
          this.ready = false;
          // When isConnected() holds, slot 0 starts selected with its item; otherwise nothing is
          // selected.
          if (PirateGame.isConnected()) {
               this.status = 0;
               this.selectedIcon = (InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status);
          } else {
               this.status = -1;
               this.selectedIcon = null;
          }

          this.otherImages = this.callButton;
          // Recomputed from the current Player.names length.
          this.rowCount2 = (Player.names.length - 1) / this.columnCount + 1;
          if (this.rowCount2 <= 0) {
               this.rowCount2 = 1;
          }

          this.moveImages = this.clearButton;
     }

     public final void onRelease(int action, int value) {
          switch (action) {
          case 0:
               // An emptied slot 9 has no slotKeys entry, so it offers nothing.
               if (this.status >= 0 && (this.selectedIcon != null || this.status < this.slotKeys.length)) {
                    ObjectList matches = new ObjectList();
                    // An equipped item supplies its own template; an empty slot uses slotKeys for
                    // that slot.
                    byte templateId = this.selectedIcon != null ? this.selectedIcon.templateId : this.slotKeys[this.status];
                    if (this.selectedIcon != null) {
                         templateId = this.selectedIcon.templateId;
                    }

                    for (int i = 0; i < Player.units.size(); ++i) {
                         InventoryItem item;
                         // Candidates are units of type 3 with the same template whose
                         // requiredLevel is 0 or equal to session.flagK.
                         if ((item = (InventoryItem)Player.units.get(i)).type == 3 && item.templateId == templateId && (item.requiredLevel == 0 || item.requiredLevel == GameScene2.session.flagK)) {
                              matches.add(item);
                         }
                    }

                    if (matches.size() == 0) {
                         PirateGame.showMessage(Strings.noSimilarEquipmentMessage);
                         return;
                    }

                    PopupMenu popup = new PopupMenu();
                    // The popup is anchored at the slot's left edge, half a panelGapX below its
                    // top.
                    int anchorX = slotPositions[this.status][0];
                    int anchorY = slotPositions[this.status][1] + GameScreen.panelGapX / 2;
                    int itemHeight = this.gapX;
                    // Left-column slots (even) open the popup to their right with alignment 2;
                    // right-column slots use alignment 0 and open to the left at anchorX -
                    // itemHeight - 4.
                    int alignment = this.status % 2 == 0 ? 2 : 0;
                    popup.alignment = alignment;
                    popup.items = matches;
                    if (popup.items != null && popup.items.size() != 0) {
                         popup.closeButton = new ActionButton(Strings.closeLabel, -1, popup);
                         popup.closeButton = InterfaceDrawer.positionWidget(popup.closeButton, 2);
                         popup.equipmentButton = new ActionButton(Strings.equipmentLabel, 3, popup);
                         popup.equipmentButton = InterfaceDrawer.positionWidget(popup.equipmentButton, 0);
                         popup.scrollWidth = itemHeight;
                         popup.scrollHeight = popup.items.size() * itemHeight;
                         // At most five rows are visible; the Scroller2 range is the rest, e.g. 7
                         // matches at 31 give 155 visible and 217 - 155 = 62 to scroll.
                         if (popup.scrollHeight > itemHeight * 5) {
                              popup.scrollHeight = itemHeight * 5;
                         }

                         popup.scrollX = anchorX + itemHeight + 2;
                         if (alignment == 0) {
                              popup.scrollX = anchorX - itemHeight - 4;
                         }

                         // Centred on the anchor, then kept 2 pixels from the top and above the
                         // top bar at the bottom.
                         popup.scrollY = anchorY - popup.scrollHeight / 2;
                         if (popup.scrollY < 2) {
                              popup.scrollY = 2;
                         }

                         if (popup.scrollY + popup.scrollHeight + 2 > LoopCanvas.screenHeight - PirateGame.topBarHeight) {
                              popup.scrollY = LoopCanvas.screenHeight - popup.scrollHeight - 2 - PirateGame.topBarHeight;
                         }

                         popup.scroller = new Scroller2(popup.scrollX, popup.scrollY, popup.scrollWidth, popup.scrollHeight, popup.items.size() * itemHeight - popup.scrollHeight, true);
                         popup.rowHeight = itemHeight;
                         // Only when isConnected() holds does the popup get mode 0 with close and
                         // equipment buttons focused; otherwise mode is -1.
                         if (PirateGame.isConnected()) {
                              popup.mode = 0;
                              popup.positionPopup();
                              popup.leftButton = popup.closeButton;
                              popup.rightButton = popup.equipmentButton;
                              popup.focusedButton = popup.leftButton;
                              popup.focusedRightButton = popup.equipmentButton;
                         } else {
                              popup.mode = -1;
                         }
                    }

                    PirateGame.openPopup(popup);
               }

               return;
          case 1:
               // One button per set name, each with action 2 and its set index as value, then the
               // back button (action 3).
               ObjectList buttons = new ObjectList();

               for (int i = 0; i < Strings.equipmentSetNames.length; ++i) {
                    buttons.add(new ActionButton(Strings.equipmentSetNames[i], 2, i, this));
               }

               buttons.add(this.backButton);
               PirateGame.currentMenu.openList(buttons, 2, Strings.quickCheckLabel);
               break;
          case 2:
               // A set whose index equals value is reselected instead of adding a duplicate.
               for (int i = 0; i < Player.hotbarSets.size(); ++i) {
                    HotbarSet existing;
                    if ((existing = (HotbarSet)Player.hotbarSets.get(i)).index == value) {
                         existing.select((byte)value);
                         HotbarSet.updateAll(false);
                         GameStorage.save();
                         return;
                    }
               }

               HotbarSet created;
               (created = new HotbarSet()).select((byte)value);
               Player.hotbarSets.add(created);
               HotbarSet.updateAll(false);
               GameStorage.save();
               return;
          case 3:
               // Case 3 falls into the empty default after clearing.
               Player.hotbarSets.clear();
               GameStorage.save();
               HotbarSet.updateAll(true);
          default:
          }
     }

     public final void render(GraphicsWrapper g) {
          int inset = 0;
          if (PirateGame.smallScreen) {
               inset = 3;
          }

          // Shifted left by 3 on small screens, like every x in this panel.
          InterfaceDrawer.drawFrame(g, this.startX + innerWidth / 2 - this.cellWidth * 3 / 2 - inset, this.startY + rowCount - this.yOffset, this.cellWidth * 3, (this.sectionHeight << 1) - (rowCount << 1) + this.yOffset, (byte)0, 3);
          int textX = this.startX + innerWidth / 2 - this.cellWidth * 3 / 2 - inset + 3 + 14;
          int textY = this.startY + rowCount + 4 - this.yOffset;
          InterfaceDrawer.statIcons.draw(2, textX - 8, textY + 5, 0, 3, g);
          // Each stat shows its animated brush when the brush has moveImages and spareCount is at
          // least 60, the second half of each 120-frame cycle set in update; otherwise it shows
          // the plain pair, here bonusA/bonusD.
          if (GameScreen.brushFill.moveImages > 0 && GameScreen.spareCount >= 60) {
               GameScreen.brushFill.draw(g, Fonts.fontBold, textX, textY);
          } else {
               Fonts.fontSmall.drawText(g, new StringBuffer(String.valueOf(Player.bonusA)).append("/").append(Player.bonusD).toString(), textX, textY, 0);
          }

          InterfaceDrawer.statIcons.draw(4, textX - 8, textY + this.lineHeight + 5, 0, 3, g);
          if (GameScreen.brushEdge.moveImages > 0 && GameScreen.spareCount >= 60) {
               GameScreen.brushEdge.draw(g, Fonts.fontBold, textX, textY + this.lineHeight);
          } else {
               Fonts.fontSmall.drawText(g, new StringBuffer(String.valueOf(Player.bonusC)).append("/").append(Player.bonusF).toString(), textX, textY + this.lineHeight, 0);
          }

          InterfaceDrawer.statIcons.draw(3, textX - 8, textY + (this.lineHeight << 1) + 5, 0, 3, g);
          if (GameScreen.brushText.moveImages > 0 && GameScreen.spareCount >= 60) {
               GameScreen.brushText.draw(g, Fonts.fontBold, textX, textY + (this.lineHeight << 1));
          } else {
               Fonts.fontSmall.drawText(g, new StringBuffer(String.valueOf(Player.bonusB)).append("/").append(Player.bonusE).toString(), textX, textY + (this.lineHeight << 1), 0);
          }

          InterfaceDrawer.statIcons.draw(6, textX - 8, textY + this.lineHeight * 3 + 5, 0, 3, g);
          // This line ignores spareCount: it shows the brush whenever it has moveImages, else
          // "00:00".
          if (GameScreen.brushHighlight.moveImages <= 0) {
               Fonts.fontSmall.drawText(g, "00:00", textX, textY + this.lineHeight * 3, 0);
          } else {
               GameScreen.brushHighlight.draw(g, Fonts.fontBold, textX, textY + this.lineHeight * 3);
          }

          InterfaceDrawer.statIcons.draw(5, textX - 8, textY + 5 + (this.lineHeight << 2), 0, 3, g);
          Fonts.fontSmall.drawText(g, "" + GameScene2.session.idleTicks, textX, textY + (this.lineHeight << 2), 0);

          for (int slot = 0; slot < slotCount; ++slot) {
               // Only slots 0-7 get a frame; 8 and 9 draw just their item or icon.
               if (slot < 8) {
                    InterfaceDrawer.drawFrame(g, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, this.gapX - 2, this.gapX - 2, (byte)0, 3);
               }

               InventoryItem item;
               // An equipped item is drawn centred in the slot; an empty slot shows the slot icon
               // whose index is the slot number.
               if ((item = (InventoryItem)GameScene2.session.equippedItems.lookup(String.valueOf(slot))) != null) {
                    item.drawDurability(g, slotPositions[slot][0] + this.gapX / 2 - 1, slotPositions[slot][1] + this.gapX / 2 - 1, this.gapX - 3);
                    item.drawSelected(g, slotPositions[slot][0] + this.gapX / 2 - 1, slotPositions[slot][1] + this.gapX / 2 - 1, this.gapX);
               } else if (InterfaceDrawer.slotIcons != null) {
                    InterfaceDrawer.slotIcons.draw(slot, slotPositions[slot][0] + this.gapX / 2 - 1, slotPositions[slot][1] + this.gapX / 2 - 1, 0, 3, g);
               }

               if (this.status == slot && Screen.hasFlagSet()) {
                    g.setColor(-1);
                    g.drawRect(slotPositions[slot][0], slotPositions[slot][1], this.gapX - 4, this.gapX - 4);
                    g.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, this.gapX - 6, this.gapX - 6);
               }
          }

          // The portrait sits at three fifths of the width, lowered by a quarter of
          // session.buttonCancel.
          g.drawImage(Character2.Colour, this.startX + innerWidth / 5 * 3 + 1 - inset, this.startY + this.sectionHeight + GameScene2.session.buttonCancel / 4, 3);
          GameScene2.session.drawSelfPortrait(g, this.startX + innerWidth / 5 * 3 - inset, this.startY + this.sectionHeight + GameScene2.session.buttonCancel / 4, true);
          InterfaceDrawer.drawFrame(g, this.startX, this.startY + (this.sectionHeight << 1), innerWidth, this.sectionHeight - rowCount, (byte)0, 4);
          if (!PirateGame.smallScreen && this.columnCount != 2) {
               for (int i = 0; i < Player.names.length; ++i) {
                    // Entry i goes to column i / columnCount and line i % columnCount, e.g. 3 per
                    // column and 3 columns put entry 4 at x + innerWidth / 3, second line.
                    Fonts.FontRenderer.drawText(g, Strings.attributeKeys[i], this.labelX + i / this.columnCount * innerWidth / this.rowCount2, this.labelY + i % this.columnCount * this.gridSpacing, 0);
                    Fonts.fontSmall.drawText(g, "" + Player.names[i], this.labelX + i / this.columnCount * innerWidth / this.rowCount2 + 25, this.labelY + i % this.columnCount * this.gridSpacing, 0);
               }
          } else {
               if (!PirateGame.smallScreen) {
                    PirateGame.refreshInput();
               }

               // not enough room for both columns: alternate between keys and values
               for (int i = 0; i < Player.names.length; ++i) {
                    // Keys show for 20 frames of every 60 and values for the other 40.
                    if (PirateGame.frameCounter % 60 < 20) {
                         Fonts.fontSmall.drawText(g, Strings.attributeKeys[i], this.labelX + i / this.columnCount * innerWidth / this.rowCount2, this.labelY + i % this.columnCount * this.gridSpacing, 0);
                    } else {
                         Fonts.fontSmall.drawText(g, "" + Player.names[i], this.labelX + i / this.columnCount * innerWidth / this.rowCount2, this.labelY + i % this.columnCount * this.gridSpacing, 0);
                    }
               }
          }

          PirateGame.translateGraphics(g);
          // The card and base render run only with the flag set, no menu or dialog open and a slot
          // selected.
          if (Screen.hasFlagSet() && !PirateGame.currentMenu.active && PirateGame.currentDialog == null && this.status >= 0) {
               if (this.ready && this.selectedIcon != null) {
                    drawCard(g, this.selectedIcon, null, posX, posY, false, GameScene2.session, 0);
               }

               super.render(g);
          }
     }

     public final void update() {
          if (this.selectedIcon != null) {
               this.tick();
          }

          // A frame phase from 0 to 119 shared with the stats brushes in render.
          GameScreen.spareCount = PirateGame.frameCounter % 120;
          GameScreen.brushFill.update();
          GameScreen.brushEdge.update();
          GameScreen.brushText.update();
          GameScreen.brushHighlight.update();
     }

     public final void activateSelected() {
          int moved = 0;
          int previous = this.status;
          // Left from slot 8 goes to 6; from a left-column slot it only resets Screen's selected
          // index; from a right-column slot status drops by one.
          if (PirateGame.isMoveGroupHeld(0)) {
               if (this.status == 8) {
                    this.status = 6;
               } else if (this.status % this.navStep == 0) {
                    Screen.setSelectedIndex((byte)0);
               } else {
                    --this.status;
               }

               PirateGame.releaseMoveGroup(0);
               moved = 1;
          } else if (PirateGame.isMoveGroupHeld(2)) {
               // Right from 9 goes to 7; otherwise status rises by one, e.g. 3 becomes 4, the next
               // row's left slot.
               if (this.status == 9) {
                    this.status = 7;
               } else {
                    ++this.status;
               }

               PirateGame.releaseMoveGroup(2);
               moved = 1;
          } else if (PirateGame.isMoveGroupHeld(1)) {
               // Up and down step by navStep and only when the target stays inside 0 to slotCount
               // - 1.
               if (this.status >= this.navStep) {
                    this.status -= this.navStep;
               }

               PirateGame.releaseMoveGroup(1);
               moved = 1;
          } else if (PirateGame.isMoveGroupHeld(3)) {
               if (this.status < slotCount - this.navStep) {
                    this.status += this.navStep;
               }

               PirateGame.releaseMoveGroup(3);
               moved = 1;
          }

          if (moved != 0) {
               this.ready = false;
               // After any move status is clamped to slotCount - 1 and the card is hidden until
               // ready again.
               this.status = InterfaceDrawer.clamp(this.status, slotCount - 1, false);
               // slots 8 and 9 can only be selected while occupied
               if (this.status == 8) {
                    // An empty 8 redirects to 9 and an empty 9 to 8; if both are empty status goes
                    // back to previous and super.activateSelected() is skipped, e.g. down from 6
                    // with only 9 filled lands on 9.
                    if ((InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status) == null) {
                         if ((InventoryItem)GameScene2.session.equippedItems.lookup("9") == null) {
                              this.status = previous;
                              return;
                         }

                         this.status = 9;
                    }
               } else if (this.status == 9 && (InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status) == null) {
                    if ((InventoryItem)GameScene2.session.equippedItems.lookup("8") == null) {
                         this.status = previous;
                         return;
                    }

                    this.status = 8;
               }

               // selectedIcon follows the new slot, possibly null.
               this.selectedIcon = (InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status);
          }

          super.activateSelected();
     }

     public final void updateHover() {
          // Only a press inside the inner area is checked; each slot's hit box is a gapX square
          // starting 2 pixels up and left of the slot.
          if (PirateGame.isPointerHeldIn(this.startX, this.startY, innerWidth, innerHeight)) {
               for (int slot = 0; slot < slotCount; ++slot) {
                    if (PirateGame.isPointerHeldIn(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, this.gapX, this.gapX)) {
                         // Empty slots 8 and 9 absorb the press without selecting anything.
                         if (slot != 8 && slot != 9 || (InventoryItem)GameScene2.session.equippedItems.lookup(String.valueOf(slot)) != null) {
                              if (slot != this.status) {
                                   this.status = slot;
                                   this.selectedIcon = (InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status);
                                   this.otherImages = this.callButton;
                                   this.activeGroup = this.otherImages;
                                   this.ready = false;
                              } else {
                                   // A press on the already selected slot activates callButton,
                                   // which runs action 0.
                                   this.callButton.activate();
                              }

                              // pointerReleased is cleared so the base updateHover does not act on
                              // the same press.
                              PirateGame.pointerReleased = false;
                              break;
                         }

                         PirateGame.pointerReleased = false;
                         break;
                    }
               }
          }

          super.updateHover();
     }

     public final void onReady() {
          // Screens at least 400 wide place the card right of the area at the slot's height;
          // narrower ones place it one gapX below the slot, right of left-column slots and left of
          // right-column ones, e.g. gapX 31 and width 40 give x = slotX + 31 + 20 + 2.
          if (LoopCanvas.screenWidth >= 400) {
               this.placeNear(this.selectedIcon, this.startX + areaWidth, slotPositions[this.status][1] + 1);
          } else if (this.status % 2 == 0) {
               this.placeNear(this.selectedIcon, slotPositions[this.status][0] + this.gapX + this.selectedIcon.width / 2 + 2, slotPositions[this.status][1] + this.gapX);
          } else {
               this.placeNear(this.selectedIcon, slotPositions[this.status][0] - this.selectedIcon.width / 2 - 6, slotPositions[this.status][1] + this.gapX);
          }
     }

     public final void onPause() {
          InventoryItem equipped;
          // If the slot's equipped item changed, selectedIcon is resynced and the card hidden.
          if ((equipped = (InventoryItem)GameScene2.session.equippedItems.lookup("" + this.status)) != this.selectedIcon) {
               this.selectedIcon = equipped;
               this.ready = false;
          }

     }

     /**
      * slotPositions stays null until the next constructor rebuilds it.
      */
     public static void clears() {
          slotCount = 0;
          slotPositions = null;
     }
}
