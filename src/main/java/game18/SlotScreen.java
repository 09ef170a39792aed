/*
 * Runs a crafting screen in which inventory items are placed into one or two slot positions and a
 * server request performs the operation chosen by `kind`. `buildSlots` lays out the slots and
 * creates buttons whose action codes are later dispatched by `onDrag`. Most actions check the
 * static `CraftPanel.slots` array and send a packet through `OutgoingPackets`. `updateTimers`
 * advances per-tick animation states that move items between slots, and the draw hooks overlay
 * rates and a held item. `buildSlots` must run before the other methods, because it allocates
 * `slotPositions` and `CraftPanel.slots`, which every other method indexes.
 */
package game18;

/**
 * One class serves many crafting modes. The byte `kind`, set in `buildSlots`, picks the layout,
 * the main button's action code and the tick behaviour.
 */
public final class SlotScreen extends CraftPanel {
   /**
    * Static reference that `clears()` resets to null; nothing else in this class assigns it.
    */
   public static SlotScreen instance58;
   /**
    * Item code searched for among owned category-3 items when a kind-14 animation finishes; -1
    * until something sets it.
    */
   public short targetItemId = -1;
   /**
    * Second input item chosen from the grid for kinds 2, 15 and 19. Selecting an item with the
    * same code again clears it. It is sent with actions 3 and 20, and it is dropped when the fly
    * animation starts.
    */
   private Item heldItem;
   /**
    * Controls whether `drawFooter` draws the extra box above slot 0. `buildSlots` sets it for kind
    * 19, and `consumeInputs` recomputes it.
    */
   private boolean holdingItem = false;
   /**
    * Created by action 9 and read by action 6. If action 6 runs first, the null access happens
    * inside the try block there, so the amount falls back to 1.
    */
   private ChoiceDialog amountDialog;
   public int count = 0;
   /**
    * Percentage shown by `drawStats` for kinds 8 and 13.
    */
   public byte successRate = 0;
   public ObjectList buttons = new ObjectList();
   public short selectedId = -1;
   public String label = "";

   /**
    * Passes -1 as the second parent argument; the real layout happens later in `buildSlots`.
    */
   public SlotScreen(byte kind) {
      super(kind, -1);
   }

