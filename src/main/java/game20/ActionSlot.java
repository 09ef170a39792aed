/*
 * Runs one item-crafting screen whose mode is the byte upgradeType. layoutSlots sets up that mode:
 * slot positions, buttons and their action ids, title, grid filter, and a fresh static
 * UpgradePanel.slotItems array. onMouseUp gets those action ids back, checks which slots are
 * filled, and sends a packet through PacketSender2 or opens a menu or prompt. updateUpgrade is the
 * per-frame animation; it steps state 1 then 2 then 0 using stateTimer and nextTime and moves
 * items between slots. The draw methods add rate text, an arrow and an extra held-item frame.
 * layoutSlots must run before any other method, because the others index slotPositions and
 * slotItems without checking them.
 */
package game20;

/**
 * Sits on UpgradePanel, which holds the shared slot array, the item grid, the buttons and the
 * animation counters used here. The mode-specific behaviour lives in this class.
 */
public final class ActionSlot extends UpgradePanel {
   /**
    * Cleared by clears(); nothing in this class assigns it.
    */
   public static ActionSlot instance;
   /**
    * Item id that the type-14 animation looks for among category-3 grid items when it builds the
    * copy shown in slot 1. Starts at -1.
    */
   public short targetId = (short)-1;
   public int counter = 0;
   /**
    * Percentage that drawExtra shows as the rate for types 8 and 13.
    */
   public byte percent = 0;
   public ObjectList entries = new ObjectList();
   public short pendingSlot = (short)-1;
   public String text = "";
   /**
    * Optional extra item picked from the grid in types 2, 15 and 19. drawStats draws it above slot
    * 0, and actions 3 and 20 send its id. layoutSlots clears it, and so does the end of the slot
    * animation.
    */
   private Item heldItem;
   /**
    * Tells drawStats whether to draw the extra held-item frame for types other than 19. Set by
    * refreshHeld, and set up front by layoutSlots for type 19.
    */
   private boolean hasHeldItem = false;
   /**
    * Quantity prompt opened by action 9. Action 6 reads its text field.
    */
   private PromptDialog countInput;

   static {
      // Runs once, when the class is loaded and before any instance exists.
      Static.regClass(126);
      cinitclone();
   }

   /**
    * Only passes the type and -1 to UpgradePanel. Slots and buttons are not built until
    * layoutSlots is called.
    */
   public ActionSlot(byte type) {
      super(type, -1);
   }

