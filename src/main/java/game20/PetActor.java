/*
 * Runs a selection panel whose behaviour depends on the byte key given to the constructor. Button
 * presses come back through onMouseUp as an action code and a value, and become confirmation
 * dialogs, quantity popups or packets sent through PacketSender2. Choosing an entry goes through
 * getSelectedItems, which records selectedItem, fetches its rewards and restyles a preview on a
 * shared static Character; refreshStates relabels owned entries and then reselects. The buttons
 * and the preview model are static, so every instance shares them and the latest constructor
 * decides which panel receives button actions, until clears nulls them all.
 */
package game20;

public final class PetActor extends InventoryPanel {
   public static ActionButton foodButton;
   public static ActionButton healButton;
   public static ActionButton feedMenu;
   public static ActionButton playMenu;
   public static ActionButton sleepMenu;
   public static ActionButton trainMenu;
   public static ActionButton statusButton;
   public static ActionButton inventoryButton;
   /**
    * Returned by createPrimaryButton when the key is 6, and tertiaryButton below when it is 111.
    */
   private static ActionButton secondaryButton3;
   private static ActionButton tertiaryButton;
   /**
    * Shared preview figure, rebuilt from the local player's look by applyGraphic and applyPalette
    * and drawn by drawOverlay; null after clears.
    */
   private static Character petModel;
   /**
    * When false, getSelectedItems still records the chosen entry but returns null and leaves the
    * preview untouched.
    */
   public boolean autoSelect = true;
   /**
    * Quantities offered by action 4; each becomes an "xN" button that sends action 14 with N as
    * its value.
    */
   private int[] amounts = new int[]{1, 5, 20};
   /**
    * Last id passed to applyGraphic in mode 7; onUpdate animates only while this equals 772 under
    * key 103.
    */
   private short activeGraphic = -1;
   /**
    * Counter whose value modulo 3 picks the offset added to activeGraphic, so successive steps
    * show ids 772, 773, 774, then 772 again.
    */
   private short animFrame = 0;

   public static void initRenderer() {
      petModel = new Character();
   }

   static {
      // Runs once when the class loads, so petModel exists before any constructor calls
      // applyGraphic or applyPalette.
      Static.regClass(82);
      cinitclone();
   }

   public static void cinitclone() {
      IdRegistry.register(35);
      initRenderer();
   }

   /**
    * Passes the list's current size to the superclass and uses emptyText 1, or 8 for key 6. Keys
    * 103 and 112 reset the preview through applyGraphic mode -1, and keys 105, 113 and 114 do so
    * through applyPalette. The static buttons are rebuilt on every construction and all point at
    * this instance.
    */
   public PetActor(String title, ObjectList list, byte key, int layout) {
      super(title, list, list.size(), layout);
      this.pressedKey = key;
      this.emptyText = 1;
      if(key == 6) {
         this.emptyText = 8;
      }

      if(this.pressedKey == 103) {
         this.applyGraphic(-1, 0);
      } else if(this.pressedKey == 112) {
         this.applyGraphic(-1, 0);
      } else if(this.pressedKey == 105 || this.pressedKey == 113 || this.pressedKey == 114) {
         applyPalette(-1, null);
      }

      feedMenu = new ActionButton(GameText.shippingLabel, 11, this);
      playMenu = new ActionButton(GameText.exchangeLabel, 12, this);
      sleepMenu = new ActionButton(GameText.useLabel, 13, this);
      trainMenu = new ActionButton(GameText.unequipLabel, 13, this);
      primaryButton3 = new ActionButton(GameText.selectLabel, 10, this);
      (new StringBuffer(String.valueOf(this.pressedKey))).append(" pppppppppp");
      statusButton = new ActionButton(GameText.selectLabel, 3, 1, this);
      healButton = new ActionButton(GameText.buyLabel, 4, this);
      foodButton = new ActionButton(GameText.buyLabel, 3, 0, this);
      inventoryButton = new ActionButton(GameText.selectLabel, 3, 2, this);
      secondaryButton3 = new ActionButton(GameText.upgradeLabel, 15, this);
      tertiaryButton = new ActionButton(GameText.menuLabel, 16, this);
      // For keys 113 and 114, statusButton is rebuilt with 3 in place of 1.
      if(this.pressedKey == 113 || this.pressedKey == 114) {
         statusButton = new ActionButton(GameText.selectLabel, 3, 3, this);
      }

      this.markActive();
   }