   /**
    * Rebuilds layout and buttons for `kind` and resets the held item. It allocates new slot
    * storage, so anything previously placed is dropped.
    */
   public final void buildSlots(byte kind, int arg) {
      this.kind = kind;
      // Left slot x sits past the grid plus one sixth of the spare width, plus 4 px. With
      // `gridWidth` 100, `panelWidth26` 176 and `slotMargin` 8, the spare width is 176-24-100=52,
      // 52/6=8, so x = `panelX`+112.
      int baseRawX = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 + 4;
      // Centres one cell vertically in the panel.
      int baseRawY = this.panelY + this.panelHeight26 / 2 - this.cellSize / 2;
      this.heldItem = null;
      this.holdingItem = false;
      // Kind 21 has a single slot shifted 1.5 cells right and two thirds of a cell down. With
      // `cellSize` 24 that is +36 and +16 px.
      if (kind == 21) {
         int slotCount = 1;
         this.slotPositions = new int[slotCount][2];
         this.slotPositions[0][0] = baseRawX + this.cellSize * 3 / 2;
         this.slotPositions[0][1] = baseRawY + (this.cellSize << 1) / 3;
      } else {
         int slotCount = 2;
         this.slotPositions = new int[slotCount][2];
         this.slotPositions[0][0] = baseRawX;
         this.slotPositions[0][1] = baseRawY;
         // The second slot sits four sixths of the spare width to the right. Division happens
         // before the shift, so a spare width of 52 gives 8<<2 = 32 px rather than 34.
         this.slotPositions[1][0] = baseRawX + ((this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 6 << 2);
         this.slotPositions[1][1] = baseRawY;
         if (kind == 19) {
            // Kind 19 lowers slot 0 by one cell minus 5 px. `drawFooter` draws the held box at
            // slotY - 2*`cellSize` + 5, which lands exactly at `baseRawY` - `cellSize`.
            this.slotPositions[0][1] = baseRawY + this.cellSize - 5;
         }
      }

      // Integer division, so any partial column left over is unused.
      this.columnCount = this.gridWidth / this.cellSize;
      // Ceiling of `maxMinions`/columns gives the row count, times `cellSize`, minus the visible
      // height. For 20 entries in 5 columns with `cellSize` 24, the content is 96 px. When
      // `maxMinions` is 0, Java truncation of -1/5 gives 0, so one row is still counted.
      int scrollMax = ((HeroUnit.maxMinions - 1) / this.columnCount + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new DragScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollMax, true);
      // The action codes passed here (0, 1, 10) are the cases dispatched in `onDrag`. Kinds with
      // no branch below, such as 0, keep close code 1.
      this.actionButton = new Button(UiText.putIntoLabel, 0, this);
      this.closeButton = new Button(UiText.destroyLabel, 1, this);
      this.backButton = new Button(UiText.menuLabel, 10, this);
      this.title = UiText.splitItemLabel;
      // Each kind sets the grid filter, replaces the main button with its own action code and sets
      // the title. Kinds 8 and 14 leave `filterMode` at whatever it already held.
      if (kind == 1) {
         this.filterMode = 2;
         this.closeButton = new Button(UiText.socketLabel, 2, this);
         this.title = UiText.socketItemLabel;
      } else if (kind == 21) {
         this.filterMode = 1;
         this.closeButton = new Button(UiText.socketLabel, 22, this);
         this.title = UiText.socketItemLabel;
      } else if (kind == 2) {
         this.filterMode = 4;
         this.closeButton = new Button(UiText.holePunchLabel, 3, this);
         this.title = UiText.holePunchItemLabel;
      } else if (kind == 3) {
         this.filterMode = 2;
         this.closeButton = new Button(UiText.splitGemLabel, 4, this);
         this.title = UiText.takeGemLabel;
      } else if (kind == 4) {
         this.filterMode = 1;
         this.closeButton = new Button(UiText.combineGemShortLabel, 5, this);
         // Created up front so the kind-4 popup in action 0 can reuse it.
         this.infoButton = new Button(UiText.allLabel, 8, this);
         this.title = UiText.combineGemLabel;
      } else if (kind == 7) {
         this.filterMode = 3;
         this.closeButton = new Button(UiText.transformLabel, 7, this);
         this.title = UiText.transferEnhanceLabel;
      } else if (kind == 8) {
         this.closeButton = new Button(UiText.upgradeLabel, 12, this);
         this.title = UiText.demonEnhanceLabel;
      } else if (kind == 10) {
         this.filterMode = 2;
         this.closeButton = new Button(UiText.perfectLabel, 13, this);
         this.title = UiText.perfectTitleLabel;
      } else if (kind == 11) {
         this.filterMode = 2;
         this.closeButton = new Button(UiText.activateLabel, 14, this);
         this.title = UiText.activateHiddenLineLabel;
      } else if (kind == 12) {
         this.filterMode = 3;
         this.closeButton = new Button(UiText.smashLabel, 15, this);
         this.title = UiText.addCraftLabel;
         // Kind 12 discards the two-slot layout for one slot centred in the spare width (divided
         // by 2 rather than 6).
         int slotCount = 1;
         this.slotPositions = new int[slotCount][2];
         this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2;
         this.slotPositions[0][1] = baseRawY;
      } else if (kind == 13) {
         this.filterMode = 1;
         this.closeButton = new Button(UiText.smashLabel, 18, this);
         this.title = UiText.superGemLabel;
      } else if (kind == 14) {
         this.closeButton = new Button(UiText.combineItemLabel, 19, this);
         this.title = UiText.combineEquipmentLabel;
      } else if (kind == 15) {
         this.filterMode = 5;
         this.closeButton = new Button(UiText.holePunchLabel, 20, this);
         this.title = UiText.holePunchItemLabel;
      } else if (kind == 19) {
         this.filterMode = 5;
         this.closeButton = new Button(UiText.holePunchLabel, 3, this);
         this.title = UiText.holePunchItemLabel;
         // Kind 19 shows the held-item box from the start, before `consumeInputs` runs.
         this.holdingItem = true;
      }

      PanelRenderer.positionWidget(this.backButton, 2);
      // Kinds 19 and 21 have no back button; `getCloseButton` and the soft-key wiring below follow
      // the same rule.
      if (kind != 19 && kind != 21) {
         this.children.add(this.backButton);
      }

      // With pointer input, the main button is placed on screen under the slots. Otherwise it is
      // bound as a soft key below.
      if (MainCanvas.hasPointerEvents) {
         this.closeButton.configure(this.panelX + this.gridWidth + (this.panelWidth26 - this.slotMargin * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4, this.panelY + this.panelHeight26 - Button.BUTTON_HEIGHT / 2 - 10, null, this.closeButton.label);
         this.children.add(this.closeButton);
      }

      // Sized to the slot layout just built, so kind 21 and kind 12 get one entry and the others
      // two. Code indexing `slots[1]` relies on the two-slot kinds.
      CraftPanel.slots = new Item[this.slotPositions.length];
      if (!MainCanvas.hasPointerEvents) {
         PanelRenderer.positionWidget(this.closeButton, 1);
         this.titleButton.label = "" + UiText.closeLabel + " " + UiText.currentLabel;
         if (kind != 19 && kind != 21) {
            this.rightWidget = this.backButton;
         }

         this.leftWidget = this.closeButton;
      }

      if (MainCanvas.keyboardAvailable()) {
         this.lowerWidget = this.titleButton;
         this.lowerAltWidget = this.closeButton;
      }

      // Re-reads the grid only when an item index is already selected. Kind 21 is skipped.
      if (this.selectedIndex >= 0 && kind != 21) {
         this.refresh();
      }
   }

   /**
    * Dispatches the action code of the pressed button; `arg` is forwarded to packets in cases 0,
    * 11 and 17.
    */
   public final void onDrag(int action, int arg) {
      switch(action) {
         // Back action: returns to the parent's parent when nested, otherwise reactivates the game
         // state.
         case -1:
            if (this.parent != null) {
               this.parent.openFrom(this.parent.parent);
            } else {
               MainCanvas.gameState.activate();
            }
            break;
         // Puts the selected grid item in. Special kinds act locally or send their own packets;
         // the rest send sub-command 1 with `arg` as the amount.
         case 0:
            if (this.selectedItem != null) {
               // Kind 21 only stores the item locally; the server is contacted later by actions 22
               // and 23.
               if (this.kind == 21) {
                  CraftPanel.slots[0] = this.selectedItem;
               } else if (this.kind == 0) {
                  OutgoingPackets.getInstance().sendFiveFields((byte)0, (byte)0, this.selectedItem.code, this.selectedItem.category, (short)1);
               } else if (this.kind == 4) {
                  if (this.infoButton == null) {
                     this.infoButton = new Button(UiText.allLabel, 8, this);
                  }

                  ObjectList options = new ObjectList();
                  options.add(this.infoButton);
                  options.add(new Button(UiText.quantityLabel, 9, this));
                  MainCanvas.showPopup(UiText.enterQuantityMessage, options, true);
               } else if (this.kind == 7) {
                  OutgoingPackets.getInstance().sendByteShortShort((byte)1, this.selectedItem.code, (short)0);
               } else if (this.kind == 8) {
                  OutgoingPackets.getInstance().sendFourFieldsC((byte)14, this.selectedItem.code, this.selectedItem.category, (short)1);
               } else if (this.kind == 13) {
                  ObjectList options = new ObjectList();
                  options.add(new Button(UiText.superGemDescLabel, 17, 28, this));
                  options.add(new Button(UiText.superGemDescLabel, 17, 29, this));
                  MainCanvas.listMenu.openMenu(options, 2, UiText.superGemLabel);
               } else if (this.kind == 2) {
                  // Kind 2: category-3 items go to the server. Category-4 items with code 323 or
                  // 339 become the held item, and other category-4 codes are ignored.
                  if (this.selectedItem.category == 3) {
                     OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)1, this.selectedItem.code, this.selectedItem.category, (short)arg);
                  } else if (this.selectedItem.category == 4) {
                     if (this.heldItem != null && this.selectedItem.code == this.heldItem.code) {
                        this.heldItem = null;
                     } else if (this.selectedItem.code == 323 || this.selectedItem.code == 339) {
                        this.heldItem = this.selectedItem;
                     }
                  }
               } else if (this.kind == 19) {
                  // Kind 19 mirrors kind 2 but accepts only code 457 as the held item.
                  if (this.selectedItem.category == 3) {
                     OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)1, this.selectedItem.code, this.selectedItem.category, (short)arg);
                  } else if (this.selectedItem.category == 4) {
                     if (this.heldItem != null && this.selectedItem.code == this.heldItem.code) {
                        this.heldItem = null;
                     } else if (this.selectedItem.code == 457) {
                        this.heldItem = this.selectedItem;
                     }
                  }
               } else if (this.kind == 15) {
                  // Kind 15 accepts any category -8 item as the held item.
                  if (this.selectedItem.category == 3) {
                     OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)1, this.selectedItem.code, this.selectedItem.category, (short)arg);
                  } else if (this.selectedItem.category == -8) {
                     if (this.heldItem != null && this.selectedItem.code == this.heldItem.code) {
                        this.heldItem = null;
                     } else {
                        this.heldItem = this.selectedItem;
                     }
                  }
               } else {
                  OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)1, this.selectedItem.code, this.selectedItem.category, (short)arg);
                  // Empties slot 1 after a new placement request is sent.
                  if ((this.kind == 2 || this.kind == 3 || this.kind == 4 || this.kind == 15) && CraftPanel.slots[1] != null) {
                     CraftPanel.slots[1] = null;
                  }
               }
            }
            break;
         // Default main action for kinds without their own code; sends sub-command 1 for the item
         // in slot 0.
         case 1:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemToUpgradeMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFields((byte)0, (byte)1, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)1);
            }
            break;
         // Both slots must be filled. The packet carries zeroed item fields, so the request names
         // no item itself.
         case 2:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else if (CraftPanel.slots[1] == null) {
               MainCanvas.showMessage(UiText.noGemMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)4, (short)0, (byte)0, (short)0);
            }
            break;
         // Hole punch for kinds 2 and 19. Held code 339 sends sub-command 33, 323 sends 34, and
         // kind 19's held item (always 457) goes through `sendFourFieldsA`. With no held item,
         // sub-command 7 is sent.
         case 3:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               if (CraftPanel.slots[1] != null) {
                  CraftPanel.slots[1] = null;
               }

               if (this.heldItem != null) {
                  if (this.heldItem.code == 339) {
                     OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)33, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)1);
                  } else if (this.heldItem.code == 323) {
                     OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)34, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)1);
                  } else if (this.kind == 19) {
                     StringBuffer debugText = new StringBuffer(" potionBua id = ");
                     debugText.append(this.heldItem.code);
                     OutgoingPackets.getInstance().sendFourFieldsA(this.kind, CraftPanel.slots[0].code, CraftPanel.slots[0].category, this.heldItem.code);
                  }
               } else {
                  OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)7, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)1);
               }
            }
            break;
         // Kind 3 action: clears slot 1, then sends sub-command 6 for slot 0.
         case 4:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               if (CraftPanel.slots[1] != null) {
                  CraftPanel.slots[1] = null;
               }

               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)6, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)1);
            }
            break;
         // Kind 4 action: sends slot 0's whole stack with sub-command 5.
         case 5:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               if (CraftPanel.slots[1] != null) {
                  CraftPanel.slots[1] = null;
               }

               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)5, CraftPanel.slots[0].code, CraftPanel.slots[0].category, CraftPanel.slots[0].stack);
            }
            break;
         // Typed quantity. "-3" or unparsable text becomes 1, while "0" passes through as 0.
         // `applyAmount` then caps it at the owned stack.
         case 6:
            int amount;
            try {
               amount = Integer.parseInt(this.amountDialog.inputField.getText());
               if (amount < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            this.applyAmount(amount);
            MainCanvas.closeAll();
            break;
         // Kind 7 sends both slot codes and does nothing unless both are filled.
         case 7:
            if (CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
               OutgoingPackets.getInstance().sendByteShortShort((byte)2, CraftPanel.slots[0].code, CraftPanel.slots[1].code);
            }
            break;
         // "All" option: uses the selected item's full stack.
         case 8:
            if (this.selectedItem != null) {
               this.applyAmount(this.selectedItem.stack);
            }

            MainCanvas.closeAll();
            break;
         // Closes the popup first, then opens the quantity dialog, whose confirm button dispatches
         // action 6.
         case 9:
            MainCanvas.closeAll();
            this.amountDialog = MainCanvas.showChoice(UiText.enterQuantityMessage, new Button(UiText.confirmLabel, 6, 0, this), UiText.combineGemLabel);
            MainCanvas.dialog = this.amountDialog;
            break;
         // Builds a menu to switch to the other crafting screens, leaving out the current kind.
         // Each entry dispatches action 11 with its screen number as `arg`.
         case 10:
            ObjectList menu = new ObjectList();
            if (!MainCanvas.hasPointerEvents) {
               menu.add(this.titleButton);
            }

            if (this.kind != 1) {
               menu.add(new Button(UiText.socketItemLabel, 11, 9, this));
            }

            if (this.kind != 4) {
               menu.add(new Button(UiText.combineGemLabel, 11, 12, this));
            }

            if (this.kind != 2) {
               menu.add(new Button(UiText.holePunchItemLabel, 11, 10, this));
            }

            if (this.kind != 3) {
               menu.add(new Button(UiText.takeGemLabel, 11, 13, this));
            }

            if (this.kind != 6) {
               menu.add(new Button(UiText.shopLabel, 11, 11, this));
            }

            MainCanvas.listMenu.openMenu(menu, 2, UiText.menuLabel);
            break;
         // Sends the chosen screen number from the action-10 menu.
         case 11:
            OutgoingPackets.getInstance().sendByteShortByteAlt((byte)arg, (short)0, (byte)0);
            break;
         // Kind 8 requires both slots and sends slot 0's code, category and stack.
         case 12:
            if (CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
               OutgoingPackets.getInstance().sendFourFieldsC((byte)17, CraftPanel.slots[0].code, CraftPanel.slots[0].category, CraftPanel.slots[0].stack);
            }
            break;
         // Kinds 10 and 11 (actions 13 and 14) both need an item and a gem, and differ only in
         // sub-command 20 versus 22.
         case 13:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else if (CraftPanel.slots[1] == null) {
               MainCanvas.showMessage(UiText.noGemAttachedMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)20, (short)0, (byte)0, (short)0);
            }
            break;
         case 14:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else if (CraftPanel.slots[1] == null) {
               MainCanvas.showMessage(UiText.noGemAttachedMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)22, (short)0, (byte)0, (short)0);
            }
            break;
         // Kind 12 needs only slot 0 and sends sub-command 24.
         case 15:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)24, (short)0, (byte)0, (short)0);
            }
            break;
         case 16:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)26, (short)0, (byte)0, (short)0);
            }
            break;
         // Sends `arg` as the sub-command for the selected item.
         case 17:
            if (this.selectedItem != null) {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)arg, this.selectedItem.code, this.selectedItem.category, (short)0);
            }
            break;
         // Both slots must hold gems before sub-command 26 is sent.
         case 18:
            if (CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)26, (short)0, (byte)0, (short)0);
            } else {
               MainCanvas.showMessage(UiText.needGemsMessage);
            }
            break;
         // Kind 14 keeps slot 1 but marks it dirty before sending sub-command 31.
         case 19:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.needGemsMessage);
            } else {
               if (CraftPanel.slots[1] != null) {
                  CraftPanel.slots[1].dirty = true;
               }

               OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)31, (short)0, (byte)0, (short)0);
            }
            break;
         // Kind 15 sends the held item code, or -1 when none is held.
         case 20:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else {
               if (CraftPanel.slots[1] != null) {
                  CraftPanel.slots[1] = null;
               }

               if (this.heldItem != null) {
                  OutgoingPackets.getInstance().sendFourFieldsB(this.kind, CraftPanel.slots[0].code, CraftPanel.slots[0].category, this.heldItem.code);
               } else {
                  OutgoingPackets.getInstance().sendFourFieldsB(this.kind, CraftPanel.slots[0].code, CraftPanel.slots[0].category, (short)-1);
               }
            }
            break;
         // Kind 21 sends request 2 for slot 0 and plays effect 53 centred on the slot; start and
         // end points are the same.
         case 22:
            if (CraftPanel.slots[0] == null) {
               MainCanvas.showMessage(UiText.noItemPutMessage);
            } else if (this.kind == 21) {
               OutgoingPackets.getInstance().sendByteShortD((byte)2, CraftPanel.slots[0].code);
               this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }
            break;
         // Available after `updateHint` has switched the button to code 23; sends request 3 for
         // slot 0.
         case 23:
            if (CraftPanel.slots[0] != null && this.kind == 21) {
               OutgoingPackets.getInstance().sendByteShortD((byte)3, CraftPanel.slots[0].code);
            }
      }
   }

   /**
    * Looks up the selected item among owned items by category and code and caps the amount at its
    * stack. For example, an owned stack of 5 and a request of 12 sends 5. If the item is no longer
    * owned, nothing is sent.
    */
   private void applyAmount(int amount) {
      Item owned;
      if ((owned = Item.findByCategoryAndCode(this.selectedItem.category, this.selectedItem.code, this.items)) != null) {
         if (amount > owned.stack) {
            amount = owned.stack;
         }

         if (this.selectedItem != null) {
            OutgoingPackets.getInstance().sendFiveFieldsWithNeg(this.kind, (byte)1, this.selectedItem.code, this.selectedItem.category, (short)amount);
         }
      }

   }

   /**
    * Draws rate text at `statX`/`gridY` according to kind. Each branch returns early once it has
    * drawn.
    */
   public final void drawStats(Canvas2D g) {
      if (this.kind == 4) {
         if (CraftPanel.slots[0] != null) {
            // gems come in tiers of six; the tier picks the bonus entry
            int tier = (CraftPanel.slots[0].code - 44) % 6;
            // Codes from 221 use 221 as their base instead of 44. Code 50 gives tier 0 and reads
            // `bonuses[1]`; code 225 gives tier 4 and reads `bonuses[5]`.
            if (CraftPanel.slots[0].code >= 221) {
               tier = (CraftPanel.slots[0].code - 221) % 6;
            }

            // Text is drawn only when the looked-up entry exists in `bonuses`.
            if (tier + 1 < CraftPanel.bonuses.length) {
               Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.rateLabel))).append(CraftPanel.bonuses[tier + 1]).append("%").toString(), this.statX, this.gridY, 0);
               return;
            }
         }
      } else if (this.kind == 7) {
         // Kind 7 at rest: the first frame only loads the sprite and returns, and later frames
         // draw a 33x14 region of it below slot 0.
         if (this.state == 0) {
            if (PanelRenderer.iconSprite17 == null) {
               PanelRenderer.iconSprite17 = ScalableImage.loadResource("/interface/muiten.png");
               return;
            }

            g.drawRegion(PanelRenderer.iconSprite17, 20, 0, 33, 14, 0, this.panelX + this.gridWidth + (this.panelWidth26 - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
            return;
         }
      } else if (this.kind == 8) {
         if (CraftPanel.slots[0] != null) {
            Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.rateLabel))).append(this.successRate).append("%").toString(), this.statX, this.gridY, 0);
            return;
         }
      } else if (this.kind == 8) {
         if (CraftPanel.slots[0] != null) {
            Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.rateLabel))).append(this.successRate).append("%").toString(), this.statX, this.gridY, 0);
            return;
         }
      } else if (this.kind != 11 && this.kind != 10) {
         if (this.kind == 13 && CraftPanel.slots[0] != null && CraftPanel.slots[1] != null) {
            Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.rateLabel))).append(this.successRate).append("%").toString(), this.statX, this.gridY, 0);
         }
      } else if (CraftPanel.slots[1] != null) {
         // Gem code 226 shows 25%, every other gem shows "< 5". Codes 221 to 226 also show a level
         // range from index 0 to 5.
         String rate = "< 5";
         if (CraftPanel.slots[1].code == 226) {
            rate = "25";
         }

         Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.rateLabel))).append(rate).append("%").toString(), this.statX, this.gridY, 0);
         if (CraftPanel.slots[1].code >= 221 && CraftPanel.slots[1].code <= 226) {
            Fonts.statusFont.drawText(g, (new StringBuffer(String.valueOf(UiText.subtractCraftPrefix))).append(UiText.levelRangeLabels[CraftPanel.slots[1].code - 221]).toString(), this.statX, this.gridY + MainCanvas.lineHeight, 0);
            return;
         }
      }

   }

   /**
    * Kind 19 draws the held box two cells up from its lowered slot 0. Other kinds draw it one cell
    * plus 3 px above slot 0, only while `holdingItem` is set.
    */
   public final void drawFooter(Canvas2D g) {
      if (this.kind == 19) {
         PanelRenderer.drawFramedBox(g, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3);
         if (this.heldItem != null) {
            this.heldItem.drawItem(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.heldItem.variant, (short)1);
         }
      } else if (this.holdingItem) {
         PanelRenderer.drawFramedBox(g, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
         if (this.heldItem != null) {
            this.heldItem.drawItem(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.heldItem.variant, (short)1);
         }
      }

   }

   /**
    * Marks the grid cell whose item matches slot 0 by both code and category.
    */
   public final void drawHighlight(Canvas2D g, int x, int y, Item item) {
      if (CraftPanel.slots[0] != null && CraftPanel.slots[0].code == item.code && CraftPanel.slots[0].category == item.category) {
         g.drawImage(PanelRenderer.iconSprite18, x, y - this.cellSize / 2 + 2, 36);
      }

   }

   /**
    * Returns false for every code and category.
    */
   public final boolean hasItem(short code, byte category) {
      return false;
   }

   /**
    * Clears the pending scroll before re-reading the grid.
    */
   public final void refreshHeld() {
      this.pendingScroll = false;
      this.refresh();
   }

   /**
    * Selects the item at `selectedIndex` and resets the action button. If that lookup gives null,
    * the previous `selectedItem` stays and its options are still returned. Returns null only when
    * nothing has ever been selected.
    */
   public final ObjectList selectItem() {
      ObjectList options = null;
      Item item;
      if ((item = (Item)this.items.get(this.selectedIndex)) != null) {
         this.selectedItem = item;
         this.actionButton.label = UiText.putIntoLabel;
         this.actionButton.menuParam = 1;
      }

      if (this.selectedItem != null) {
         options = this.selectedItem.getHiddenOptions();
      }

      return options;
   }

   /**
    * Called each tick. Kind 0, kind 12 and the two-slot kinds run their own animation state
    * machines, and the remaining kinds are handed to `updateCrafting`.
    */
   public final void updateTimers() {
      SlotScreen screen;
      if (this.kind == 0) {
         if ((screen = this).state == 1) {
            // Kind 0 acts only on every fifth tick, so the end fires at the first multiple of 5 at
            // or after the deadline. A fly started at tick 5 with a 32 px gap gets deadline
            // 5+11+6=22 and finishes at tick 25.
            ++screen.timer;
            if (screen.timer % 5 == 0) {
               if (screen.deadline == 0) {
                  screen.addEffect((short)75, 0, screen.slotPositions[0][0] + screen.cellSize / 2, screen.slotPositions[0][1] + screen.cellSize / 2, screen.slotPositions[1][0] + screen.cellSize / 2, screen.slotPositions[1][1] + screen.cellSize / 2);
                  CraftPanel.slots[0].dirty = true;
                  // Travel time grows with the same slot gap that `buildSlots` used to place slot
                  // 1.
                  screen.deadline = screen.timer + 11 + ((screen.panelWidth26 - screen.slotMargin * 3 - screen.gridWidth) / 6 << 2) / 5;
                  return;
               }

               if (screen.timer >= screen.deadline) {
                  screen.addEffect((short)53, 0, screen.slotPositions[1][0] + screen.cellSize / 2, screen.slotPositions[1][1] + screen.cellSize / 2, screen.slotPositions[1][0] + screen.cellSize / 2, screen.slotPositions[1][1] + screen.cellSize / 2);
                  screen.state = 0;
                  screen.timer = 0;
                  screen.deadline = 0;
                  // Kind 0 returns straight to state 0 and drops slot 0, with no pause state.
                  CraftPanel.slots[0] = null;
                  if (CraftPanel.slots[1] != null) {
                     CraftPanel.slots[1].dirty = false;
                  }
               }
            }
         }

         return;
      }

      // Kinds 1, 8, 10, 11, 13 and 21 skip these animations and use `updateCrafting`.
      if (this.kind != 1 && this.kind != 10 && this.kind != 11 && this.kind != 13 && this.kind != 8 && this.kind != 21) {
         if (this.kind != 2 && this.kind != 19 && this.kind != 3 && this.kind != 4 && this.kind != 7 && this.kind != 14 && this.kind != 15) {
            // Kind 12: at tick 2 two effects play on its single slot; at tick 30 the screen resets
            // and shows `soundName` as a message.
            if (this.kind == 12) {
               if ((screen = this).state == 1) {
                  ++screen.timer;
                  if (screen.timer == 2) {
                     screen.addEffect((short)76, 0, screen.slotPositions[0][0] + screen.cellSize / 2, screen.slotPositions[0][1] + screen.cellSize / 2, screen.slotPositions[0][0] + screen.cellSize / 2, screen.slotPositions[0][1] + screen.cellSize / 2);
                     screen.addEffect((short)53, 0, screen.slotPositions[0][0] + screen.cellSize / 2, screen.slotPositions[0][1] + screen.cellSize / 2, screen.slotPositions[0][0] + screen.cellSize / 2, screen.slotPositions[0][1] + screen.cellSize / 2);
                  }

                  if (screen.timer >= 30) {
                     screen.state = 0;
                     screen.timer = 0;
                     MainCanvas.showMessage(screen.soundName);
                  }
               }
            }

            return;
         }

         // Two-slot kinds: state 1 starts a fly from slot 0 to slot 1 on its first tick and ends
         // at the deadline. State 2 then pauses for 20 ticks.
         if ((screen = this).state == 1) {
            ++screen.timer;
            if (screen.deadline == 0) {
               int offset = 0;
               // Kind 7 zeroes slot 0's enchant instead of marking it dirty, and offsets its
               // effects by a quarter cell.
               if (screen.kind == 7) {
                  CraftPanel.slots[0].enchant = 0;
                  offset = screen.cellSize / 4;
               } else {
                  CraftPanel.slots[0].dirty = true;
               }

               screen.addEffect((short)75, 0, screen.slotPositions[0][0] + screen.cellSize / 2 + offset, screen.slotPositions[0][1] + screen.cellSize / 2 + offset, screen.slotPositions[1][0] + screen.cellSize / 2 + offset, screen.slotPositions[1][1] + screen.cellSize / 2 + offset);
               // A held item also flies, starting from its box one cell plus 2 px above slot 0,
               // and is then dropped.
               if (screen.heldItem != null) {
                  screen.addEffect((short)75, 0, screen.slotPositions[0][0] + screen.cellSize / 2 + offset, screen.slotPositions[0][1] + screen.cellSize / 2 + offset - screen.cellSize - 2, screen.slotPositions[1][0] + screen.cellSize / 2 + offset, screen.slotPositions[1][1] + screen.cellSize / 2 + offset);
                  screen.heldItem = null;
               }

               // The fly covers the slot gap from layout. With slotMargin 10, panW 200 and
               // GRID_WIDTH 120: 50 / 6 = 8, 8 << 2 = 32, 32 / 5 = 6, so it lasts 17 ticks.
               screen.deadline = screen.timer + 11 + ((screen.panelWidth26 - screen.slotMargin * 3 - screen.gridWidth) / 6 << 2) / 5;
               return;
            }

            // At the deadline, kind 7 copies `PacketHandlers.mapLayer` into slot 1's enchant. The
            // other kinds move slot 0 into slot 1, except kind 4, which keeps its existing slot 1.
            if (screen.timer >= screen.deadline) {
               int offset = 0;
               if (screen.kind == 7) {
                  offset = screen.cellSize / 4;
               }

               screen.addEffect((short)53, 0, screen.slotPositions[1][0] + screen.cellSize / 2 + offset, screen.slotPositions[1][1] + screen.cellSize / 2 + offset, screen.slotPositions[1][0] + screen.cellSize / 2 + offset, screen.slotPositions[1][1] + screen.cellSize / 2 + offset);
               screen.state = 2;
               screen.timer = 0;
               screen.deadline = 0;
               if (CraftPanel.slots[0] != null) {
                  if (screen.kind == 7) {
                     CraftPanel.slots[1].enchant = PacketHandlers.mapLayer;
                  } else {
                     if (screen.kind != 4) {
                        CraftPanel.slots[1] = CraftPanel.slots[0];
                     }

                     if (CraftPanel.slots[1] != null) {
                        CraftPanel.slots[1].dirty = false;
                     }

                     CraftPanel.slots[0] = null;
                     screen.heldItem = null;
                  }
               }

               // Kind 14 replaces slot 1 with a new Item built from each owned category-3 item
               // whose code equals `targetItemId`; the last match wins.
               if (screen.kind == 14) {
                  for(int i = 0; i < screen.items.size(); ++i) {
                     Item owned;
                     if ((owned = (Item)screen.items.get(i)).category == 3 && owned.code == screen.targetItemId) {
                        Item result = new Item((byte)3, owned.code, owned.id, (short)0, owned.variant, owned.enchant);
                        CraftPanel.slots[1] = result;
                     }
                  }

                  return;
               }
            }
         } else if (screen.state == 2) {
            ++screen.timer;
            if (screen.timer >= 20) {
               screen.state = 0;
               screen.timer = 0;
               screen.deadline = 0;
               MainCanvas.showMessage(screen.soundName);
            }
         }

      } else {
         this.updateCrafting();
      }
   }

   /**
    * Recomputes whether the held-item box shows. Kind 2 needs slot 0's `hasBadge` at 4 or more,
    * and otherwise drops the held item. Kinds 15 and 19 only need slot 0 filled.
    */
   public final void consumeInputs() {
      if (this.kind == 2) {
         this.holdingItem = false;
         if (CraftPanel.slots[0] != null) {
            if (CraftPanel.slots[0].hasBadge >= 4) {
               this.holdingItem = true;
               return;
            }

            this.heldItem = null;
         }
      } else if (this.kind == 19) {
         this.holdingItem = false;
         if (CraftPanel.slots[0] != null) {
            this.holdingItem = true;
            return;
         }
      } else if (this.kind == 15) {
         this.holdingItem = false;
         if (CraftPanel.slots[0] != null) {
            this.holdingItem = true;
            return;
         }
      }

   }

   /**
    * Returns null for kinds 19 and 21, matching their lack of a back button in `buildSlots`.
    */
   public final Button getCloseButton() {
      return this.kind != 19 && this.kind != 21 ? this.backButton : null;
   }

   /**
    * Removes only the first entry with this code, whatever its category.
    */
   public final void removeItem(short code) {
      for(int i = 0; i < this.items.size(); ++i) {
         if (((Item)this.items.get(i)).code == code) {
            this.items.removeAt(i);
            return;
         }
      }

   }

   /**
    * For kind 21, switches the main button to action 22 (put in) while slot 0 is empty and to
    * action 23 once it is filled.
    */
   public final void updateHint() {
      if (CraftPanel.slots[0] == null) {
         this.closeButton.label = UiText.socketLabel;
         this.closeButton.menuCode = 22;
      } else {
         this.closeButton.label = UiText.splitGemLabel;
         this.closeButton.menuCode = 23;
      }
   }

   public static void initStatics() {
   }

   /**
    * Registers 134 with `Class229`, then runs `initStatics`.
    */
   public static void initStaticData() {
      Class229.add(134);
      initStatics();
   }

   /**
    * Drops the static instance so a later screen starts without it.
    */
   public static void clears() {
      instance58 = null;
   }

   static {
      // Runs at class load: registers 126 with `Static`, then the static data setup.
      Static.regClass(126);
      initStaticData();
   }
}
