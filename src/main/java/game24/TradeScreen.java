package game24;

import game10.*;

/**
 * Single shared list screen over Player.listE, created on first getInstance call.
 */
public final class TradeScreen extends ListPanel2 {
   public static boolean initialized;
   private ActionButton primaryButton;
   private ActionButton secondaryButton;
   private static TradeScreen instance;
   static {
      Static.regClass(113);
      initClass();
   }

   public static void resetStatics() {
      initialized = false;
   }

   public static void initClass() {
      IntegerRegistry.register1(88);
      resetStatics();
   }

   public static TradeScreen getInstance() {
      return instance == null?(instance = new TradeScreen(Player.listE)):instance;
   }

   private TradeScreen(ObjectList v) {
      super((byte) -2, v, GameTexts.friendListLabel, 200, 180);
      this.primaryButton = new ActionButton(GameTexts.removeFriendLabel, 10, this);
      this.secondaryButton = new ActionButton(GameTexts.updateLabel, 11, this);
      this.buttons.clear();
      // Touch mode puts the update button in the bar and shows the input field as an overlay.
      // Otherwise the bar holds OK and the input field.
      if(!Game.touchMode) {
         this.buttons.add(this.okButton);
      } else {
         this.buttons.add(this.secondaryButton);
      }

      if(Game.touchMode) {
         this.overlay = this.inputField;
      } else {
         this.buttons.add(this.inputField);
      }

      this.inputSlot = this.inputField;
      this.primarySlot = this.okButton;
      this.secondarySlot = this.okButton;
      this.focusIndex = 0;
      this.layoutItemsAt(0, this.buttons);
   }

   /**
    * Id 10 acts on the chosen entry's key and does nothing if none is chosen. Id 11 sends a
    * request with 0.
    */
   public final void onDrag(int value, int var2) {
      switch(value) {
      case 10:
         if(this.selectedItem != null) {
            MessageSender.getInstance().sendByteInt((byte) 1, this.selectedItem.key);
         }
         break;
      case 11:
         MessageSender.getInstance().sendByteInt((byte) 2, 0);
         break;
      default:
         super.onDrag(value, var2);
      }

   }

   public final void onSelect() {
      if(this.items.size() != 0) {
         if(this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
            this.selectedItem = (SocialEntry)this.items.get(this.selectedRow);
            // No menu opens for the entry whose key equals the session's rosterList.
            if(this.selectedItem != null && this.selectedItem.key != GameScene.session.rosterList) {
               ObjectList var1;
               (var1 = new ObjectList()).add(this.selectButton);
               var1.add(this.cancelButton);
               var1.add(this.primaryButton);
               var1.add(this.closeButton);
               Game.actionMenu.openMenu(var1, (byte) 2, this.selectedItem.name);
            }

         }
      }
   }

   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = GameTexts.menuLabel;
      if(this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
         this.selectedItem = (SocialEntry)this.items.get(this.selectedRow);
         if(this.selectedItem != null) {
            var1.add(this.selectButton);
            var1.add(this.cancelButton);
            var1.add(this.primaryButton);
            var1.add(this.closeButton);
            var2 = this.selectedItem.name;
         }
      }

      // Always added, so the menu is never empty, even with no valid row.
      var1.add(this.secondaryButton);
      Game.actionMenu.openMenu(var1, (byte) 2, var2);
   }

   public final void paintRow(Painter imageData, SocialEntry var2, int var3, int var4, int var5, int var6) {
      if(var2 != null) {
         String var7 = var2.name;
         // The level suffix appears only when slot is non-negative.
         if(var2.slot >= 0) {
            var7 = new StringBuffer(String.valueOf(var7)).append(" - ").append(GameTexts.levelLabel).append(" ").append(var2.slot).toString();
         }

         InterfaceDrawer.icon77.draw(var2.state, var3 + 25, var4 + 5, 0, (byte) 3, imageData);
         Fonts.smallFont.drawText(imageData, var7, var3 + 30, var4, (byte) 0);
         Fonts.FontRenderer.drawText(imageData, var2.shortName, var3 + 25, var4 + Game.rowTextHeight, (byte) 0);
         Character.drawAvatar(imageData, var2.posX, var2.posY, var2.posZ, var3 + 10, var4 + this.rowHeight / 2 + 32, (byte) 0);
      }
   }

   public static void clearStatics() {
      initialized = false;
      instance = null;
   }
}
