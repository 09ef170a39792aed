/*
 * Turns grid actions into dialogs, popup menus and item packets for the list in Player.allies.
 * onRelease dispatches on an action code. The dialogs it opens hold ActionButtons created with
 * this grid and a further code, so taking part of a stack passes through codes 11, 5 and 6 in
 * separate calls. loadMenuItems picks the selected item by the grid's status index, and the static
 * buttons are shared by all instances.
 */
package game26;

public final class ItemActionGrid extends ItemGrid {
   public static ActionButton closeButton;
   public static ActionButton dropButton;
   public static ActionButton splitButton;
   public static ActionButton infoButton;
   public static ActionButton extraButton;
   public static ActionButton moveButton;

   /**
    * The cell count comes from Player.minUnits, not from the list length. Kind 7 stops
    * ItemGrid.render drawing buff icons, which it does only for kind 0. Each construction replaces
    * the shared infoButton.
    */
   public ItemActionGrid(String label, ObjectList items, int centerX) {
      super(label, items, Player.minUnits, centerX);
      this.kind = 7;
      infoButton = new ActionButton(Strings.expandLabel, 8, this);
   }

   public final void onRelease(int action, int arg) {
      switch(action) {
      case 2:
         if (this.selectedItem == null) {
            return;
         }

         // The confirm button carries code 3, which sends the request.
         PirateGame.openDialog(StringUtil.format(Strings.removeConfirmQuestion, new String[]{(new StringBuffer()).append(this.selectedItem.quantity).toString(), this.selectedItem.baseName}), new ActionButton(Strings.removeLabel, 3, 1, this), true);
         return;
      case 3:
         if (this.selectedItem == null) {
            return;
         }

         PacketSender2.getInstance().sendByteShortByteInt((byte)4, this.selectedItem.id, this.selectedItem.type, 1);
         return;
      case 4:
         if (this.selectedItem == null) {
            return;
         }

         PacketSender2.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
         return;
      case 5:
         // Dialogs close even when nothing is selected.
         PirateGame.closeAllDialogs();
         if (this.selectedItem == null) {
            return;
         }

         // Single units are sent at once. Larger stacks get a quantity prompt whose button carries
         // code 6; the prompt is kept so that code 6 can read it.
         if (this.selectedItem.quantity == 1) {
            PacketSender2.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
            return;
         } else {
            this.qualityField = PirateGame.openDialog(Strings.enterQuantityMessage, new ActionButton(Strings.pickUpLabel, 6, 0, this), this.selectedItem.displayName);
         }

         PirateGame.overlayDialog = this.qualityField;
         return;
      case 6: {
         if (this.selectedItem == null) {
            return;
         }

         int count;

         // Unparseable or negative input becomes 1, while zero passes through.
         try {
            if ((count = Integer.parseInt(this.qualityField.inputField.getText())) < 0) {
               count = 1;
            }
         } catch (Exception e) {
            count = 1;
         }

         InventoryItem held;
         // The count is capped at the quantity held, so typing 50 with 12 held sends 12. If the
         // item is gone, nothing is sent and the prompt stays open.
         if ((held = InventoryItem.findItem(this.selectedItem.type, this.selectedItem.id, Player.allies)) != null) {
            if (count > held.quantity) {
               count = held.quantity;
            }

            PirateGame.closeAllDialogs();
            PacketSender2.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.id, this.selectedItem.type, count);
            return;
         }
         break;
      }
      case 7:
         Player.healEnemies();
         return;
      case 8:
         PacketSender2.getInstance().sendByteShortByteInt((byte)5, (short)0, (byte)0, 0);
         return;
      case 9: {
         ObjectList menu;
         (menu = new ObjectList()).add(infoButton);
         menu.add(splitButton);
         menu.add(moveButton);
         PirateGame.popupMenu.showMenu(menu, 2, Strings.menuLabel);
         return;
      }
      case 10: {
         ObjectList menu;
         if ((menu = this.loadMenuItems()) != null) {
            PirateGame.popupMenu.showMenu(menu, 2, Strings.menuLabel);
            return;
         }
         break;
      }
      case 11: {
         if (this.selectedItem == null) {
            return;
         }

         // Larger stacks get a choice between all (code 12) and a typed quantity (code 5).
         if (this.selectedItem.quantity == 1) {
            PacketSender2.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.id, this.selectedItem.type, 1);
            return;
         }

         ObjectList menu = new ObjectList();
         menu.add(new ActionButton(Strings.allLabel, 12, 0, this));
         menu.add(new ActionButton(Strings.quantityLabel, 5, 0, this));
         PirateGame.openDialog((new StringBuffer(String.valueOf(Strings.takeHowManyPrompt))).append(this.selectedItem.displayName).toString(), menu, this.selectedItem.baseName);
         return;
      }
      case 12:
         if (this.selectedItem == null) {
            return;
         }

         // Only arg 0 sends the whole stack, but dialogs close for any arg.
         if (arg == 0) {
            PacketSender2.getInstance().sendByteShortByteInt((byte)2, this.selectedItem.id, this.selectedItem.type, this.selectedItem.quantity);
         }

         PirateGame.closeAllDialogs();
         return;
      case 13:
         Player.healUnitsEnemy();
         break;
      default:
         break;
      }
   }

   /**
    * Reads index status from Player.allies rather than from items, stores that item as
    * selectedItem and returns its drop options. An empty slot returns null and keeps the previous
    * selection. setMenuItems appends the primary button to the returned list.
    */
   public final ObjectList loadMenuItems() {
      ObjectList extraOptions = null;
      InventoryItem item;
      if ((item = (InventoryItem)Player.allies.get(this.status)) != null) {
         this.selectedItem = item;
         extraOptions = this.selectedItem.getDropItems();
      }

      return extraOptions;
   }

   public final ActionButton getOverlay() {
      return infoButton;
   }

   public static void clears() {
      closeButton = null;
      dropButton = null;
      splitButton = null;
      infoButton = null;
      extraButton = null;
      moveButton = null;
   }

   public static void initButtons() {
   }

   public static void cinitclone() {
      StaticInit.mark(83);
      initButtons();
   }

   static {
      // Registers the class and runs the static setup on first load.
      Static.regClass(81);
      cinitclone();
   }
}
