/*
 * Shows a grid of catalog items picked by the numeric pendingKey, builds the buy, select and
 * quantity popups for them, sends the chosen requests through PacketSender2, and previews looks on
 * one static Character2 shared by every instance. The constructor builds static command widgets
 * whose action and arg numbers come back to onRelease when pressed. getSelectedList records the
 * highlighted item and restyles the preview. onEvent and onHide rewrite item labels to owned or
 * equipped. onUpdate animates the preview each frame. The static sprite is made when the class
 * loads and nulled by clears, so initSprite must run again before a preview key is used.
 */
package game15;

/**
 * Extends ItemGridPanel2, which supplies items, selectedItem, sharedCache, pendingKey and the
 * other inherited state used here; pendingKey picks every mode-specific branch below.
 */
public final class Pet2 extends ItemGridPanel2{
   /**
    * Quantities offered by the quantity popup in action 4, shown as x1, x5 and x20.
    */
   private int[] amounts;
   private static Character2 sprite;
   public static Widget actionSlot0;
   public static Widget actionSlot1;
   public static Widget actionSlot2;
   public static Widget actionSlot3;
   public static Widget actionSlot4;
   public static Widget actionSlot5;
   public static Widget actionSlot6;
   public static Widget actionSlot7;
   private static Widget blockCommand;
   private static Widget ownerCommand;
   /**
    * When false, getSelectedList still records the highlighted item but returns no options and
    * leaves the preview alone.
    */
   public boolean canAct = true;
   /**
    * Face id last set through setSprite mode 7, starting at -1; onUpdate checks it to decide
    * whether to cycle faces.
    */
   private short spriteId = -1;
   /**
    * Grows by one per face change in onUpdate; only its value modulo 3 is used.
    */
   private short animStep = 0;

   public Pet2(String title, ObjectList list, byte key, int flags) {
      // The inherited grid is sized to the list's element count at construction time.
      super(title, list, list.size(), flags);
      this.amounts = new int[]{1, 5, 20};
      this.pendingKey = key;
      this.emptyText = 1;
      // Key 6 uses empty-text variant 8 instead of the default 1.
      if(key == 6) {
         this.emptyText = 8;
      }

      // Seeds the preview from the local player's current look: keys 103 and 112 copy hat, face
      // and frame state, while 105, 113 and 114 also copy stance and clear the stored palette.
      if(this.pendingKey == 103) {
         this.setSprite(-1, 0);
      } else if(this.pendingKey == 112) {
         this.setSprite(-1, 0);
      } else if(this.pendingKey == 105 || this.pendingKey == 113 || this.pendingKey == 114) {
         applyPalette(-1, (short[])null);
      }

      // These widgets are static, so each new panel overwrites them and becomes their listener;
      // the second number is the action code handled in onRelease and the optional third is its
      // arg.
      actionSlot2 = new Widget(GameStrings.transportLabel, 11, this);
      actionSlot3 = new Widget(GameStrings.exchangeItemsLabel, 12, this);
      actionSlot4 = new Widget(GameStrings.useLabel, 13, this);
      actionSlot5 = new Widget(GameStrings.unequipLabel, 13, this);
      this.menuButton = new Widget(GameStrings.selectLabel, 10, this);
      (new StringBuffer(String.valueOf(this.pendingKey))).append(" pppppppppp");
      actionSlot6 = new Widget(GameStrings.selectLabel, 3, 1, this);
      actionSlot1 = new Widget(GameStrings.buyLabel, 4, this);
      actionSlot0 = new Widget(GameStrings.buyLabel, 3, 0, this);
      actionSlot7 = new Widget(GameStrings.selectLabel, 3, 2, this);
      blockCommand = new Widget(GameStrings.upgradeLabel, 15, this);
      ownerCommand = new Widget(GameStrings.menuLabel, 16, this);
      // Keys 113 and 114 swap in a select button with arg 3, which in action 3 gives a plain
      // "choose this?" prompt with no price.
      if(this.pendingKey == 113 || this.pendingKey == 114) {
         actionSlot6 = new Widget(GameStrings.selectLabel, 3, 3, this);
      }

      // Runs only after the preview and all buttons exist.
      this.open();
   }