   /**
    * Rebuilds the panel for a mode. It computes slot positions from the panel geometry, creates
    * the scroller and buttons, then swaps in the confirm button, filter and title for the type.
    * Under touch input the confirm button is placed on screen; otherwise it becomes the default
    * key button. The type argument becomes upgradeType, which every other method branches on.
    */
   public final void layoutSlots(byte type, int arg) {
      this.upgradeType = type;
      // The space right of the grid, minus three paddings, is cut into sixths. For example, with
      // panelX 10, gridWidth 80, width 200 and slotPadding 4: (200-12-80)/6 = 18, so baseX =
      // 10+80+18+4 = 112.
      int baseX = this.panelX + this.gridWidth + (this.width - this.slotPadding * 3 - this.gridWidth) / 6 + 4;
      // Centres a slot vertically on the panel. For example, with panelY 20, height 100 and
      // cellSize 24: 20+50-12 = 58.
      int baseY = this.panelY + this.height / 2 - this.cellSize / 2;
      this.heldItem = null;
      this.hasHeldItem = false;
      int size;
      // Type 21 has a single slot, moved 1.5 cells right and two thirds of a cell down. With
      // cellSize 24 that is +36 and +16.
      if (type == 21) {
         size = 1;
         this.slotPositions = new int[1][2];
         this.slotPositions[0][0] = baseX + this.cellSize * 3 / 2;
         this.slotPositions[0][1] = baseY + (this.cellSize << 1) / 3;
      } else {
         size = 2;
         this.slotPositions = new int[2][2];
         this.slotPositions[0][0] = baseX;
         this.slotPositions[0][1] = baseY;
         // The second slot sits four sixth-widths right of the first. With the numbers above,
         // 18<<2 = 72, so x = 184.
         this.slotPositions[1][0] = baseX + ((this.width - this.slotPadding * 3 - this.gridWidth) / 6 << 2);
         this.slotPositions[1][1] = baseY;
         // Type 19 lowers slot 0 by cellSize-5. drawStats draws its held frame 2*cellSize-5 above
         // slot 0, so that frame lands exactly one cell above baseY.
         if (type == 19) {
            this.slotPositions[0][1] = baseY + this.cellSize - 5;
         }
      }

      this.columns = this.gridWidth / this.cellSize;
      // The variable size is reused here as the scroll overflow: the rows needed for
      // Hero.waveThreshold cells, times cellSize, minus the visible grid height. For example, 20
      // cells in 3 columns gives (19/3+1) = 7 rows; 7*24 = 168, and 168 - 100 = 68.
      size = ((Hero.waveThreshold - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, size, true);
      // These defaults send action ids 0 (put into), 1 (destroy) and 10 (screen menu) to
      // onMouseUp. A type that matches no branch below keeps the destroy button and the split
      // title.
      this.actionButton = new ActionButton(GameText.putIntoLabel, 0, this);
      this.confirmButton = new ActionButton(GameText.destroyLabel, 1, this);
      this.cancelButton = new ActionButton(GameText.menuLabel, 10, this);
      this.titleText = GameText.splitItemLabel;
      // Each branch picks the grid filter, the confirm button's action id and the title. Types 8
      // and 14 leave filterMode as it was.
      if (type == 1) {
         this.filterMode = 2;
         this.confirmButton = new ActionButton(GameText.engraveLabel, 2, this);
         this.titleText = GameText.engraveItemLabel;
      } else if (type == 21) {
         this.filterMode = 1;
         this.confirmButton = new ActionButton(GameText.engraveLabel, 22, this);
         this.titleText = GameText.engraveItemLabel;
      } else if (type == 2) {
         this.filterMode = 4;
         this.confirmButton = new ActionButton(GameText.drillHoleLabel, 3, this);
         this.titleText = GameText.drillItemLabel;
      } else if (type == 3) {
         this.filterMode = 2;
         this.confirmButton = new ActionButton(GameText.splitGemLabel, 4, this);
         this.titleText = GameText.takeGemLabel;
      } else if (type == 4) {
         this.filterMode = 1;
         this.confirmButton = new ActionButton(GameText.combineGemShortLabel, 5, this);
         // Type 4 also gets an "all" button, action 8, which inserts the selected item's full
         // count.
         this.extraButton = new ActionButton(GameText.allLabel, 8, this);
         this.titleText = GameText.combineGemLabel;
      } else if (type == 7) {
         this.filterMode = 3;
         this.confirmButton = new ActionButton(GameText.transformLabel, 7, this);
         this.titleText = GameText.transformEnhanceLabel;
      } else if (type == 8) {
         this.confirmButton = new ActionButton(GameText.upgradeLabel, 12, this);
         this.titleText = GameText.evilEnhanceLabel;
      } else if (type == 10) {
         this.filterMode = 2;
         this.confirmButton = new ActionButton(GameText.perfectLabel, 13, this);
         this.titleText = GameText.perfectTitleLabel;
      } else if (type == 11) {
         this.filterMode = 2;
         this.confirmButton = new ActionButton(GameText.triggerLabel, 14, this);
         this.titleText = GameText.hiddenTriggerLabel;
      } else if (type == 12) {
         // Type 12 replaces the two slots with one slot, centred in the space right of the grid.
         // With the earlier numbers x = 10+80+54 = 144.
         this.filterMode = 3;
         this.confirmButton = new ActionButton(GameText.smashLabel, 15, this);
         this.titleText = GameText.addCraftLabel;
         size = 1;
         this.slotPositions = new int[1][2];
         this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.width - this.slotPadding * 3 - this.gridWidth) / 2;
         this.slotPositions[0][1] = baseY;
      } else if (type == 13) {
         this.filterMode = 1;
         this.confirmButton = new ActionButton(GameText.smashLabel, 18, this);
         this.titleText = GameText.superGemLabel;
      } else if (type == 14) {
         this.confirmButton = new ActionButton(GameText.combineItemLabel, 19, this);
         this.titleText = GameText.combineEquipmentLabel;
      } else if (type == 15) {
         this.filterMode = 5;
         this.confirmButton = new ActionButton(GameText.drillHoleLabel, 20, this);
         this.titleText = GameText.drillItemLabel;
      } else if (type == 19) {
         this.filterMode = 5;
         this.confirmButton = new ActionButton(GameText.drillHoleLabel, 3, this);
         this.titleText = GameText.drillItemLabel;
         // Type 19 always shows the held-item frame, not only after refreshHeld decides.
         this.hasHeldItem = true;
      }

      // The menu button is placed in every mode but only attached for types other than 19 and 21.
      // getHelpButton follows the same rule.
      PanelRenderer.placeWidget(this.cancelButton, 2);
      if (type != 19 && type != 21) {
         this.children.add(this.cancelButton);
      }

      // Under touch input the confirm button sits at the bottom, horizontally near the middle of
      // the slot area, and is added as a clickable child.
      if (MainCanvas.touchMode) {
         this.confirmButton.setup(
            this.panelX + this.gridWidth + (this.width - this.slotPadding * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4,
            this.panelY + this.height - ActionButton.defaultHeight / 2 - 10,
            null,
            this.confirmButton.label
         );
         this.children.add(this.confirmButton);
      }

      // The array is static and is replaced here, so items inserted under an earlier mode are
      // dropped. It has one element for types 12 and 21 and two otherwise, so every index into it
      // below depends on the current type.
      UpgradePanel.slotItems = new Item[this.slotPositions.length];

      // Without touch, the confirm button goes to the key position 1 and becomes the default, and
      // the menu button becomes the fallback except in types 19 and 21.
      if (!MainCanvas.touchMode) {
         PanelRenderer.placeWidget(this.confirmButton, 1);
         this.closeButton.label = new StringBuffer(String.valueOf(GameText.closeLabel)).append(" ").append(GameText.currentLabel).toString();
         if (type != 19 && type != 21) {
            this.fallbackButton = this.cancelButton;
         }

         this.defaultButton = this.confirmButton;
      }

      if (MainCanvas.usesPointerInput()) {
         this.touchCloseButton = this.closeButton;
         this.touchConfirmButton = this.confirmButton;
      }

      // The selection is clamped only when one exists. Type 21 skips this.
      if (this.selectedIndex >= 0 && type != 21) {
         this.clampSelection();
      }
   }

   /**
    * Dispatches the action id that an ActionButton passes in. param is the button's extra value,
    * or the count for put-into. Most cases check the needed slots first, show a message and return
    * when one is empty, and otherwise send a packet whose second byte picks the server operation.
    */
   public final void onMouseUp(int action, int param) {
      int value, centerY;
      switch (action) {
         case -1:
            // Back action: goes to the previous panel if there is one, otherwise reactivates the
            // main screen.
            if (this.left != null) {
               this.left.navigateTo(this.left.left);
            } else {
               MainCanvas.screen.activate();
            }
            break;
         case 0:
            // Put-into for the grid item currently selected. What it does depends on the mode, and
            // nothing happens when no item is selected.
            if (this.selectedItem != null) {
               // Type 21 fills its only slot locally. No packet is sent until action 22.
               if (this.upgradeType == 21) {
                  UpgradePanel.slotItems[0] = this.selectedItem;
                  return;
               } else if (this.upgradeType == 0) {
                  PacketSender2.getInstance().sendFiveFields((byte)0, (byte)0, this.selectedItem.itemId, this.selectedItem.category, (short)1);
                  return;
               }

               // Type 4 asks for a quantity first. The menu offers "all" (action 8) or a typed
               // quantity (action 9), and both end in applyCount.
               if (this.upgradeType == 4) {
                  if (this.extraButton == null) {
                     this.extraButton = new ActionButton(GameText.allLabel, 8, this);
                  }

                  ObjectList menu;
                  (menu = new ObjectList()).add(this.extraButton);
                  menu.add(new ActionButton(GameText.quantityLabel, 9, this));
                  MainCanvas.openMenu(GameText.enterQuantityMessage, menu, true);
               } else if (this.upgradeType == 7) {
                  PacketSender2.getInstance().sendByteTwoShorts((byte)1, this.selectedItem.itemId, (short)0);
               } else if (this.upgradeType == 8) {
                  PacketSender2.getInstance().sendFourFieldsC((byte)14, this.selectedItem.itemId, this.selectedItem.category, (short)1);
               } else if (this.upgradeType == 13) {
                  // Type 13 offers two choices that both go to action 17. Their params 28 and 29
                  // become the packet sub-code.
                  ObjectList menu;
                  (menu = new ObjectList()).add(new ActionButton(GameText.superGemItemLabel, 17, 28, this));
                  menu.add(new ActionButton(GameText.materialGemLabel, 17, 29, this));
                  MainCanvas.menus.show(menu, (byte)2, GameText.superGemLabel);
               } else if (this.upgradeType == 2) {
                  if (this.selectedItem.category == 3) {
                     PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)1, this.selectedItem.itemId, this.selectedItem.category, (short)param);
                     return;
                  }

                  if (this.selectedItem.category == 4) {
                     if (this.heldItem != null && this.selectedItem.itemId == this.heldItem.itemId) {
                        this.heldItem = null;
                     } else if (this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339) {
                        this.heldItem = this.selectedItem;
                     }
                     return;
                  }
               } else if (this.upgradeType == 19) {
                  if (this.selectedItem.category == 3) {
                     PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)1, this.selectedItem.itemId, this.selectedItem.category, (short)param);
                     return;
                  }

                  if (this.selectedItem.category == 4) {
                     if (this.heldItem != null && this.selectedItem.itemId == this.heldItem.itemId) {
                        this.heldItem = null;
                     } else if (this.selectedItem.itemId == 457) {
                        this.heldItem = this.selectedItem;
                     }
                     return;
                  }
               } else {
                  if (this.upgradeType == 15) {
                     if (this.selectedItem.category == 3) {
                        PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)1, this.selectedItem.itemId, this.selectedItem.category, (short)param);
                        return;
                     }

