/*
 * Shop and inventory panel. initButtons builds button widgets, each tagged with an action code,
 * and onRelease dispatches those codes. Many actions open a dialog or input box whose own button
 * carries the next code. For example, 26 opens a quantity prompt firing 8, 8 shows a confirmation
 * firing 9, and 9 sends the request. Static state links the steps: quantity set in 8 is sent in 9,
 * and selectedItems filled by the quick-sell filters is sent by applySelected. getTabItems and
 * selectItem tie the highlighted row to selectedItem and its menu.
 */
package unnamed;

public final class ShopPanel extends ItemGridPanel2 {
   /**
    * Chooses which button set initButtons builds and is passed to setSlot in getTabItems. With 7,
    * selectItem matches on itemId; with any other value it matches on typeId.
    */
   private byte tabType;
   public Widget tabButtonA;
   public Widget tabButtonB;
   public Widget tabButtonC;
   public Widget sortButton;
   public Widget sellButton;
   public Widget buyButtonA;
   public Widget buyButtonB;
   public Widget closeButton;
   private Widget upgradeButton;
   private Widget equipButton;
   public Widget repairButton;
   public Widget prevPageButton;
   public Widget nextPageButton;
   public Widget extraTabButton;
   private Widget unequipButton;
   private Widget extraActionButton;
   public Widget tabButtonD;
   /**
    * These three widgets are static, so they are shared by every panel, and each default-branch
    * initButtons call replaces them.
    */
   public static Widget sellPriceAction;
   public static Widget sellAllAction;
   private static Widget confirmButton;
   /**
    * Pricing inputs for the sell confirmation in action 8: unitPrice and maxPrice apply to
    * category2 3 items, and priceMultiplier applies to all other items.
    */
   public static short unitPrice;
   public static short maxPrice;
   public static short priceMultiplier;
   /**
    * Written by action 8 and read by action 9, so the request sends the amount that was checked
    * when the confirmation was built.
    */
   private static short quantity;
   /**
    * Filled by selectSellable or selectUsable and read by applySelected.
    */
   private static ObjectList selectedItems;
   public static int selectedBonus;

   static {
      Static.regClass(83);
      initStatics();
   }

   public static void initState() {
      quantity = 1;
      selectedItems = new ObjectList((byte)0);
      selectedBonus = 0;
   }

   public static void initStatics() {
      Loader.addValue(34);
      initState();
   }

   public ShopPanel(String title, ObjectList itemList, byte type, int mode) {
      super(title, itemList, Hero.maxCarry, mode);
      this.tabType = type;
      this.kind = 0;
   }

   public final void setTabType(byte type) {
      this.tabType = type;
   }

   /**
    * Each widget carries the action code that onRelease receives, and the optional third int is
    * the arg passed with it. Tabs 7 and 6 get use and take-off buttons (34/35 send pet requests,
    * 32/33 send typed on/off), tab 4 only gets use, tab 5 gets sell buttons, and any other tab
    * gets the full set.
    */
   public final void initButtons() {
      (new StringBuffer("init tab type ")).append(this.tabType);
      if (this.tabType == 7) {
         this.tabButtonA = new Widget(TextResources.textUse, 34, this);
         this.tabButtonD = new Widget(TextResources.textTakeOff, 35, this);
         this.primaryButton = new Widget(TextResources.textSelect, 10, this);
      } else if (this.tabType == 6) {
         this.tabButtonA = new Widget(TextResources.textUse, 32, this);
         this.tabButtonD = new Widget(TextResources.textTakeOff, 33, this);
         this.primaryButton = new Widget(TextResources.textSelect, 10, this);
      } else if (this.tabType == 4) {
         this.tabButtonA = new Widget(TextResources.textUse, 0, this);
         this.primaryButton = new Widget(TextResources.textSelect, 10, this);
      } else if (this.tabType == 5) {
         // The 29 button is kept in extraActionButton, and getTabItems appends it to tab 5's item
         // menu.
         this.extraTabButton = new Widget(TextResources.textSell, 27, this);
         this.primaryButton = new Widget(TextResources.textSelect, 10, this);
         this.extraActionButton = new Widget(TextResources.textSellBery, 29, this);
      } else {
         this.tabButtonA = new Widget(TextResources.textUse, 0, this);
         this.tabButtonB = new Widget(TextResources.textShortcut, 1, this);
         this.tabButtonC = new Widget(TextResources.textUse, 7, this);
         this.sellButton = new Widget(TextResources.textSell, 26, 0, this);
         this.sortButton = new Widget(TextResources.textRemove, 26, 1, this);
         this.closeButton = new Widget(TextResources.textQuickSell, 17, this);
         this.buyButtonA = new Widget(TextResources.textCutInto, 11, 0, this);
         this.buyButtonB = new Widget(TextResources.textCutInto, 21, 0, this);
         this.primaryButton = new Widget(TextResources.textSelect, 10, this);
         new Widget(TextResources.textUpgrade, 18, this);
         this.upgradeButton = new Widget(TextResources.textAutoCut, 19, this);
         this.equipButton = new Widget(TextResources.textCutAllMaterial, 28, 0, this);
         this.unequipButton = new Widget(TextResources.textCutAllStone, 28, 1, this);
         this.repairButton = new Widget(TextResources.textFunctions, 23, this);
         this.prevPageButton = new Widget(TextResources.textSelect, 24, this);
         this.nextPageButton = new Widget(TextResources.textSelect, 25, this);
         sellPriceAction = new Widget(TextResources.textWhite, 14, this);
         sellAllAction = new Widget(TextResources.textWhiteGreen, 15, this);
         confirmButton = new Widget(TextResources.textSell, 16, this);
         this.secondaryButton = new Widget(TextResources.textAddWord, 31, this);
      }
   }