   /**
    * Dispatches on the action code carried by the pressed Widget; arg is that widget's extra
    * number, for example a quantity or a sub-option.
    */
   public final void onRelease(int action, int arg) {
      switch(action) {
      case 3:
         if(this.selectedItem == null) {
            return;
         }

         // Keys 116 and 118 skip the price text and offer an exchange using displayName instead of
         // baseName.
         if(this.pendingKey != 116 && this.pendingKey != 118) {
            StringBuffer message;
            String priceText;
            // Price line prefers beri from extra; if extra is 0 it switches to rubies from
            // minLevel, and if both are at most 0 it is dropped. Example: extra 0, minLevel 50
            // gives the price label, then 50 and the ruby word.
            if(arg == 1) {
               message = new StringBuffer(String.valueOf(GameStrings.priceLabel));
               message.append(" ");
               message.append(this.selectedItem.extra);
               message.append(" ");
               message.append(GameStrings.beriCurrency);
               message.append(".");
               priceText = message.toString();
               if(this.selectedItem.extra == 0) {
                  message = new StringBuffer(String.valueOf(GameStrings.priceLabel));
                  message.append(" ");
                  message.append(this.selectedItem.minLevel);
                  message.append(" ");
                  message.append(GameStrings.rubyCurrency);
                  message.append(".");
                  priceText = message.toString();
               }

               if(this.selectedItem.extra <= 0 && this.selectedItem.minLevel <= 0) {
                  priceText = "";
               }

               message = new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix));
               message.append(this.selectedItem.baseName);
               message.append("?\n");
               message.append(priceText);
               // The confirm button carries action 5, which sends a request for quantity 1.
               GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.buyLabel, 5, 1, this), true);
               return;
            }

            if(arg == 2) {
               // A minLevel of 0 means the symbol is free, so no price is appended.
               if(this.selectedItem.minLevel == 0) {
                  message = new StringBuffer(String.valueOf(GameStrings.chooseSymbolPrefix));
                  message.append(this.selectedItem.baseName);
                  message.append(GameStrings.crewFlagPrompt);
                  GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.selectLabel, 5, 1, this), true);
                  return;
               }

               message = new StringBuffer(String.valueOf(GameStrings.chooseSymbolPrefix));
               message.append(this.selectedItem.baseName);
               message.append(GameStrings.crewFlagPrompt);
               message.append(" ");
               message.append(GameStrings.priceLabel);
               message.append(" ");
               message.append(this.selectedItem.minLevel);
               message.append(" ");
               message.append(GameStrings.rubyCurrency);
               message.append(".");
               GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.selectLabel, 5, 1, this), true);
               return;
            }

            if(arg == 3) {
               message = new StringBuffer(String.valueOf(GameStrings.chooseSymbolPrefix));
               message.append(this.selectedItem.baseName);
               message.append("?");
               GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.selectLabel, 5, 1, this), true);
               return;
            }

            // Any other arg, such as 0 from actionSlot0, asks to buy one unit.
            message = new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix));
            message.append("1 ");
            message.append(this.selectedItem.baseName);
            message.append("?");
            GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.buyLabel, 5, 1, this), true);
         } else {
            StringBuffer message = new StringBuffer(String.valueOf(GameStrings.chooseSymbolPrefix));
            message.append(this.selectedItem.displayName);
            message.append(".");
            GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.exchangeGiftLabel, 5, 1, this), true);
         }
         break;
      // Builds one button per amount and shows them with a per-unit price, in beri when extra is
      // positive and otherwise in rubies.
      case 4:
         if(this.selectedItem == null) {
            return;
         }

         if(this.pendingKey != 116 && this.pendingKey != 118) {
            ObjectList options = new ObjectList();
            StringBuffer text;
            if(this.selectedItem.extra > 0) {
               text = new StringBuffer("(");
               text.append(this.selectedItem.extra);
               text.append(" ");
               text.append(GameStrings.beriCurrency);
               text.append(" / 1 ");
               text.append(GameStrings.itemUnit);
               text.append(")");
            } else {
               text = new StringBuffer("(");
               text.append(this.selectedItem.minLevel);
               text.append(" ");
               text.append(GameStrings.rubyCurrency);
               text.append(" / 1 ");
               text.append(GameStrings.itemUnit);
               text.append(")");
            }

            String priceText = text.toString();
            int index = 0;
            int count = this.amounts.length;

            // one quantity button per entry in amounts
            while(true) {
               if(index >= count) {
                  text = new StringBuffer(String.valueOf(GameStrings.buyQuantityPrompt));
                  text.append("\n");
                  text.append(priceText);
                  GameMain.showPopupWithTitle(text.toString(), options, this.selectedItem.baseName);
                  return;
               }

               // Each button carries action 14 with its amount as arg, so pressing x5 makes action
               // 14 send quantity 5.
               Widget amountButton = new Widget((new StringBuffer("x")).append(this.amounts[index]).toString(), 14, this.amounts[index], this);
               if(GameMain.touchEnabled) {
                  // Touch screens get a reduction of 3 on these buttons.
                  amountButton.reduction = 3;
               }

               options.add(amountButton);
               ++index;
            }
         } else {
            StringBuffer message = new StringBuffer(String.valueOf(GameStrings.chooseSymbolPrefix));
            message.append(this.selectedItem.displayName);
            message.append(".");
            GameMain.showPopupWithCommand(message.toString(), new Widget(GameStrings.exchangeGiftLabel, 5, 1, this), true);
         }
         break;
      case 5:
         if(this.selectedItem == null) {
            return;
         }

         // Sends the request with a fixed quantity of 1 and shows a wait status until a reply
         // arrives.
         PacketSender2.getInstance().sendConditionalItem(this.pendingKey, this.selectedItem.typeId, (short)1, this.selectedItem.type);
         GameMain.showStatusMessage(GameStrings.pleaseWaitMessage, true);
         return;
      default:
         break;
      case 6:
         if(this.selectedItem == null) {
            return;
         }

         int amount;
         try {
            // The typed quantity falls back to 1 when it fails to parse or is negative; 0 passes
            // through.
            amount = Integer.parseInt(this.amountField.owner.getSelectedList());
            if(amount < 0) {
               amount = 1;
            }
         } catch (Exception e) {
            amount = 1;
         }

         // Closes open popups before showing the wait message so that message is the one visible.
         GameMain.closeAllPopups();
         GameMain.showMessage(GameStrings.pleaseWaitMessage);
         PacketSender2.getInstance().sendConditionalItem(this.pendingKey, this.selectedItem.typeId, (short)amount, this.selectedItem.type);
         break;
      case 10:
         // Runs getSelectedList again to refresh the selection and preview before listing its
         // options on the mini map.
         ObjectList selected = this.getSelectedList();
         if(selected != null) {
            GameMain.miniMap.showOptions(selected, 2, GameStrings.menuLabel);
         }
         break;
      case 11:
         // Actions 11 and 12 differ only in the flag byte sent, 1 for transport and 0 for
         // exchange.
         PacketSender2.getInstance().sendByteE((byte)1);
         return;
      case 12:
         PacketSender2.getInstance().sendByteE((byte)0);
         return;
      case 13:
         if(this.selectedItem == null) {
            return;
         }

         // Use and unequip both send the same typeId and type message.
         PacketSender2.getInstance().sendShortWithByte(this.selectedItem.typeId, this.selectedItem.type);
         GameMain.showMessage(GameStrings.pleaseWaitMessage);
         return;
      case 14:
         // Sends only when cooldown has run down to 0 or below, then sets it to 5 so repeated
         // presses are ignored until it drops again.
         if(cooldown <= 0) {
            PacketSender2.getInstance().sendConditionalItem(this.pendingKey, this.selectedItem.typeId, (short)arg, this.selectedItem.type);
            cooldown = 5;
            return;
         }
         break;
      case 15:
         // The message form for the upgrade command depends on the workshop kind: 18, 15, or
         // anything else.
         if(Workshop.kindStatic == 18) {
            PacketSender2.getInstance().sendUpgradeDial((byte)7, (short)0, (byte)0, (byte)0);
         } else if(Workshop.kindStatic == 15) {
            PacketSender2.getInstance().sendByteShortByteByte((byte)7, (short)0, (byte)0, (byte)0);
         } else {
            PacketSender2.getInstance().sendByteShortByteC((byte)7, (short)0, (byte)0);
         }
         break;
      case 16:
         // Builds a four-entry submenu; each entry uses action 17, whose arg becomes the first
         // byte of the request sent in case 17.
         ObjectList menu = new ObjectList();
         menu.add(new Widget(GameStrings.socketItemLabel, 17, 9, this));
         menu.add(new Widget(GameStrings.combineGemLabel, 17, 12, this));
         menu.add(new Widget(GameStrings.holePunchItemLabel, 17, 10, this));
         menu.add(new Widget(GameStrings.takeGemLabel, 17, 13, this));
         GameMain.mapOverlay.showOptions(menu, 2, GameStrings.menuLabel);
         return;
      case 17:
         PacketSender2.getInstance().sendByteShortByteC((byte)arg, (short)0, (byte)0);
      }

   }

   /**
    * Looks up the item at index sharedCache, makes it selectedItem and returns its default options
    * for the current key, restyling the preview as it goes.
    */
   public final ObjectList getSelectedList() {
      ObjectList options = null;
      ItemTemplate item;
      if((item = (ItemTemplate)this.items.get(this.sharedCache)) != null) {
         this.selectedItem = item;
         if(!this.canAct) {
            return null;
         }

         options = this.selectedItem.getDefaultOptions(this.pendingKey);
         // Previews the item: key 103 swaps the face, 112 the hat, and 105, 113 and 114 apply the
         // item's extraEffects palette.
         if(this.pendingKey == 103) {
            this.setSprite(7, this.selectedItem.itemId);
         } else if(this.pendingKey == 112) {
            this.setSprite(6, this.selectedItem.itemId);
         } else if(this.pendingKey == 105 || this.pendingKey == 113 || this.pendingKey == 114) {
            applyPalette(7, this.selectedItem.extraEffects);
         }
      } else if(this.pendingKey == 103) {
         this.setSprite(7, GameScreen3.localPlayer.chatButton);
      } else if(this.pendingKey == 112) {
         this.setSprite(6, GameScreen3.localPlayer.ownerId);
      } else if(this.pendingKey == 105) {
         applyPalette(-1, (short[])null);
      }

      return options;
   }

   /**
    * Key 101 marks the grid cell of the item matching pendingItem by type and typeId.
    */
   public final void drawItemExtras(Painter painter, ItemTemplate item, int x, int y) {
      if(pendingItem != null && item.type == pendingItem.type && item.typeId == pendingItem.typeId && this.pendingKey == 101) {
         painter.drawImage(PanelRenderer.panelImage18, x, y, 40);
      }

   }

   public final void drawExtras(Painter painter, int x, int y) {
      // Key 102 draws one effect for each marker slot the player has, showing the selected item's
      // wear in its own subType slot instead of the player's marker there.
      if(this.pendingKey == 102) {
         if(GameScreen3.localPlayer.markers != null) {
            int slot = 0;

            while(true) {
               if(slot >= GameScreen3.localPlayer.markers.length) {
                  // After the slot loop, one more effect with id 0 and slot 100 is drawn at the
                  // same position.
                  ItemSprite.drawEffect(painter, (short)0, 100, x, y, 0, 0);
                  break;
               }

               if(this.selectedItem != null && slot == this.selectedItem.subType) {
                  ItemSprite.drawEffect(painter, this.selectedItem.wear, this.selectedItem.subType, x, y, 0, 0);
               } else {
                  ItemSprite.drawEffect(painter, GameScreen3.localPlayer.markers[slot], slot, x, y, 0, 0);
               }

               ++slot;
            }
         }
      } else if(this.pendingKey == 103 || this.pendingKey == 105 || this.pendingKey == 112 || this.pendingKey == 113 || this.pendingKey == 114) {
         // Preview keys draw the shared sprite's base and body 4 pixels below the given point.
         sprite.drawBase(painter, x, y + 4);
         sprite.drawBody(painter, x, y + 4, true);
      }

   }

   /**
    * Finds the first item matching both typeId and type and turns it into an owned entry; if none
    * matches nothing changes.
    */
   public final void onEvent(short typeId, byte type) {
      int index = 0;

      while(true) {
         ItemTemplate item;
         if(index < this.items.size()) {
            if((item = (ItemTemplate)this.items.get(index)).type != type || item.typeId != typeId) {
               ++index;
               continue;
            }
         } else {
            return;
         }

         // Zeroing both prices is what onHide and the price prompts treat as owned.
         item.extra = 0;
         item.minLevel = 0;
         item.entries.clear();
         item.insertLine(GameStrings.ownedLabel, (byte)1);
         item.textDirty = true;
         // Rebuilds the description only when there is text to add, after the owned line.
         if(item.text != null && item.text.length() > 0) {
            item.addText(item.text);
         }

         item.variant = 1;
         return;
      }
   }

   /**
    * Relabels every owned item, meaning both prices are 0, as equipped or owned for the current
    * key, then refreshes the selection options and the preview.
    */
   public final void onHide() {
      int index;
      short equippedId;
      ItemTemplate item;
      if(this.pendingKey == 103 || this.pendingKey == 112) {
         // Key 103 compares items to the player's face id and key 112 to the hat id.
         equippedId = GameScreen3.localPlayer.chatButton;
         if(this.pendingKey == 112) {
            equippedId = GameScreen3.localPlayer.ownerId;
         }

         for(index = 0; index < this.items.size(); ++index) {
            if((item = (ItemTemplate)this.items.get(index)).extra == 0 && item.minLevel == 0) {
               item.entries.clear();
               if(item.itemId == equippedId) {
                  item.insertLine(GameStrings.equippedLabel, (byte)4);
                  item.variant = 4;
               } else {
                  item.insertLine(GameStrings.ownedLabel, (byte)1);
                  item.variant = 1;
               }
            }
         }
      } else {
         int slot;
         if(this.pendingKey == 102) {
            for(index = 0; index < this.items.size(); ++index) {
               if((item = (ItemTemplate)this.items.get(index)).extra == 0 && item.minLevel == 0) {
                  // Key 102 matches each item to the marker slot named by its subType and counts
                  // it as equipped when its wear equals that slot's marker.
                  for(slot = 0; GameScreen3.localPlayer.markers != null && slot < GameScreen3.localPlayer.markers.length; ++slot) {
                     if(item.subType == slot) {
                        item.entries.clear();
                        if(item.wear == GameScreen3.localPlayer.markers[slot]) {
                           item.variant = 4;
                           item.insertLine(GameStrings.equippedLabel, (byte)4);
                        } else {
                           item.variant = 1;
                           item.insertLine(GameStrings.ownedLabel, (byte)1);
                        }
                     }
                  }
               }
            }
         } else if(this.pendingKey == 105 || this.pendingKey == 113) {
            // Keys 105 and 113 treat an item as equipped when its typeId equals Player.lastHitId;
            // key 114 and other keys get no relabel here.
            for(index = 0; index < this.items.size(); ++index) {
               if((item = (ItemTemplate)this.items.get(index)).extra == 0 && item.minLevel == 0) {
                  item.entries.clear();
                  if(item.typeId == Player.lastHitId) {
                     item.insertLine(GameStrings.equippedLabel, (byte)4);
                     item.variant = 4;
                     item.textDirty = true;
                     if(item.text.length() > 0) {
                        item.addText(item.text);
                     }
                  } else {
                     item.insertLine(GameStrings.ownedLabel, (byte)1);
                     item.variant = 1;
                     item.textDirty = true;
                     if(item.text.length() > 0) {
                        item.addText(item.text);
                     }
                  }
               }
            }
         }
      }

      // Re-running getSelectedList also resets the preview to the highlighted item or to the
      // player's own look.
      this.setList(this.getSelectedList());
   }

   /**
    * Mode -1 copies the whole look from the local player, mode 7 sets only the face and restarts
    * its frames, mode 6 sets only the hat, and other modes do nothing.
    */
   private void setSprite(int mode, int value) {
      if(mode == -1) {
         if(GameScreen3.localPlayer != null) {
            sprite.setHatId(GameScreen3.localPlayer.ownerId);
            sprite.setFaceId(GameScreen3.localPlayer.chatButton);
            sprite.frameCount = GameScreen3.localPlayer.hunger;
            sprite.thirst = GameScreen3.localPlayer.thirst;
            sprite.mood = GameScreen3.localPlayer.mood;
            sprite.idleFrames = GameScreen3.localPlayer.idleFrames;
            sprite.frameIndex = 0;
            sprite.subFrame = 0;
            sprite.refreshAppearance();
         }
      } else if(mode == 7) {
         sprite.setFaceId((short)value);
         // Remembered so onUpdate can tell when face 772 is shown.
         this.spriteId = (short)value;
         sprite.frameIndex = 0;
         sprite.subFrame = 0;
      } else if(mode == 6) {
         sprite.setHatId((short)value);
      }

   }

   /**
    * Stores the palette in GameHelper.packetBuffer and resets the sprite to the player's look; any
    * mode other than -1 then adds the palette's wearing delta on top, so each preview starts from
    * the player's own appearance rather than the previous preview.
    */
   private static void applyPalette(int mode, short[] palette) {
      GameHelper.packetBuffer = palette;
      if(GameScreen3.localPlayer != null) {
         sprite.setHatId(GameScreen3.localPlayer.ownerId);
         sprite.setFaceId(GameScreen3.localPlayer.chatButton);
         sprite.frameCount = GameScreen3.localPlayer.hunger;
         sprite.thirst = GameScreen3.localPlayer.thirst;
         sprite.mood = GameScreen3.localPlayer.mood;
         sprite.stance = GameScreen3.localPlayer.inventoryButton;
         sprite.frameIndex = 0;
         sprite.subFrame = 0;
         sprite.idleFrames = GameScreen3.localPlayer.idleFrames;
         sprite.refreshAppearance();
      }

      if(mode != -1) {
         sprite.applyWearingDelta(palette);
         // Idle frames are copied again after the delta is applied.
         sprite.idleFrames = GameScreen3.localPlayer.idleFrames;
         sprite.refreshAppearance();
      }

   }

   public final Widget getActiveButton() {
      // Key 6 exposes the upgrade command, key 111 the submenu command, and every other key has no
      // extra button.
      if(this.pendingKey == 6) {
         return blockCommand;
      } else {
         return this.pendingKey == 111?ownerCommand:null;
      }
   }

   public final void onUpdate() {
      if((this.pendingKey == 103 || this.pendingKey == 105 || this.pendingKey == 112 || this.pendingKey == 113 || this.pendingKey == 114) && sprite != null) {
         // Blink phase flips every 100 frames, for example on frames 100, 200 and 300.
         if(GameMain.frameCounter % 100 == 0) {
            if(sprite.blinkPhase == 1) {
               sprite.blinkPhase = 0;
            } else {
               sprite.blinkPhase = 1;
            }
         }

         // face 772 cycles through three consecutive ids
         if(this.pendingKey == 103 && this.spriteId == 772 && GameMain.frameCounter % 60 == 0) {
            // With animStep 0, 1, 2, 3 the face goes 772, 773, 774, then 772 again, one step every
            // 60 frames.
            sprite.setFaceId((short)(this.spriteId + this.animStep % 3));
            // Only the frame index is restarted here, unlike setSprite mode 7, which also restarts
            // subFrame.
            sprite.frameIndex = 0;
            ++this.animStep;
         }
      }

   }

   /**
    * Drops all static widgets and the shared sprite; initSprite must run again before any preview
    * key draws or restyles the sprite.
    */
   public static void clears() {
      actionSlot0 = null;
      actionSlot1 = null;
      actionSlot2 = null;
      actionSlot3 = null;
      actionSlot4 = null;
      actionSlot5 = null;
      actionSlot6 = null;
      actionSlot7 = null;
      blockCommand = null;
      ownerCommand = null;
      sprite = null;
   }

   public static void initSprite() {
      sprite = new Character2();
   }

   public static void cinitclone() {
      // Registers 35 in IntList before creating the shared sprite.
      IntList.add(35);
      initSprite();
   }

   static {
      // Runs once when the class loads, registering it and creating the shared sprite.
      Static.regClass(82);
      cinitclone();
   }
}
