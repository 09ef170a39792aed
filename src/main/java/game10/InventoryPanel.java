/*
 * Inventory grid sized to Player2.chaseLimit slots that turns menu actions on the selected item
 * into server requests. Each button and dialog built here carries an action code and this panel,
 * and onMove dispatches on that code. Several codes open a further dialog whose button returns
 * another code, such as 11 leading to 12 or 5, and 5 leading to 6. Requests go through
 * PacketSender.sendByteShortByteInt as a type byte, the item code, its kind and a count.
 */
package game10;

public final class InventoryPanel extends GridPanel {
   public static MenuItem2 infoButton;
   public static MenuItem2 examineButton;
   public static MenuItem2 dropButton;
   public static MenuItem2 useButton;
   public static MenuItem2 extraButton;
   public static MenuItem2 cancelButton;

   static {
      Static.regClass(81);
      cinitclone();
   }

   public InventoryPanel(String title, ObjectList itemList, int offsetX) {
      super(title, itemList, Player2.chaseLimit, offsetX);
      // Kind 7 also turns off the level badges GridPanel draws on kind-4 items in kind-0 panels.
      this.kind = 7;
      // Static and replaced on each construction; pressing it yields action 8.
      useButton = new MenuItem2(GameTexts.expandLabel, 8, this);
   }

   /**
    * index is only read by action 12, where 0 means "all".
    */
   public final void onMove(int action, int index) {
      switch(action) {
      case 2:
         if (this.selected == null) {
            return;
         }

         // Shows the stack size and base name; confirming yields action 3, which sends request 4
         // for one unit.
         GameCanvas.showMenu(ClientInfo.formatMessage(GameTexts.discardPrompt, new String[]{(new StringBuffer()).append(this.selected.durability).toString(), this.selected.baseName}), new MenuItem2(GameTexts.discardLabel, 3, 1, this), true);
         return;
      case 3:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendByteShortByteInt((byte)4, this.selected.code, this.selected.kind, 1);
         return;
      case 4:
         if (this.selected == null) {
            return;
         }

         PacketSender.getInstance().sendByteShortByteInt((byte)2, this.selected.code, this.selected.kind, 1);
         return;
      case 5:
         GameCanvas.closeDialogs();
         if (this.selected == null) {
            return;
         }

         // A single unit is taken out at once without asking for a quantity.
         if (this.selected.durability == 1) {
            PacketSender.getInstance().sendByteShortByteInt((byte)2, this.selected.code, this.selected.kind, 1);
            return;
         } else {
            this.quantityInput = GameCanvas.createTextBox(GameTexts.enterQuantityPrompt, new MenuItem2(GameTexts.takeOutLabel, 6, 0, this), this.selected.displayName);
         }

         // The text box is kept so action 6 can read what was typed.
         GameCanvas.subDialog = this.quantityInput;
         return;
      case 6:
         if (this.selected == null) {
            return;
         }

         int quantity;
         // Negative or non-numeric input becomes 1; zero passes through unchanged.
         try {
            if ((quantity = Integer.parseInt(this.quantityInput.inputField.getText())) < 0) {
               quantity = 1;
            }
         } catch (Exception e) {
            quantity = 1;
         }

         Item stored;
         // The count is capped at the banked amount: typing 50 with 30 stored sends 30.
         if ((stored = Item.findByKindAndCode(this.selected.kind, this.selected.code, Player2.bank)) != null) {
            if (quantity > stored.durability) {
               quantity = stored.durability;
            }

            GameCanvas.closeDialogs();
            PacketSender.getInstance().sendByteShortByteInt((byte)2, this.selected.code, this.selected.kind, quantity);
            return;
         }
         // If the item is no longer in the bank, nothing is sent and the dialogs stay open.
         break;
      case 7:
         Player2.sendEquipTokens();
         return;
      case 8:
         PacketSender.getInstance().sendByteShortByteInt((byte)5, (short)0, (byte)0, 0);
         return;
      case 9:
         ObjectList menu;
         (menu = new ObjectList()).add(useButton);
         menu.add(dropButton);
         menu.add(cancelButton);
         GameCanvas.menuOverlay.showOverlayMenu(menu, 2, GameTexts.menuLabel);
         return;
      case 10:
         ObjectList subItems;
         if ((subItems = this.loadItems()) != null) {
            GameCanvas.menuOverlay.showOverlayMenu(subItems, 2, GameTexts.menuLabel);
            return;
         }
         break;
      case 11:
         if (this.selected == null) {
            return;
         }

         // Stacks larger than one open a choice between all (action 12) and a typed quantity
         // (action 5).
         if (this.selected.durability == 1) {
            PacketSender.getInstance().sendByteShortByteInt((byte)2, this.selected.code, this.selected.kind, 1);
            return;
         }

         ObjectList choices;
         (choices = new ObjectList()).add(new MenuItem2(GameTexts.allLabel, 12, 0, this));
         choices.add(new MenuItem2(GameTexts.quantityLabel, 5, 0, this));
         GameCanvas.showInputDialog((new StringBuffer(String.valueOf(GameTexts.takeOutHowManyPrompt))).append(this.selected.displayName).toString(), choices, this.selected.baseName);
         return;
      case 12:
         if (this.selected == null) {
            return;
         }

         // Only "all" sends, using the whole durability as the count; other choices just close the
         // dialogs.
         if (index == 0) {
            PacketSender.getInstance().sendByteShortByteInt((byte)2, this.selected.code, this.selected.kind, this.selected.durability);
         }

         GameCanvas.closeDialogs();
         return;
      case 13:
         Player2.sendNpcsOfKindBank();
      }

   }

   /**
    * Looks up the slot index in Player2.bank rather than in items, makes that item the selection
    * and returns its sub-items; an empty slot leaves selected unchanged and returns null.
    */
   public final ObjectList loadItems() {
      ObjectList result = null;
      Item item;
      if ((item = (Item)Player2.bank.get(this.status)) != null) {
         this.selected = item;
         result = this.selected.getSubItems();
      }

      return result;
   }

   public final MenuItem2 getUseButton() {
      return useButton;
   }

   public static void setupButtons() {
   }

   public static void cinitclone() {
      IntList.addValue(83);
      setupButtons();
   }

   public static void clears() {
      infoButton = null;
      examineButton = null;
      dropButton = null;
      useButton = null;
      extraButton = null;
      cancelButton = null;
   }
}
