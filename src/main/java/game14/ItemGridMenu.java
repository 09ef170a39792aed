/*
 * Builds an item grid sized by `LocalPlayer.spareRange` whose buttons carry numeric action codes
 * back to `onPress`, which runs take, discard and quantity-entry flows. Item operations go out
 * through `PacketSender2.sendChestItem` with an operation code, the selected item's `typeId` and
 * category, and a quantity. `buildItems` reads the cursor's entry from
 * `LocalPlayer.enemyEntities`, makes it the selection and returns its `getBuyList` as the actions.
 * The button fields are static and shared by all instances until `clears` nulls them.
 */
package game14;

public final class ItemGridMenu extends ItemGrid {
   static {
      Static.regClass(81);
      cinitclone();
   }

   public static Button firstButton;
   public static Button detailsButton;
   public static Button splitButton;
   public static Button backButton;
   public static Button spareButton;
   public static Button closeButton;

   public ItemGridMenu(String title, ObjectList itemList, int offsetX) {
      super(title, itemList, LocalPlayer.spareRange, offsetX);
      this.kind = 7;
      // Each construction replaces the shared `backButton`, which carries action 8.
      backButton = new Button(TextResources.Expand, 8, this);
   }

   public final void onPress(int action, int arg) {
      switch(action) {
      case 2:
         if(this.selectedItem == null) {
            return;
         }

         // The confirmation shows count and name, and its button sends action 3 back here with
         // argument 1.
         GameCanvas.showDialogWithButton(TextUtil.format(TextResources.DiscardConfirmMessage, new String[]{(new StringBuffer()).append(this.selectedItem.count).toString(), this.selectedItem.baseName}), new Button(TextResources.Discard, 3, 1, this), true);
         return;
      case 3:
         if(this.selectedItem == null) {
            return;
         }

         PacketSender2.getInstance().sendChestItem((byte)4, this.selectedItem.typeId, this.selectedItem.category, 1);
         return;
      case 4:
         if(this.selectedItem == null) {
            return;
         }

         PacketSender2.getInstance().sendChestItem((byte)2, this.selectedItem.typeId, this.selectedItem.category, 1);
         return;
      case 5:
         GameCanvas.closePopups();
         if(this.selectedItem == null) {
            return;
         }

         // A single item is sent at once; larger stacks open a text box whose Pickup button
         // returns action 6.
         if(this.selectedItem.count == 1) {
            PacketSender2.getInstance().sendChestItem((byte)2, this.selectedItem.typeId, this.selectedItem.category, 1);
            return;
         } else {
            this.quantityField = GameCanvas.createTextBox(TextResources.EnterQuantityMessage, new Button(TextResources.Pickup, 6, 0, this), this.selectedItem.displayName);
         }

         GameCanvas.subPopup = this.quantityField;
         return;
      case 6:
         if(this.selectedItem == null) {
            return;
         }

         // Unparsable or negative input becomes 1, and zero passes through; "abc" or "-3" give 1,
         // and "50" against a stack of 20 gives 20.
         int quantity = 1;

         try {
            if((quantity = Integer.parseInt(this.quantityField.inputField.getText())) < 0) {
               quantity = 1;
            }
         } catch (Exception e) {
            quantity = 1;
         }

         Item stored;
         // If the item is no longer found, nothing is sent and the popup stays open.
         if((stored = Item.findItem(this.selectedItem.category, this.selectedItem.typeId, LocalPlayer.enemyEntities)) != null) {
            // never take more than the stack holds
            if(quantity > stored.count) {
               quantity = stored.count;
            }

            GameCanvas.closePopups();
            PacketSender2.getInstance().sendChestItem((byte)2, this.selectedItem.typeId, this.selectedItem.category, quantity);
         }

         return;
      case 7:
         LocalPlayer.broadcastEnemies();
         return;
      case 8:
         PacketSender2.getInstance().sendChestItem((byte)5, (short)0, (byte)0, 0);
         return;
      case 9:
         ObjectList menu;
         (menu = new ObjectList()).add(backButton);
         menu.add(splitButton);
         menu.add(closeButton);
         GameCanvas.menuControllerAlt.showMenu(menu, 2, TextResources.Menu);
         return;
      case 10:
         ObjectList itemMenu;
         if((itemMenu = this.buildItems()) != null) {
            GameCanvas.menuControllerAlt.showMenu(itemMenu, 2, TextResources.Menu);
         }

         return;
      case 11:
         if(this.selectedItem == null) {
            return;
         }

         // A single item is taken directly; otherwise the player picks All (action 12, argument 0)
         // or Quantity (action 5).
         if(this.selectedItem.count == 1) {
            PacketSender2.getInstance().sendChestItem((byte)2, this.selectedItem.typeId, this.selectedItem.category, 1);
         } else {
            ObjectList choices = new ObjectList();
            choices.add(new Button(TextResources.All, 12, 0, this));
            choices.add(new Button(TextResources.Quantity, 5, 0, this));
            GameCanvas.showInputDialog((new StringBuffer(String.valueOf(TextResources.TakeAmountMessage))).append(this.selectedItem.displayName).toString(), choices, this.selectedItem.baseName);
         }

         return;
      case 12:
         if(this.selectedItem == null) {
            return;
         }

         // Only argument 0 sends the whole stack, but popups close either way.
         if(arg == 0) {
            PacketSender2.getInstance().sendChestItem((byte)2, this.selectedItem.typeId, this.selectedItem.category, this.selectedItem.count);
         }

         GameCanvas.closePopups();
         return;
      // Falls through into the empty default.
      case 13:
         LocalPlayer.broadcastEnemyNpcs();
      default:
      }
   }

   public final ObjectList buildItems() {
      ObjectList actions = null;
      Item item;
      // The cursor indexes `LocalPlayer.enemyEntities`, not `items`; on no entry the old selection
      // stays and null is returned, which `setItems` treats as no actions.
      if((item = (Item)LocalPlayer.enemyEntities.get(this.state)) != null) {
         this.selectedItem = item;
         actions = this.selectedItem.getBuyList();
      }

      return actions;
   }

   public final Button getTarget() {
      return backButton;
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.add(83);
      initStatics();
   }

   /**
    * Only the button statics are nulled here; the inherited statics are reset by
    * `ItemGrid.clears`.
    */
   public static void clears() {
      firstButton = null;
      detailsButton = null;
      splitButton = null;
      backButton = null;
      spareButton = null;
      closeButton = null;
   }
}
