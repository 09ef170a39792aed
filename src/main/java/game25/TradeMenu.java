/*
 * Item grid of kind 7 over Player.tick slots that turns each action code passed to onRelease into
 * a dialog, a menu or a sendChestEntry call on PacketSender3. Selecting a slot runs
 * createItemList, which takes the item at status from Player.inventory, stores it as selectedItem
 * and returns its targets as the actions. Most cases act on that stored item and return early when
 * none is selected. Multi-step flows chain through widgets built with this menu and a follow-up
 * code, such as 2 to 3, 11 to 12, or 5 to 6.
 */
package game25;

public final class TradeMenu extends ItemMenu {
   public static Widget infoButton;
   public static Widget useButton;
   public static Widget equipButton;
   public static Widget closeButton;
   public static Widget dropButton;
   public static Widget cancelButton;

   public TradeMenu(String label, ObjectList items, int offset) {
      super(label, items, Player.tick, offset);
      this.kind = 7;
      // Carries action 8, which sends entry code 5 with zero id, kind and count.
      closeButton = new Widget(GameText.expandLabel, 8, this);
   }

   public final void onRelease(int action, int choice) {
      switch(action) {
      case 2:
         if (this.selectedItem == null) {
            return;
         }

         // Asks for confirmation with the count and base name filled in; confirming comes back as
         // action 3.
         GameMain.showDialogWithButton(TextUtil.format(GameText.removeConfirmQuestion, new String[]{new StringBuffer().append(this.selectedItem.count).toString(), this.selectedItem.baseName}), new Widget(GameText.removeLabel, 3, 1, this), true);
         return;
      case 3:
         if (this.selectedItem == null) {
            return;
         }

         PacketSender3.getInstance().sendChestEntry((byte)4, this.selectedItem.itemId, this.selectedItem.kind, 1);
         return;
      case 4:
         if (this.selectedItem == null) {
            return;
         }

         PacketSender3.getInstance().sendChestEntry((byte)2, this.selectedItem.itemId, this.selectedItem.kind, 1);
         return;
      case 5:
         GameMain.closeAllDialogs();
         if (this.selectedItem == null) {
            return;
         }

         // A single item needs no quantity and is sent at once; otherwise a text input opens whose
         // button leads to action 6.
         if (this.selectedItem.count == 1) {
            PacketSender3.getInstance().sendChestEntry((byte)2, this.selectedItem.itemId, this.selectedItem.kind, 1);
            return;
         } else {
            this.dialog = GameMain.createTextInput(GameText.enterQuantityMessage, new Widget(GameText.pickUpLabel, 6, 0, this), this.selectedItem.displayName);
         }

         // Kept in dialog so action 6 can read the typed text back.
         GameMain.overlayDialog = this.dialog;
         return;
      case 6:
         if (this.selectedItem == null) {
            return;
         }

         int quantity;
         try {
            // Negative or unparsable input becomes 1; 0 is passed through unchanged.
            quantity = Integer.parseInt(this.dialog.textField.getText());
            if (quantity < 0) {
               quantity = 1;
            }
         } catch (Exception e) {
            quantity = 1;
         }

         Item stored;
         // If the item is no longer in Player.inventory nothing is sent and the dialogs stay open.
         if ((stored = Item.findByKindAndId(this.selectedItem.kind, this.selectedItem.itemId, Player.inventory)) == null) {
            break;
         }

         // Capped at the stored count, e.g. typing 50 with 12 stored sends 12.
         if (quantity > stored.count) {
            quantity = stored.count;
         }

         GameMain.closeAllDialogs();
         PacketSender3.getInstance().sendChestEntry((byte)2, this.selectedItem.itemId, this.selectedItem.kind, quantity);
         return;
      case 7:
         Player.resetSelection();
         return;
      case 8:
         PacketSender3.getInstance().sendChestEntry((byte)5, (short)0, (byte)0, 0);
         return;
      case 9:
         ObjectList menuButtons;
         (menuButtons = new ObjectList()).add(closeButton);
         menuButtons.add(equipButton);
         menuButtons.add(cancelButton);
         GameMain.tipPanel.showMenu(menuButtons, 2, GameText.menuLabel);
         return;
      case 10:
         ObjectList targets;
         // No menu is shown when the selected slot has no targets.
         if ((targets = this.createItemList()) != null) {
            GameMain.tipPanel.showMenu(targets, 2, GameText.menuLabel);
            return;
         }
         break;
      case 11:
         if (this.selectedItem == null) {
            return;
         }

         if (this.selectedItem.count == 1) {
            PacketSender3.getInstance().sendChestEntry((byte)2, this.selectedItem.itemId, this.selectedItem.kind, 1);
            return;
         }

         // All is built with codes 12 and 0, the path case 12 handles; Quantity leads into action
         // 5's typed amount.
         ObjectList choices = new ObjectList();
         choices.add(new Widget(GameText.allLabel, 12, 0, this));
         choices.add(new Widget(GameText.quantityLabel, 5, 0, this));
         GameMain.showTitledDialog((new StringBuffer(String.valueOf(GameText.takeAmountPrompt))).append(this.selectedItem.displayName).toString(), choices, this.selectedItem.baseName);
         return;
      case 12:
         if (this.selectedItem == null) {
            return;
         }

         // Only choice 0 sends the whole count; the dialogs close in every case.
         if (choice == 0) {
            PacketSender3.getInstance().sendChestEntry((byte)2, this.selectedItem.itemId, this.selectedItem.kind, this.selectedItem.count);
         }

         GameMain.closeAllDialogs();
         return;
      case 13:
         Player.closeMenu();
         return;
      }

   }

   public final ObjectList createItemList() {
      ObjectList targets = null;
      Item item;
      // Indexes Player.inventory, not the items list the grid draws; a non-null entry becomes
      // selectedItem, which the onRelease cases rely on.
      if ((item = (Item)Player.inventory.get(this.status)) != null) {
         this.selectedItem = item;
         targets = item.getTargets();
      }

      return targets;
   }

   public final Widget createMenu() {
      return closeButton;
   }

   /**
    * Nothing in initStatics recreates these widgets; closeButton is set again only by the
    * constructor.
    */
   public static void clears() {
      infoButton = null;
      useButton = null;
      equipButton = null;
      closeButton = null;
      dropButton = null;
      cancelButton = null;
   }

   static {
      Static.regClass(81);
      initStatics();
   }

   public static void resetTradeStatics() {
   }

   public static void initStatics() {
      IntRegistry.add(83);
      resetTradeStatics();
   }
}