   /**
    * The loop lets case 26 change action to 8 and continue, re-dispatching without recursion.
    * Every other path returns, or breaks out to the return after the switch.
    */
   public final void onRelease(int action, int arg) {
      while(true) {
         ObjectList list;
         switch(action) {
         case 0:
            // Only category2 4 and 8 items react to use.
            if (selectedItem != null && (selectedItem.category2 == 4 || selectedItem.category2 == 8)) {
               selectedItem.onRelease();
            }
            return;
         case 1:
            list = new ObjectList();

            // Builds entries for shortcut indices 3 and 4, each firing action 2 with the index as
            // arg. The label number depends on the input mode: with pointer events it is index+1
            // (4, 5), with key labels it comes from arrayKeyLabels, otherwise it is (index<<1)+1
            // (7, 9).
            for(int index = 3; index < 5; ++index) {
               Widget widget;
               if (MainCanvas.hasPointerEvents) {
                  widget = new Widget((new StringBuffer(String.valueOf(TextResources.textKeyPrefix))).append(" ").append(index + 1).toString(), 2, index, this);
               } else if (TextField2.useKeyLabels) {
                  widget = new Widget((new StringBuffer(String.valueOf(TextResources.textKeyPrefix))).append(" ").append(TextResources.arrayKeyLabels[index]).toString(), 2, index, this);
               } else {
                  widget = new Widget((new StringBuffer(String.valueOf(TextResources.textKeyPrefix))).append(" ").append((index << 1) + 1).toString(), 2, index, this);
               }

               list.add(widget);
            }

            MainCanvas.partyMenu.showList(list, 2, TextResources.textShortcut);
            return;
         case 2:
            // Only category2 4 items can be bound, into shortcut slot arg.
            if (selectedItem != null && selectedItem.category2 == 4) {
               Hero.setSlot(arg, (Object)null, selectedItem);
               GameScreen.countdown = 100;
            }
            return;
         case 7:
            if (selectedItem == null) {
               return;
            }

            MessageSender.getInstance().sendOpenWindow(selectedItem.itemId, selectedItem.category2);
            return;
         case 8:
            if (selectedItem == null) {
               return;
            }

            // Quantity defaults to 1. Category2 3 items always use 1. For other items, unparsable
            // or negative text becomes 1 and the value is capped at the stack size. The short cast
            // wraps large input, so 70000 becomes 4464 before the cap, and 0 is kept.
            quantity = 1;
            if (selectedItem.category2 != 3 && quantityInput != null) {
               try {
                  quantity = (short)Integer.parseInt(quantityInput.input.getText());
                  if (quantity < 0) {
                     quantity = 1;
                  }
               } catch (Exception e) {
                  quantity = 1;
               }

               if (quantity > selectedItem.quantity) {
                  quantity = selectedItem.quantity;
               }
            }

            if (arg == 0) {
               // Non-equipment price is quantity*priceMultiplier, so 5*20 gives 100. Equipment
               // uses 30+((sellType<<1)+maxDurability/10+1)*unitPrice: sellType 1, durability 45
               // and unitPrice 10 give 30+(2+4+1)*10=100, which is cut to maxPrice if maxPrice is
               // 80.
               int price = quantity * priceMultiplier;
               if (selectedItem.category2 == 3) {
                  price = 30 + ((selectedItem.sellType << 1) + selectedItem.maxDurability / 10 + 1) * unitPrice;
                  if (price > maxPrice) {
                     price = maxPrice;
                  }
               }

               MainCanvas.showDialogWithButton(Application.formatText(TextResources.msgSellConfirm, new String[]{(new StringBuffer(String.valueOf(quantity))).toString(), selectedItem.baseName, (new StringBuffer(String.valueOf(price))).toString(), TextResources.textBeri}), new Widget(TextResources.textSell, 9, 0, this), true);
            } else {
               MainCanvas.showDialogWithButton(Application.formatText(TextResources.msgRemoveConfirm, new String[]{(new StringBuffer()).append(quantity).toString(), selectedItem.baseName}), new Widget(TextResources.textRemove, 9, 1, this), true);
            }
            return;
         case 9:
            if (selectedItem == null) {
               return;
            }

            // arg becomes the request's first byte, so sell and remove differ only by it. The
            // quantity sent is the one stored by action 8.
            MessageSender.getInstance().sendByteShortByteShort((byte)arg, selectedItem.itemId, selectedItem.category2, quantity);
            MainCanvas.closeDialogs();
            return;
         case 10:
            ObjectList tabItems;
            // If no item is at the current index the break reaches the final return and no menu
            // opens.
            if ((tabItems = this.getTabItems()) != null) {
               MainCanvas.partyMenu.showList(tabItems, 2, TextResources.textDuel);
               return;
            }
            break;
         case 11:
            if (selectedItem == null) {
               return;
            }

            MessageSender.getInstance().sendChestList((byte)1, selectedItem.itemId, selectedItem.category2, 1);
            return;
         case 12:
            MainCanvas.closeDialogs();
            if (selectedItem == null) {
               return;
            }

            // A single item is sent at once. Larger stacks open a quantity box whose button fires
            // action 13.
            if (selectedItem.quantity == 1) {
               MessageSender.getInstance().sendChestList((byte)1, selectedItem.itemId, selectedItem.category2, 1);
               return;
            } else {
               quantityInput = MainCanvas.createInputBox(TextResources.msgEnterQuantity, new Widget(TextResources.textCutInto, 13, 0, this), selectedItem.displayName);
            }

            MainCanvas.popupDialog = quantityInput;
            return;
         case 13:
            if (selectedItem == null) {
               return;
            }

            int amount;
            try {
               // Parsed like action 8, but capped by the matching entry in Hero.itemList. If no
               // match is found nothing is sent and the dialogs stay open.
               amount = Integer.parseInt(quantityInput.input.getText());
               if (amount < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            Item match;
            if ((match = Item.findMatch(selectedItem.category2, selectedItem.itemId, Hero.itemList)) != null) {
               if (amount > match.quantity) {
                  amount = match.quantity;
               }

               MainCanvas.closeDialogs();
               MessageSender.getInstance().sendChestList((byte)1, selectedItem.itemId, selectedItem.category2, amount);
               return;
            }
            break;
         case 14:
            // Cases 14 and 15 fill selectedItems and show confirmButton, which fires 16 to send
            // them.
            selectSellable(items);
            return;
         case 15:
            selectUsable(items);
            return;
         case 16:
            applySelected();
            return;
         case 17:
            list = new ObjectList();
            list.add(sellPriceAction);
            list.add(sellAllAction);
            MainCanvas.partyMenu.showList(list, 2, TextResources.textQuickSell);
            return;
         case 18:
            if (selectedItem == null) {
               return;
            }

            MessageSender.getInstance().sendEquipSlot((byte)1, selectedItem.itemId, (byte)0);
            return;
         case 19:
            list = new ObjectList();
            list.add(new Widget(TextResources.textMainSuffix, 20, 1, this));
            list.add(new Widget(TextResources.textSubSuffix, 20, 2, this));
            list.add(new Widget(TextResources.textBoth, 20, 3, this));
            list.add(new Widget(TextResources.textOff, 20, 4, this));
            MainCanvas.showDialog(TextResources.msgAutoPutInChest, list, false);
            return;
         case 20:
            // arg 4 switches the setting off as 0. Args 1 and 3 call notifyItems, args 2 and 3
            // call notifyItemsRange, and the setting is saved before either runs.
            if (arg == 4) {
               Hero.tint = 0;
               ConfigSaver.save();
               MainCanvas.closeDialogs();
               return;
            }

            Hero.tint = (byte)arg;
            ConfigSaver.save();
            if (Hero.tint == 1 || Hero.tint == 3) {
               Hero.notifyItems();
            }

            if (Hero.tint == 2 || Hero.tint == 3) {
               Hero.notifyItemsRange();
            }

            MainCanvas.closeDialogs();
            return;
         case 21:
            if (selectedItem == null) {
               return;
            }

            // A single item is sent at once. Otherwise the dialog offers All (action 22 with arg 0
            // sends the whole stack) or Quantity (action 12).
            if (selectedItem.quantity == 1) {
               MessageSender.getInstance().sendChestList((byte)1, selectedItem.itemId, selectedItem.category2, 1);
            } else {
               ObjectList options;
               (options = new ObjectList()).add(new Widget(TextResources.textAll, 22, 0, this));
               options.add(new Widget(TextResources.textQuantity, 12, 0, this));
               MainCanvas.showNamedDialog((new StringBuffer(String.valueOf(TextResources.msgCutIntoAmount))).append(selectedItem.displayName).toString(), options, selectedItem.baseName);
            }
            return;
         case 22:
            if (selectedItem == null) {
               return;
            }

            // Any non-zero arg only closes the dialog.
            if (arg == 0) {
               MessageSender.getInstance().sendChestList((byte)1, selectedItem.itemId, selectedItem.category2, selectedItem.quantity);
            }

            MainCanvas.closeDialogs();
            return;
         case 23:
            (list = new ObjectList()).add(this.equipButton);
            list.add(this.unequipButton);
            list.add(this.upgradeButton);
            MainCanvas.partyMenu.showList(list, 2, TextResources.textDuel);
            return;
         case 24:
            (list = new ObjectList()).add(this.sortButton);
            MainCanvas.partyMenu.showList(list, 2, TextResources.textDuel);
            return;
         case 25:
            (list = new ObjectList()).add(this.sellButton);
            MainCanvas.partyMenu.showList(list, 2, TextResources.textDuel);
            return;
         case 26:
            // equipment skips the quantity prompt and goes straight to the confirmation
            if (selectedItem.category2 == 3) {
               action = 8;
               continue;
            }

            // Non-equipment items get a quantity box whose button fires action 8 with the same
            // arg, so sell or remove is kept across the prompt.
            if (arg == 0) {
               quantityInput = MainCanvas.createInputBox(TextResources.msgEnterQuantity, new Widget(TextResources.textSell, 8, 0, this), selectedItem.displayName);
            } else {
               quantityInput = MainCanvas.createInputBox(TextResources.msgEnterQuantity, new Widget(TextResources.textRemove, 8, 1, this), selectedItem.displayName);
            }

            MainCanvas.popupDialog = quantityInput;
            return;
         case 27:
            if (selectedItem == null) {
               return;
            }

            // Equipment is sold one at a time with request code 10 and this shop's id. Other items
            // prompt for an amount and fire action 30 with arg 1.
            if (selectedItem.category2 == 3) {
               MessageSender.getInstance().sendSellRequest((byte)10, this.shopId, selectedItem.itemId, selectedItem.category2, (short)1);
            } else {
               quantityInput = MainCanvas.createInputBox(TextResources.msgEnterQuantity, new Widget(TextResources.textSell, 30, 1, this), selectedItem.displayName);
               MainCanvas.popupDialog = quantityInput;
            }
            return;
         case 28:
            if (arg == 0) {
               Hero.notifyItems();
            }

            if (arg == 1) {
               Hero.notifyItemsRange();
            }

            return;
         case 29:
            // The beri amount prompt fires action 30 with arg 0.
            quantityInput = MainCanvas.createInputBox(TextResources.msgSellBeriQuestion, new Widget(TextResources.textSell, 30, 0, this), TextResources.textBeri);
            MainCanvas.popupDialog = quantityInput;
            return;
         case 30:
            try {
               amount = Integer.parseInt(quantityInput.input.getText());
               if (amount < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            // arg 0 sends the entered beri amount with item id 0 and category 4. Otherwise the
            // amount is sent for the selected item. Unparsable or negative input becomes 1.
            if (arg == 0) {
               MessageSender.getInstance().sendSellRequest((byte)10, this.shopId, (short)0, (byte)4, (short)amount);
            } else if (selectedItem != null) {
               MessageSender.getInstance().sendSellRequest((byte)10, this.shopId, selectedItem.itemId, selectedItem.category2, (short)amount);
            }
            return;
         case 31:
            // The notice appears on first use only. The flag is written to the SUB_SSITEM file so
            // later sessions skip it, and it is still set in memory if the write fails.
            if (MainCanvas.ssItemFlag == 0) {
               MainCanvas.showMessage(TextResources.msgNewCompareFeature);

               try {
                  MathUtil.writeFile("SUB_SSITEM", new byte[]{1});
               } catch (Exception e) {
                  e.printStackTrace();
               }

               MainCanvas.ssItemFlag = 1;
            }

            if (selectedItem == null) {
               return;
            }

            Item baseItem = (Item)GameWorld.localPlayer.viewWidth.get((new StringBuffer()).append(selectedItem.baseId).toString());
            // The button toggles. arg 0 compares at the base item's enhance level, labels the
            // button with the selected item's level and sets the next arg to 1. arg 1 resets the
            // bonus to 0, shows the plain comparison, labels the base level and sets the next arg
            // back to 0.
            if (arg == 0) {
               selectedBonus = baseItem.enhanceLevel;
               popupItems = Item.buildEnhanceComparison(selectedItem, selectedBonus);
               this.secondaryButton.label = (new StringBuffer("  +")).append(selectedItem.enhanceLevel).toString();
               this.secondaryButton.actionArg = 1;
            } else if (arg == 1) {
               selectedBonus = 0;
               popupItems = Item.buildComparison(selectedItem);
               this.secondaryButton.label = (new StringBuffer("  +")).append(baseItem.enhanceLevel).toString();
               this.secondaryButton.actionArg = 0;
            }
            break;
         case 32:
            // Cases 32 to 35 act on the item at the highlighted index status.
            Item itemOn = (Item)this.items.get(this.status);
            MessageSender.getInstance().sendTypedId((byte)2, (byte)1, itemOn.typeId);
            return;
         case 33:
            Item itemOff = (Item)this.items.get(this.status);
            MessageSender.getInstance().sendTypedId((byte)2, (byte)0, itemOff.typeId);
            return;
         case 34:
            Item petItem = (Item)this.items.get(this.status);
            MessageSender.getInstance().sendPet((byte)1, petItem.itemId);
            return;
         case 35:
            petItem = (Item)this.items.get(this.status);
            // Case 35 falls through to default, which returns.
            MessageSender.getInstance().sendPet((byte)0, petItem.itemId);
         default:
            return;
         }
         return;
      }
   }

   /**
    * Sends one request per selected item with code 0 and quantity 1. Code 0 is the same first byte
    * action 9 sends for a sale.
    */
   private static void applySelected() {
      for(int i = 0; i < selectedItems.size(); ++i) {
         Item item = (Item)selectedItems.get(i);
         MessageSender.getInstance().sendByteShortByteShort((byte)0, item.itemId, item.category2, (short)1);
      }

      MainCanvas.closeDialogs();
   }

   /**
    * Clearing first stops repeated picks from piling up. Only category2 3 items with sellType 0
    * and baseId from 0 to 5 qualify. If none qualify a message is shown instead of confirmButton.
    */
   private static void selectSellable(ObjectList candidates) {
      selectedItems.clear();

      for(int i = 0; i < candidates.size(); ++i) {
         Item item;
         if ((item = (Item)candidates.get(i)).category2 == 3 && item.sellType == 0 && item.baseId >= 0 && item.baseId <= 5) {
            selectedItems.add(item);
         }
      }

      if (selectedItems.size() > 0) {
         MainCanvas.showDialogWithButton((new StringBuffer(String.valueOf(TextResources.textWantSell))).append(selectedItems.size()).append(" ").append(TextResources.textItem).append(" ").append(TextResources.textWhite).append("?").toString(), confirmButton, true);
      } else {
         MainCanvas.showMessage(TextResources.msgNoWhiteItem);
      }
   }

   /**
    * Same filter as selectSellable, but sellType 1 items qualify too.
    */
   private static void selectUsable(ObjectList candidates) {
      selectedItems.clear();

      for(int i = 0; i < candidates.size(); ++i) {
         Item item;
         if ((item = (Item)candidates.get(i)).category2 == 3 && (item.sellType == 0 || item.sellType == 1) && item.baseId >= 0 && item.baseId <= 5) {
            selectedItems.add(item);
         }
      }

      if (selectedItems.size() > 0) {
         MainCanvas.showDialogWithButton((new StringBuffer(String.valueOf(TextResources.textWantSell))).append(selectedItems.size()).append(" ").append(TextResources.textItem).append(" ").append(TextResources.textWhiteGreen).append("?").toString(), confirmButton, true);
      } else {
         MainCanvas.showMessage(TextResources.msgNoWhiteGreenItem);
      }
   }

   /**
    * Makes the item at index status the selected one and asks it for its menu through
    * setSlot(tabType). Tab 0 also builds the comparison popup, and tab 5 appends
    * extraActionButton, creating the list if setSlot returned null. The result is null when no
    * item sits at status.
    */
   public final ObjectList getTabItems() {
      ObjectList result = null;
      Item current;
      if ((current = (Item)this.items.get(this.status)) != null) {
         this.selectedItem = current;
         result = this.selectedItem.setSlot(this.tabType);
         if (this.tabType == 0) {
            popupItems = Item.buildComparison(this.selectedItem);
         }

         if (this.tabType == 5) {
            if (result == null) {
               result = new ObjectList();
            }

            result.add(this.extraActionButton);
         }
      }

      return result;
   }

   /**
    * The +N button shows only for category2 3 items whose requiredTier equals the player's
    * idleTicks or is 0 or less, and whose enhance level differs from the stored base item. In
    * every other case an existing button is moved off-screen to -50,-50 with an empty label. A
    * tooltip 100 high with offset 20 puts it at menuY+70.
    */
   public final void updateLabel() {
      selectedBonus = 0;
      if (this.selectedItem != null && this.selectedItem.category2 == 3 && (this.selectedItem.requiredTier == GameWorld.localPlayer.idleTicks || this.selectedItem.requiredTier <= 0)) {
         Item baseItem = (Item)GameWorld.localPlayer.viewWidth.get((new StringBuffer()).append(this.selectedItem.baseId).toString());
         if (this.selectedItem != null && baseItem != null && this.selectedItem.enhanceLevel != baseItem.enhanceLevel) {
            this.secondaryButton = new Widget(TextResources.textAddWord, 31, 0, this);
            int offsetY = this.selectedItem.tooltipHeight - this.selectedItem.tooltipOffset;
            this.secondaryButton.configure(this.menuX + this.selectedItem.tooltipWidth - 10, this.menuY + offsetY - 10, InterfaceRenderer.glyphSet116, (new StringBuffer("  +")).append(baseItem.enhanceLevel).toString());
         } else if (this.secondaryButton != null) {
            this.secondaryButton.configure(-50, -50, InterfaceRenderer.glyphSet116, "");
         }
      } else {
         if (this.secondaryButton != null) {
            this.secondaryButton.configure(-50, -50, InterfaceRenderer.glyphSet116, "");
         }

      }
   }

   /**
    * The row count is (count-1)/columns+1, so 10 items in 4 columns give 9/4+1=3 rows. Because
    * integer division truncates toward zero, a count of 0 still gives 1 row. The row count times
    * MenuPanel.unusedA, minus innerHeight plus visibleRows, becomes the scroller's value.
    */
   public final void onEvent(int value) {
      this.count = value;
      value = ((this.count - 1) / columns + 1) * MenuPanel.unusedA - this.innerHeight + this.visibleRows;
      this.scrollBar = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, value, true);
      this.hint.place(this.titleX + this.innerWidth + this.visibleRows, this.titleY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
   }

   /**
    * Marks matching items with sellType 1 and all others with 0, and status ends on the last
    * match. If nothing matches, status keeps its old value. The menu is then rebuilt through
    * getTabItems.
    */
   public final void selectItem(short id) {
      (new StringBuffer("Use ")).append(id).append(" size Shop ").append(this.items.size());

      for(int i = 0; i < this.items.size(); ++i) {
         Item item = (Item)this.items.get(i);
         if (this.tabType == 7) {
            if (item.itemId == id) {
               this.status = i;
               item.sellType = 1;
            } else {
               item.sellType = 0;
            }
         } else if (item.typeId == id) {
            this.status = i;
            item.sellType = 1;
         } else {
            item.sellType = 0;
         }
      }

      this.idle = false;
      this.setItems(this.getTabItems());
   }

   /**
    * After this, selectSellable, selectUsable and applySelected need initState to run again,
    * because selectedItems is null.
    */
   public static void clears() {
      sellPriceAction = null;
      sellAllAction = null;
      confirmButton = null;
      unitPrice = 0;
      maxPrice = 0;
      priceMultiplier = 0;
      quantity = 0;
      selectedItems = null;
      selectedBonus = 0;
   }
}