   /**
    * Dispatches on the action code carried by the button; value is the button's extra number, such
    * as a quantity or a menu choice. Actions 3 to 6 and 13 return early when nothing is selected.
    */
   public final void onMouseUp(int action, int value) {
      ActionButton button;
      switch(action) {
      case 3:
         if(this.selectedItem == null) {
            return;
         } else {
            // Keys 116 and 118 skip pricing entirely and show a gift-exchange confirmation built
            // from displayName instead of baseName.
            if(this.pressedKey != 116 && this.pressedKey != 118) {
               if(value == 1) {
                  // Price text uses beri when extra is nonzero and ruby tier when extra is zero,
                  // and is blank when both are zero or less. For example, extra 0 and tier 50 give
                  // the price label, then "50", the ruby label and a full stop.
                  String priceText = String.valueOf(String.valueOf(GameText.priceLabel)) + " " + this.selectedItem.extra + " " + GameText.beriLabel + ".";
                  if(this.selectedItem.extra == 0) {
                     priceText = String.valueOf(String.valueOf(GameText.priceLabel)) + " " + this.selectedItem.tier + " " + GameText.rubyLabel + ".";
                  }

                  if(this.selectedItem.extra <= 0 && this.selectedItem.tier <= 0) {
                     priceText = "";
                  }

                  // The confirmation button carries action 5, so accepting sends a purchase of
                  // quantity 1.
                  button = new ActionButton(GameText.buyLabel, 5, 1, this);
                  MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.buyPrompt))).append(this.selectedItem.baseName).append("?\n"))) + priceText, button, true);
                  return;
               } else if(value == 2) {
                  if(this.selectedItem.tier == 0) {
                     MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(this.selectedItem.baseName).append(GameText.chooseFlagSuffix))), new ActionButton(GameText.selectLabel, 5, 1, this), true);
                     return;
                  } else {
                     MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(this.selectedItem.baseName).append(GameText.chooseFlagSuffix).append(" ").append(GameText.priceLabel).append(" ").append(this.selectedItem.tier).append(" ").append(GameText.rubyLabel).append("."))), new ActionButton(GameText.selectLabel, 5, 1, this), true);
                     return;
                  }
               } else if(value == 3) {
                  MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(this.selectedItem.baseName).append("?"))), new ActionButton(GameText.selectLabel, 5, 1, this), true);
                  return;
               } else {
                  MainCanvas.showMessage(String.valueOf(String.valueOf(GameText.buyPrompt)) + "1 " + this.selectedItem.baseName + "?", new ActionButton(GameText.buyLabel, 5, 1, this), true);
                  return;
               }
            } else {
               MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(this.selectedItem.displayName).append("."))), new ActionButton(GameText.exchangeGiftLabel, 5, 1, this), true);
               return;
            }
         }
      case 4:
         if(this.selectedItem == null) {
            return;
         }

         if(this.pressedKey != 116 && this.pressedKey != 118) {
            ObjectList choices = new ObjectList();
            String unitPrice;
            // Unit price falls back to the ruby tier unless extra is positive, a slightly
            // different test from the one in action 3.
            if(this.selectedItem.extra > 0) {
               unitPrice = "(" + this.selectedItem.extra + " " + GameText.beriLabel + " / 1 " + GameText.itemUnitLabel + ")";
            } else {
               unitPrice = "(" + this.selectedItem.tier + " " + GameText.rubyLabel + " / 1 " + GameText.itemUnitLabel + ")";
            }

            for(int i = 0; i < this.amounts.length; ++i) {
               button = new ActionButton(String.valueOf(String.valueOf((new StringBuffer("x")).append(this.amounts[i]))), 14, this.amounts[i], this);
               if(MainCanvas.highlightSlots) {
                  button.squeeze = 3;
               }

               choices.add(button);
            }

            MainCanvas.showListPopup(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.buyQuantityPrompt))).append("\n").append(unitPrice))), choices, this.selectedItem.baseName);
            return;
         } else {
            MainCanvas.showMessage(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(GameText.chooseFlagPrefix))).append(this.selectedItem.displayName).append("."))), new ActionButton(GameText.exchangeGiftLabel, 5, 1, this), true);
            return;
         }
      case 5:
         if(this.selectedItem == null) {
            return;
         }

         // Sends the panel key, item id, a fixed quantity of 1 and the category, then shows a wait
         // message until the server replies.
         PacketSender2.getInstance().sendByteTwoShortsByte(this.pressedKey, this.selectedItem.itemId, (short)1, this.selectedItem.category);
         MainCanvas.showMessage(GameText.pleaseWaitMessage, true);
         return;
      case 6:
         if(this.selectedItem == null) {
            return;
         }

         // quantity typed by the player; invalid or negative input falls back to 1
         int quantity = 1;

         try {
            // Non-numeric text falls back to 1, and so do negative numbers, but 0 passes through
            // unchanged. The later short cast wraps numbers above 32767.
            quantity = Integer.parseInt(quantityDialog.owner.getText());
            if(quantity < 0) {
               quantity = 1;
            }
         } catch (Exception e) {
            quantity = 1;
         }

         // The popup is reset before the wait message so the entry dialog does not stay on screen
         // behind it.
         MainCanvas.resetPopup();
         MainCanvas.showMessage(GameText.pleaseWaitMessage);
         PacketSender2.getInstance().sendByteTwoShortsByte(this.pressedKey, this.selectedItem.itemId, (short)quantity, this.selectedItem.category);
         return;
      case 10:
         ObjectList rewards = this.getSelectedItems();
         if(rewards != null) {
            MainCanvas.listPopup.showList(rewards, 2, GameText.menuLabel);
         }
         break;
      case 11:
         PacketSender2.getInstance().sendByteE((byte)1);
         break;
      case 12:
         PacketSender2.getInstance().sendByteE((byte)0);
         break;
      case 13:
         if(this.selectedItem == null) {
            return;
         }

         PacketSender2.getInstance().sendShortByteC(this.selectedItem.itemId, this.selectedItem.category);
         MainCanvas.showMessage(GameText.pleaseWaitMessage);
         break;
      case 14:
         // Sends nothing while cooldown is above zero and sets it to 5 after a send. Value is the
         // quantity from one of the "xN" buttons built by action 4. The counter is lowered outside
         // this method.
         if(cooldown <= 0) {
            PacketSender2.getInstance().sendByteTwoShortsByte(this.pressedKey, this.selectedItem.itemId, (short)value, this.selectedItem.category);
            cooldown = 5;
         }
         break;
      case 15:
         // The same request goes out in one of three packet forms, chosen by UpgradePanel.mode:
         // 18, 15 or anything else.
         if(UpgradePanel.mode == 18) {
            PacketSender2.getInstance().sendUpgradeDial((byte)7, (short)0, (byte)0, (byte)0);
         } else if(UpgradePanel.mode == 15) {
            PacketSender2.getInstance().sendByteShortByteByte((byte)7, (short)0, (byte)0, (byte)0);
         } else {
            PacketSender2.getInstance().sendByteShortByteB((byte)7, (short)0, (byte)0);
         }
         break;
      case 16:
         ObjectList options = new ObjectList();
         // Each option re-enters this method as action 17 with values 9, 12, 10 or 13. Action 17
         // sends that value as the first byte.
         options.add(new ActionButton(GameText.engraveItemLabel, 17, 9, this));
         options.add(new ActionButton(GameText.combineGemLabel, 17, 12, this));
         options.add(new ActionButton(GameText.drillItemLabel, 17, 10, this));
         options.add(new ActionButton(GameText.takeGemLabel, 17, 13, this));
         MainCanvas.gridPopup.showList(options, 2, GameText.menuLabel);
         break;
      case 17:
         PacketSender2.getInstance().sendByteShortByteB((byte)value, (short)0, (byte)0);
      }

   }

   /**
    * With an entry at selectedIndex, returns that item's rewards for this panel key and previews
    * its sprite: the cape for key 103, the hat for 112, and its icon palette for 105, 113 and 114.
    * With no entry, the preview returns to what the player currently wears and null is returned.
    */
   public final ObjectList getSelectedItems() {
      ObjectList rewards = null;
      Item item;
      if((item = (Item)this.items.get(this.selectedIndex)) != null) {
         this.selectedItem = item;
         if(!this.autoSelect) {
            return null;
         }

         rewards = this.selectedItem.getRewards(this.pressedKey);
         if(this.pressedKey == 103) {
            this.applyGraphic(7, this.selectedItem.spriteId);
         } else if(this.pressedKey == 112) {
            this.applyGraphic(6, this.selectedItem.spriteId);
         } else if(this.pressedKey == 105 || this.pressedKey == 113 || this.pressedKey == 114) {
            applyPalette(7, this.selectedItem.extraIcons);
         }
      } else if(this.pressedKey == 103) {
         this.applyGraphic(7, WorldScene.localPlayer.chatOption);
      } else if(this.pressedKey == 112) {
         this.applyGraphic(6, WorldScene.localPlayer.sentinelEntity);
      } else if(this.pressedKey == 105) {
         applyPalette(-1, null);
      }

      return rewards;
   }

   public final void drawItemExtras(Painter painter, Item item, int x, int y) {
      // Marks the entry matching the pending item by both category and id, only on the panel with
      // key 101.
      if(InventoryPanel.pendingItem != null && item.category == InventoryPanel.pendingItem.category && item.itemId == InventoryPanel.pendingItem.itemId && this.pressedKey == 101) {
         painter.drawImage(PanelRenderer.sprite18, x, y, 40);
      }

   }

   public final void drawOverlay(Painter painter, int x, int y) {
      // Key 102 draws one tree per ripple slot. At the slot equal to the selected item's quality,
      // that item's charges replace the player's value, so the preview shows the choice. A final
      // tree at index 100 is drawn after the loop.
      if(this.pressedKey == 102) {
         if(WorldScene.localPlayer.ripples != null) {
            int index = 0;

            while(true) {
               if(index < WorldScene.localPlayer.ripples.length) {
                  if(this.selectedItem != null && index == this.selectedItem.quality) {
                     Tree.drawTree(painter, this.selectedItem.charges, this.selectedItem.quality, x, y, 0, 0);
                  } else {
                     Tree.drawTree(painter, WorldScene.localPlayer.ripples[index], index, x, y, 0, 0);
                  }

                  ++index;
                  continue;
               }

               Tree.drawTree(painter, (short)0, 100, x, y, 0, 0);
               break;
            }
         }
      } else if(this.pressedKey == 103 || this.pressedKey == 105 || this.pressedKey == 112 || this.pressedKey == 113 || this.pressedKey == 114) {
         // Other preview keys draw the model 4 pixels lower, first positioned and then as a
         // character.
         petModel.drawAtPosition(painter, x, y + 4);
         petModel.drawCharacter(painter, x, y + 4, true);
      }

   }

   /**
    * Turns the first entry matching both id and category into an owned entry. Zeroing extra and
    * tier is what refreshStates later uses to recognise owned entries, and the loop stops after
    * the first match.
    */
   public final void resetEntry(short itemId, byte category) {
      for(int i = 0; i < this.items.size(); ++i) {
         Item item;
         if((item = (Item)this.items.get(i)).category == category && item.itemId == itemId) {
            item.extra = 0;
            item.tier = 0;
            item.lines.clear();
            item.removeLine(GameText.ownedLabel, (byte)1);
            item.isCompact = true;
            if(item.cachedName != null && item.cachedName.length() > 0) {
               item.addDescription(item.cachedName);
            }

            item.subtype = 1;
            break;
         }
      }

   }

   /**
    * Treats entries whose extra and tier are both zero as owned, and labels them equipped (subtype
    * 4) or owned (subtype 1) by comparing them with the player's current choice. Example: under
    * key 112 with sentinelEntity 5, the owned entry whose spriteId is 5 becomes equipped. The
    * final setItems reselects so the rewards and the preview match the new labels.
    */
   public final void refreshStates() {
      if(this.pressedKey == 103 || this.pressedKey == 112) {
         short equippedId = WorldScene.localPlayer.chatOption;
         if(this.pressedKey == 112) {
            equippedId = WorldScene.localPlayer.sentinelEntity;
         }

         for(int i = 0; i < this.items.size(); ++i) {
            Item item;
            if((item = (Item)this.items.get(i)).extra == 0 && item.tier == 0) {
               item.lines.clear();
               if(item.spriteId == equippedId) {
                  item.removeLine(GameText.equippedLabel, (byte)4);
                  item.subtype = 4;
               } else {
                  item.removeLine(GameText.ownedLabel, (byte)1);
                  item.subtype = 1;
               }
            }
         }
      } else if(this.pressedKey == 102 && WorldScene.localPlayer.ripples != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            Item item = (Item)this.items.get(i);
            if(item.extra == 0 && item.tier == 0) {
               // Each owned entry is compared only with the ripple slot equal to its quality.
               for(int slot = 0; slot < WorldScene.localPlayer.ripples.length; ++slot) {
                  if(item.quality == slot) {
                     item.lines.clear();
                     if(item.charges == WorldScene.localPlayer.ripples[slot]) {
                        item.subtype = 4;
                        item.removeLine(GameText.equippedLabel, (byte)4);
                     } else {
                        item.subtype = 1;
                        item.removeLine(GameText.ownedLabel, (byte)1);
                     }
                  }
               }
            }
         }
      } else if(this.pressedKey == 105 || this.pressedKey == 113) {
         for(int i = 0; i < this.items.size(); ++i) {
            Item item = (Item)this.items.get(i);
            if(item.extra == 0 && item.tier == 0) {
               item.lines.clear();
               // Keys 105 and 113 compare against Hero.targetId and also rebuild the compact
               // description from cachedName.
               if(item.itemId == Hero.targetId) {
                  item.removeLine(GameText.equippedLabel, (byte)4);
                  item.subtype = 4;
                  item.isCompact = true;
                  if(item.cachedName.length() > 0) {
                     item.addDescription(item.cachedName);
                  }
               } else {
                  item.removeLine(GameText.ownedLabel, (byte)1);
                  item.subtype = 1;
                  item.isCompact = true;
                  if(item.cachedName.length() > 0) {
                     item.addDescription(item.cachedName);
                  }
               }
            }
         }
      }

      this.setItems(this.getSelectedItems());
   }

   /**
    * Mode -1 copies the player's whole appearance into the model, and does nothing while there is
    * no local player. Mode 7 swaps only the cape, remembers the id for onUpdate and restarts the
    * animation. Mode 6 swaps only the hat. Any other mode is ignored.
    */
   private void applyGraphic(int mode, int graphicId) {
      if(mode == -1) {
         if(WorldScene.localPlayer != null) {
            petModel.setHatId(WorldScene.localPlayer.sentinelEntity);
            petModel.setCapeId(WorldScene.localPlayer.chatOption);
            petModel.primarySlot = WorldScene.localPlayer.currentItem;
            petModel.secondarySlot = WorldScene.localPlayer.sentinelItem;
            petModel.tertiarySlot = WorldScene.localPlayer.hudRenderer;
            petModel.idleCounter = WorldScene.localPlayer.idleTicks;
            petModel.animTick = 0;
            petModel.animPhase = 0;
            petModel.refreshBodyLayout();
         }
      } else if(mode == 7) {
         petModel.setCapeId((short)graphicId);
         this.activeGraphic = (short)graphicId;
         petModel.animTick = 0;
         petModel.animPhase = 0;
      } else if(mode == 6) {
         petModel.setHatId((short)graphicId);
      }

   }

   /**
    * Stores the palette in the shared AutoPlayer.shortBuffer before anything else, so mode -1 with
    * null clears it. The model is then reset to the player's look. For any other mode, the palette
    * is applied as a delta on top of that look and the layout is rebuilt again.
    */
   private static void applyPalette(int mode, short[] palette) {
      AutoPlayer.shortBuffer = palette;
      if(WorldScene.localPlayer != null) {
         petModel.setHatId(WorldScene.localPlayer.sentinelEntity);
         petModel.setCapeId(WorldScene.localPlayer.chatOption);
         petModel.primarySlot = WorldScene.localPlayer.currentItem;
         petModel.secondarySlot = WorldScene.localPlayer.sentinelItem;
         petModel.tertiarySlot = WorldScene.localPlayer.hudRenderer;
         petModel.extraSlot = WorldScene.localPlayer.tradeOption;
         petModel.animTick = 0;
         petModel.animPhase = 0;
         petModel.idleCounter = WorldScene.localPlayer.idleTicks;
         petModel.refreshBodyLayout();
      }

      if(mode != -1) {
         petModel.applyWearingDelta(palette);
         petModel.idleCounter = WorldScene.localPlayer.idleTicks;
         petModel.refreshBodyLayout();
      }

   }

   public final ActionButton createPrimaryButton() {
      // Key 6 gets the upgrade button, key 111 the menu button and other keys none.
      return this.pressedKey == 6?secondaryButton3:(this.pressedKey == 111?tertiaryButton:null);
   }

   public final void onUpdate() {
      if(this.pressedKey == 103 || this.pressedKey == 105 || this.pressedKey == 112 || this.pressedKey == 113 || this.pressedKey == 114) {
         if(petModel == null) {
            return;
         }

         // The blink state flips once every 100 frames, so the model blinks on a fixed cycle.
         if(MainCanvas.frameCounter % 100 == 0) {
            if(petModel.blinkState == 1) {
               petModel.blinkState = 0;
            } else {
               petModel.blinkState = 1;
            }
         }

         // The cape advances one step every 60 frames, and animTick is reset so each frame starts
         // cleanly.
         if(this.pressedKey == 103 && this.activeGraphic == 772 && MainCanvas.frameCounter % 60 == 0) {
            petModel.setCapeId((short)(this.activeGraphic + this.animFrame % 3));
            petModel.animTick = 0;
            ++this.animFrame;
         }
      }

   }

   /**
    * Nulls every shared button and the model. onUpdate's null check then returns early, and
    * initRenderer must run again before the preview is used.
    */
   public static void clears() {
      foodButton = null;
      healButton = null;
      feedMenu = null;
      playMenu = null;
      sleepMenu = null;
      trainMenu = null;
      statusButton = null;
      inventoryButton = null;
      secondaryButton3 = null;
      tertiaryButton = null;
      petModel = null;
   }
}
