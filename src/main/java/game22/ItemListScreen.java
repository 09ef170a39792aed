/*
 * A single cached list dialog built over the hero's shop list, where each row shows an entry's
 * icon, its name with an optional level, its text and its worn items. Selecting or confirming a
 * row stores it in knownShortObjs and opens a popup menu of the inherited action buttons plus a
 * use button. The use and close buttons come back through handleDrag, which sends the stored
 * entry's key or a close request over Network. clears drops the cached instance, so the next
 * getInstance call builds a fresh dialog from the current Hero.shop.
 */
package game22;

public final class ItemListScreen extends ListDialog {
   public static boolean ready;
   private ButtonWidget useButton9 = new ButtonWidget(GameTextTable.useLabel, 10, this);
   private ButtonWidget closeButton25 = new ButtonWidget(GameTextTable.closeLabel, 11, this);
   private static ItemListScreen instance;

   static {
      Static.regClass(113);
      cinitclone();
   }

   public static void resetStatics() {
      ready = false;
   }

   public static void cinitclone() {
      InitTrace.mark(88);
      resetStatics();
   }

   /**
    * Creates the dialog on first call and returns that same object afterwards, so it keeps
    * whatever Hero.shop held at that first call until clears resets instance.
    */
   public static ItemListScreen getInstance() {
      if (instance == null) {
         return instance = new ItemListScreen(Hero.shop);
      } else {
         return instance;
      }
   }

   private ItemListScreen(ObjectList list) {
      super((byte)-2, list, GameTextTable.itemListTitle, 200, 180);
      this.buttons.clear();
      // Pointer devices get the close button in the row and the back button as the separate
      // buttonWidget; key devices get ok and back in the row instead.
      if (!MainCanvas.hasPointerEvents) {
         this.buttons.add(this.okButton);
      } else {
         this.buttons.add(this.closeButton25);
      }

      if (MainCanvas.hasPointerEvents) {
         this.buttonWidget = this.backButton;
      } else {
         this.buttons.add(this.backButton);
      }

      this.leftButton = this.backButton;
      this.rightButton = this.okButton;
      this.topButton = this.okButton;
      this.focusedButton = 0;
      this.layoutItems(0, this.buttons);
   }

   public final void handleDrag(int action, int arg) {
      switch(action) {
         case 10:
            // Needs an earlier onSelect or onConfirm to have stored an entry; with none, the use
            // action sends nothing.
            if (this.knownShortObjs != null) {
               Network.getInstance().sendByteInt((byte)1, this.knownShortObjs.key);
            }

            return;
         case 11:
            Network.getInstance().sendByteInt((byte)2, 0);
            return;
         default:
            super.handleDrag(action, arg);
      }
   }

   public final void onSelect() {
      if (super.knownObjs.size() != 0) {
         if (super.top >= 0 && super.top < super.knownObjs.size()) {
            this.knownShortObjs = (Message)super.knownObjs.get(super.top);
            // A row whose key equals the local player's id gets no menu.
            if (this.knownShortObjs != null && this.knownShortObjs.key != Player.player.id) {
               ObjectList menu = new ObjectList();
               menu.add(super.primaryButton);
               menu.add(super.secondaryButton);
               menu.add(this.useButton9);
               menu.add(super.tertiaryButton);
               MainCanvas.popupMenuSub.showMenu(menu, 2, this.knownShortObjs.name);
            }

         }
      }
   }

   public final void onConfirm() {
      ObjectList menu = new ObjectList();
      String menuTitle = GameTextTable.defaultMenuTitle;
      if (super.top >= 0 && super.top < super.knownObjs.size()) {
         this.knownShortObjs = (Message)super.knownObjs.get(super.top);
         if (this.knownShortObjs != null) {
            menu.add(super.primaryButton);
            menu.add(super.secondaryButton);
            menu.add(this.useButton9);
            menu.add(super.tertiaryButton);
            menuTitle = this.knownShortObjs.name;
         }
      }

      // The close entry is added even when no row is valid, so the menu is never empty.
      menu.add(this.closeButton25);
      MainCanvas.popupMenuSub.showMenu(menu, 2, menuTitle);
   }

   public final void drawUnit(Painter painter, Message message, int x, int y, int index, int rowWidth) {
      if (message != null) {
         String label = message.name;
         // A negative posZ gives no suffix; posZ 5 gives the name, then " - ", the level
         // abbreviation, a space and 5.
         if (message.posZ >= 0) {
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameTextTable.levelAbbrev).append(" ").append(message.posZ).toString();
         }

         Draw.labelSlot77.drawFrame(message.prevKind, x + 25, y + 5, 0, 3, painter);
         Fonts.smallFont.drawText(painter, label, x + 30, y, 0);
         Fonts.FontRenderer.drawText(painter, message.text, x + 25, y + MainCanvas.rowHeight, 0);
         Wearings.drawWearings(painter, message.red, message.green, message.blue, x + 10, y + super.itemHeight / 2 + 32, 0);
      }
   }

   public static void clears() {
      ready = false;
      instance = null;
   }
}