                     if (this.selectedItem.category == -8) {
                        if (this.heldItem != null && this.selectedItem.itemId == this.heldItem.itemId) {
                           this.heldItem = null;
                        } else {
                           this.heldItem = this.selectedItem;
                        }
                        return;
                     }
                  } else {
                     // Every other type sends the item with param as its count. It then empties
                     // slot 1, which updateUpgrade fills with the finished item at the end of the
                     // previous animation.
                     PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)1, this.selectedItem.itemId, this.selectedItem.category, (short)param);

                     if (this.upgradeType == 2 || this.upgradeType == 3 || this.upgradeType == 4 || this.upgradeType == 15) {
                        if (UpgradePanel.slotItems[1] != null) {
                           UpgradePanel.slotItems[1] = null;
                        }
                     }
                  }
               }
            }
            break;
         case 1:
            // Confirm for a type with no branch in layoutSlots; it sends sub-code 1 with slot 0's
            // item.
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noUpgradeItemMessage);
               return;
            }

            PacketSender2.getInstance().sendFiveFields((byte)0, (byte)1, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)1);
            return;
         case 2:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] == null) {
               MainCanvas.showMessage(GameText.noGemInsertedMessage);
               return;
            }

            // Both slots must be filled. The packet carries only sub-code 4 and zero fields, so no
            // item ids are sent.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)4, (short)0, (byte)0, (short)0);
            return;
         case 3:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            // Clears the previous result from slot 1 before a new drill request.
            if (UpgradePanel.slotItems[1] != null) {
               UpgradePanel.slotItems[1] = null;
            }

            // The held id picks the request. 339 sends sub-code 33, 323 sends 34, and type 19
            // sends the held id as a fourth field. A held item of any other id outside type 19
            // sends nothing. With no held item, sub-code 7 is sent.
            if (this.heldItem != null) {
               if (this.heldItem.itemId == 339) {
                  PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)33, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)1);
                  return;
               }

               if (this.heldItem.itemId == 323) {
                  PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)34, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)1);
                  return;
               }

               if (this.upgradeType == 19) {
                  new StringBuffer(" potionBua id = ").append(this.heldItem.itemId);
                  PacketSender2.getInstance().sendFourFieldsA(this.upgradeType, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, this.heldItem.itemId);
                  return;
               }
            } else {
               PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)7, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)1);
               return;
            }
            break;
         case 4:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] != null) {
               UpgradePanel.slotItems[1] = null;
            }

            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)6, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)1);
            return;
         case 5:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] != null) {
               UpgradePanel.slotItems[1] = null;
            }

            // Sends slot 0's count, which applyCount set and which may be the whole stack.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)5, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, UpgradePanel.slotItems[0].count);
            return;
         case 6:
            try {
               // A negative or unparsable entry becomes 1. Zero is passed through, and applyCount
               // caps values above the stock.
               if ((value = Integer.parseInt(this.countInput.input.getText())) < 0) {
                  value = 1;
               }
            } catch (Exception e) {
               value = 1;
            }

            this.applyCount(value);
            MainCanvas.closePopup();
            return;
         case 7:
            // Requires both slots and sends only their two item ids.
            if (UpgradePanel.slotItems[0] != null && UpgradePanel.slotItems[1] != null) {
               PacketSender2.getInstance().sendByteTwoShorts((byte)2, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[1].itemId);
               return;
            }
            break;
         case 8:
            if (this.selectedItem != null) {
               // The "all" choice uses the selected item's full count. The popup is closed either
               // way.
               this.applyCount(this.selectedItem.count);
            }

            MainCanvas.closePopup();
            return;
         case 9:
            // Replaces the choice menu with a numeric prompt. Its confirm button sends action 6,
            // which reads countInput.
            MainCanvas.closePopup();
            this.countInput = MainCanvas.openPrompt(GameText.enterQuantityMessage, new ActionButton(GameText.confirmLabel, 6, 0, this), GameText.combineGemLabel);
            MainCanvas.secondPopup = this.countInput;
            return;
         case 10:
            // Builds a menu of the other crafting screens and leaves out the current type. Each
            // entry sends action 11 with the screen's code as param. The close entry is added only
            // without touch input.
            ObjectList menu = new ObjectList();
            if (!MainCanvas.touchMode) {
               menu.add(this.closeButton);
            }

            if (this.upgradeType != 1) {
               menu.add(new ActionButton(GameText.engraveItemLabel, 11, 9, this));
            }

            if (this.upgradeType != 4) {
               menu.add(new ActionButton(GameText.combineGemLabel, 11, 12, this));
            }

            if (this.upgradeType != 2) {
               menu.add(new ActionButton(GameText.drillItemLabel, 11, 10, this));
            }

            if (this.upgradeType != 3) {
               menu.add(new ActionButton(GameText.takeGemLabel, 11, 13, this));
            }

            if (this.upgradeType != 6) {
               menu.add(new ActionButton(GameText.shopLabel, 11, 11, this));
            }

            MainCanvas.menus.show(menu, (byte)2, GameText.menuLabel);
            return;
         case 11:
            // Sends the chosen screen code as the leading byte.
            PacketSender2.getInstance().sendByteShortByteB((byte)param, (short)0, (byte)0);
            return;
         case 12:
            // Both slots must be filled, but only slot 0's id, category and count are sent.
            // Otherwise it does nothing.
            if (UpgradePanel.slotItems[0] != null && UpgradePanel.slotItems[1] != null) {
               PacketSender2.getInstance().sendFourFieldsC((byte)17, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, UpgradePanel.slotItems[0].count);
               return;
            }
            break;
         case 13:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] == null) {
               MainCanvas.showMessage(GameText.noSeaStoneMessage);
               return;
            }

            // Both slots must be filled. Only sub-code 20 is sent.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)20, (short)0, (byte)0, (short)0);
            return;
         case 14:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] == null) {
               MainCanvas.showMessage(GameText.noSeaStoneMessage);
               return;
            }

            // Same checks as action 13, with sub-code 22.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)22, (short)0, (byte)0, (short)0);
            return;
         case 15:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            // Needs only slot 0. Sends sub-code 24.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)24, (short)0, (byte)0, (short)0);
            return;
         case 16:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            // Needs only slot 0. Sends sub-code 26, the same code action 18 uses.
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)26, (short)0, (byte)0, (short)0);
            return;
         case 17:
            if (this.selectedItem != null) {
               // Sends the sub-code from the type-13 menu (28 or 29) with the selected grid item.
               PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)param, this.selectedItem.itemId, this.selectedItem.category, (short)0);
               return;
            }
            break;
         case 18:
            // Both slots are required; if either is empty, the requirement message is shown
            // instead.
            if (UpgradePanel.slotItems[0] != null && UpgradePanel.slotItems[1] != null) {
               PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)26, (short)0, (byte)0, (short)0);
               return;
            }

            MainCanvas.showMessage(GameText.superGemRequirementMessage);
            return;
         case 19:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.superGemRequirementMessage);
               return;
            }

            // Marks slot 1's item as selected before sending sub-code 31. Only slot 0 is required.
            if (UpgradePanel.slotItems[1] != null) {
               UpgradePanel.slotItems[1].isSelected = true;
            }

            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)31, (short)0, (byte)0, (short)0);
            return;
         case 20:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            if (UpgradePanel.slotItems[1] != null) {
               UpgradePanel.slotItems[1] = null;
            }

            // Sends the held item's id as the fourth field, or -1 when no item is held.
            if (this.heldItem != null) {
               PacketSender2.getInstance().sendFourFieldsB(this.upgradeType, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, this.heldItem.itemId);
               return;
            }

            PacketSender2.getInstance().sendFourFieldsB(this.upgradeType, UpgradePanel.slotItems[0].itemId, UpgradePanel.slotItems[0].category, (short)-1);
            return;
         case 22:
            if (UpgradePanel.slotItems[0] == null) {
               MainCanvas.showMessage(GameText.noItemInsertedMessage);
               return;
            }

            // Only type 21 sends sub-code 2. It also plays effect 53 at the slot's centre; with
            // cellSize 24 that is 12 pixels in from the slot's corner on each axis.
            if (this.upgradeType == 21) {
               PacketSender2.getInstance().sendByteShortD((byte)2, UpgradePanel.slotItems[0].itemId);
               value = this.slotPositions[0][0] + this.cellSize / 2;
               centerY = this.slotPositions[0][1] + this.cellSize / 2;
               this.addEffect((short)53, 0, value, centerY, value, centerY);
            }
            break;
         case 23:
            // The type-21 alternative to action 22. updateSprite switches the confirm button
            // between the two depending on whether slot 0 is filled.
            if (UpgradePanel.slotItems[0] != null && this.upgradeType == 21) {
               PacketSender2.getInstance().sendByteShortD((byte)3, UpgradePanel.slotItems[0].itemId);
            }
      }
   }

   /**
    * Looks up the selected item's stock in the grid by category and id and caps amount at it. For
    * example, asking for 10 with 7 in stock sends 7. If the item is not in the grid, nothing is
    * sent. selectedItem must be set before this is called.
    */
   private void applyCount(int amount) {
      Item stored;
      if ((stored = Item.findByCategoryAndId(this.selectedItem.category, this.selectedItem.itemId, this.items)) != null) {
         if (amount > stored.count) {
            amount = stored.count;
         }

         if (this.selectedItem != null) {
            PacketSender2.getInstance().sendFiveFieldsWithNeg(this.upgradeType, (byte)1, this.selectedItem.itemId, this.selectedItem.category, (short)amount);
         }
      }
   }

   /**
    * Draws the rate line under the slots for the current type, at textX and gridY, with a second
    * line for types 10 and 11.
    */
   public final void drawExtra(Painter g) {
      int rateIndex;
      if (this.upgradeType == 4) {
         if (UpgradePanel.slotItems[0] != null) {
            // gem ids repeat in groups of six, with a second range starting at 221
            rateIndex = (UpgradePanel.slotItems[0].itemId - 44) % 6;
            if (UpgradePanel.slotItems[0].itemId >= 221) {
               rateIndex = (UpgradePanel.slotItems[0].itemId - 221) % 6;
            }

            // Index rateIndex+1 is read from the table. For example, id 47 gives (47-44)%6 = 3,
            // which reads entry 4, and id 223 gives (223-221)%6 = 2, which reads entry 3. The
            // length check skips drawing when the table is too short.
            if (rateIndex + 1 < UpgradePanel.unusedShorts.length) {
               Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append(UpgradePanel.unusedShorts[rateIndex + 1]).append("%").toString(), this.textX, this.gridY, 0);
            }
         }
      } else if (this.upgradeType == 7) {
         // The transform arrow appears only while the panel is idle. The first frame loads the
         // sprite and returns without drawing, so the arrow shows up from the next frame.
         if (this.state == 0) {
            if (PanelRenderer.arrowSprite == null) {
               PanelRenderer.arrowSprite = Picture.loadResource("/interface/muiten.png");
               return;
            }

            g.drawRegion(PanelRenderer.arrowSprite, 20, 0, 33, 14, 0, this.panelX + this.gridWidth + (this.width - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
         }
      } else if (this.upgradeType == 8) {
         if (UpgradePanel.slotItems[0] != null) {
            Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append(this.percent).append("%").toString(), this.textX, this.gridY, 0);
         }
      } else if (this.upgradeType == 8) {
         if (UpgradePanel.slotItems[0] != null) {
            Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append(this.percent).append("%").toString(), this.textX, this.gridY, 0);
         }
      } else if (this.upgradeType != 11 && this.upgradeType != 10) {
         if (this.upgradeType == 13 && UpgradePanel.slotItems[0] != null && UpgradePanel.slotItems[1] != null) {
            Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append(this.percent).append("%").toString(), this.textX, this.gridY, 0);
         }
      } else if (UpgradePanel.slotItems[1] != null) {
         // For types 10 and 11 the text depends on slot 1's item: id 226 reads 25 and every other
         // id reads "< 5".
         String rateText = "< 5";
         if (UpgradePanel.slotItems[1].itemId == 226) {
            rateText = "25";
         }

         Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.rateLabel)).append(rateText).append("%").toString(), this.textX, this.gridY, 0);
         // Ids 221 to 226 add a level line, indexed id-221, so the index runs 0 to 5. It is drawn
         // one lineHeight lower.
         if (UpgradePanel.slotItems[1].itemId >= 221 && UpgradePanel.slotItems[1].itemId <= 226) {
            Fonts.regularFont.drawString(g, new StringBuffer(String.valueOf(GameText.subtractCraftLabel)).append(GameText.levelRangeLabels[UpgradePanel.slotItems[1].itemId - 221]).toString(), this.textX, this.gridY + MainCanvas.lineHeight, 0);
         }
      }
   }

   /**
    * Draws the extra held-item frame above slot 0, and the held item centred in it. Type 19 uses
    * an offset of 2*cellSize-5, matching the lowered slot from layoutSlots; other types use
    * cellSize+3 and draw only when hasHeldItem is set.
    */
   public final void drawStats(Painter g) {
      if (this.upgradeType == 19) {
         PanelRenderer.drawSlotFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3);
         if (this.heldItem != null) {
            this.heldItem.drawFrame(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, this.heldItem.subtype, (short)1);
         }
      } else if (this.hasHeldItem) {
         PanelRenderer.drawSlotFrame(g, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
         if (this.heldItem != null) {
            this.heldItem.drawFrame(g, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, this.heldItem.subtype, (short)1);
         }
      }

   }

   /**
    * Puts the selection mark on the grid cell whose id and category both match slot 0's item, half
    * a cell above y, plus 2.
    */
   public final void drawHighlight(Painter g, int x, int y, Item item) {
      if (UpgradePanel.slotItems[0] != null && UpgradePanel.slotItems[0].itemId == item.itemId && UpgradePanel.slotItems[0].category == item.category) {
         g.drawImage(PanelRenderer.selectionMarkSprite, x, y - this.cellSize / 2 + 2, 36);
      }
   }

   public final boolean containsItem(short itemId, byte category) {
      return false;
   }

   /**
    * Clears the title flag and keeps the selection index within the grid.
    */
   public final void applyUpgrades() {
      this.hasTitle = false;
      this.clampSelection();
   }

   /**
    * Takes the grid item at selectedIndex as the new selection and points the action button at
    * put-into. If that slot is empty, the previous selection is kept. Returns the selected item's
    * option list, or null when nothing has ever been selected.
    */
   public final ObjectList selectItem() {
      ObjectList options = null;
      Item item;
      if ((item = (Item)this.items.get(this.selectedIndex)) != null) {
         this.selectedItem = item;
         this.actionButton.label = GameText.putIntoLabel;
         this.actionButton.actionParam = 1;
      }

      if (this.selectedItem != null) {
         options = this.selectedItem.getOptions();
      }

      return options;
   }

   /**
    * Per-frame animation tick. In state 1 a flying effect goes from slot 0 to slot 1, and when
    * stateTimer reaches nextTime it ends in a burst; then the items move between slots. Types 1,
    * 8, 10, 11, 13 and 21 use the inherited runDefaultUpdate. Types 0 and 12 have their own
    * timings.
    */
   public final void updateUpgrade() {
      int offset;
      if (this.upgradeType == 0) {
         if (this.state == 1) {
            ++this.stateTimer;
            // Type 0 acts only on multiples of 5. The flight starts at tick 5, and nextTime =
            // 5+11+(72/5) = 30 with the earlier numbers. The landing check then runs at 30, the
            // first multiple of 5 at or past nextTime.
            if (this.stateTimer % 5 == 0) {
               if (this.nextTime == 0) {
                  this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  UpgradePanel.slotItems[0].isSelected = true;
                  this.nextTime = this.stateTimer + 11 + ((this.width - this.slotPadding * 3 - this.gridWidth) / 6 << 2) / 5;
               } else if (this.stateTimer >= this.nextTime) {
                  this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  this.state = 0;
                  this.stateTimer = 0;
                  this.nextTime = 0;
                  // Type 0 empties slot 0 after landing but leaves slot 1's item in place and only
                  // unmarks it.
                  UpgradePanel.slotItems[0] = null;
                  if (UpgradePanel.slotItems[1] != null) {
                     UpgradePanel.slotItems[1].isSelected = false;
                  }
               }
            }
         }
      } else {
         if (this.upgradeType != 1 && this.upgradeType != 10 && this.upgradeType != 11 && this.upgradeType != 13 && this.upgradeType != 8 && this.upgradeType != 21) {
            if (this.upgradeType == 2 || this.upgradeType == 19 || this.upgradeType == 3 || this.upgradeType == 4 || this.upgradeType == 7 || this.upgradeType == 14 || this.upgradeType == 15) {
               if (this.state == 1) {
                  ++this.stateTimer;
                  // The first tick of state 1 starts the flight. Transform (type 7) resets slot
                  // 0's level and shifts the path a quarter cell. A held item sends a second
                  // flight from its frame above slot 0, and is then dropped.
                  if (this.nextTime == 0) {
                     offset = 0;
                     if (this.upgradeType == 7) {
                        UpgradePanel.slotItems[0].level = 0;
                        offset = this.cellSize / 4;
                     } else {
                        UpgradePanel.slotItems[0].isSelected = true;
                     }

                     this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                     if (this.heldItem != null) {
                        this.addEffect((short)75, 0, this.slotPositions[0][0] + this.cellSize / 2 + offset, this.slotPositions[0][1] + this.cellSize / 2 + offset - this.cellSize - 2, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                        this.heldItem = null;
                     }

                     // The flight length uses offset*3 in place of slotPadding. For example, width
                     // 200, gridWidth 80 and offset 0 give (120/6)<<2 = 80 and 80/5 = 16, so
                     // nextTime = 1+11+16 = 28.
                     this.nextTime = this.stateTimer + 11 + ((this.width - offset * 3 - this.gridWidth) / 6 << 2) / 5;
                  } else if (this.stateTimer >= this.nextTime) {
                     offset = 0;
                     if (this.upgradeType == 7) {
                        offset = this.cellSize / 4;
                     }

                     this.addEffect((short)53, 0, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset, this.slotPositions[1][0] + this.cellSize / 2 + offset, this.slotPositions[1][1] + this.cellSize / 2 + offset);
                     // State 2 holds the finished result for 20 frames before the message appears.
                     this.state = 2;
                     this.stateTimer = 0;
                     this.nextTime = 0;
                     if (UpgradePanel.slotItems[0] != null) {
                        // Transform only copies the server-set level onto slot 1. Other types move
                        // slot 0's item into slot 1, except type 4, which keeps slot 1 as it is,
                        // and then empty slot 0 and the held item.
                        if (this.upgradeType == 7) {
                           UpgradePanel.slotItems[1].level = PacketHandlers.slotMode;
                        } else {
                           if (this.upgradeType != 4) {
                              UpgradePanel.slotItems[1] = UpgradePanel.slotItems[0];
                           }

                           if (UpgradePanel.slotItems[1] != null) {
                              UpgradePanel.slotItems[1].isSelected = false;
                           }

                           UpgradePanel.slotItems[0] = null;
                           this.heldItem = null;
                        }
                     }

                     // Type 14 then shows a zero-count copy of the category-3 grid item whose id
                     // equals targetId. If several match, the last one wins; if none match, slot 1
                     // keeps the moved item.
                     if (this.upgradeType == 14) {
                        for (int index = 0; index < this.items.size(); ++index) {
                           Item item;
                           if ((item = (Item)this.items.get(index)).category == 3 && item.itemId == this.targetId) {
                              Item copy = new Item((byte)3, item.itemId, item.spriteId, (short)0, item.subtype, item.level);
                              UpgradePanel.slotItems[1] = copy;
                           }
                        }
                     }
                  }
               } else if (this.state == 2) {
                  ++this.stateTimer;
                  // After 20 frames of state 2 the panel goes idle and shows messageText.
                  if (this.stateTimer >= 20) {
                     this.state = 0;
                     this.stateTimer = 0;
                     this.nextTime = 0;
                     MainCanvas.showMessage(this.messageText);
                  }
               }
            } else {
               if (this.upgradeType == 12) {
                  if (this.state == 1) {
                     ++this.stateTimer;
                     // Type 12 plays both effects on slot 0 at tick 2, then finishes at tick 30
                     // and goes straight back to idle with no state 2.
                     if (this.stateTimer == 2) {
                        this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     }

                     if (this.stateTimer >= 30) {
                        this.state = 0;
                        this.stateTimer = 0;
                        MainCanvas.showMessage(this.messageText);
                     }
                  }
               }

            }
         } else {
            this.runDefaultUpdate();
         }
      }
   }

   /**
    * Decides whether the held-item frame is shown once slot 0 changes. Type 2 shows it only when
    * slot 0's hasTitle is at least 4 and otherwise drops the held item; types 15 and 19 show it
    * whenever slot 0 is filled. Other types are unchanged.
    */
   public final void refreshHeld() {
      if (this.upgradeType == 2) {
         this.hasHeldItem = false;
         if (UpgradePanel.slotItems[0] != null) {
            if (UpgradePanel.slotItems[0].hasTitle >= 4) {
               this.hasHeldItem = true;
            } else {
               this.heldItem = null;
            }
         }
      } else if (this.upgradeType == 19) {
         this.hasHeldItem = false;
         if (UpgradePanel.slotItems[0] != null) {
            this.hasHeldItem = true;
         }
      } else if (this.upgradeType == 15) {
         this.hasHeldItem = false;
         if (UpgradePanel.slotItems[0] != null) {
            this.hasHeldItem = true;
         }
      }

   }

   public final ActionButton getHelpButton() {
      // Returns null for types 19 and 21, where layoutSlots never attaches the menu button.
      return this.upgradeType != 19 && this.upgradeType != 21 ? this.cancelButton : null;
   }

   /**
    * Removes the first grid item with this id, whatever its category. Does nothing when no item
    * matches.
    */
   public final void removeItem(short itemId) {
      for (int index = 0; index < this.items.size(); ++index) {
         if (((Item)this.items.get(index)).itemId == itemId) {
            this.items.removeAt(index);
            return;
         }
      }

   }

   /**
    * Type 21 swaps the confirm button between sending code 2 (action 22) and code 3 (action 23),
    * depending on whether slot 0 is filled.
    */
   public final void updateSprite() {
      if (UpgradePanel.slotItems[0] == null) {
         this.confirmButton.label = GameText.engraveLabel;
         this.confirmButton.actionId = 22;
      } else {
         this.confirmButton.label = GameText.splitGemLabel;
         this.confirmButton.actionId = 23;
      }

   }

   public static void initStatics() {
   }

   /**
    * Called from the static initializer. It loads the static data with key 134 and then runs
    * initStatics, which is empty.
    */
   public static void cinitclone() {
      StaticInit.load(134);
      initStatics();
   }

   /**
    * Drops the static reference so the panel can be garbage collected.
    */
   public static void clears() {
      instance = null;
   }
}
