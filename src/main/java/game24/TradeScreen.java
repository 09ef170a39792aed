/*
 * A list panel titled with GameTexts.friendListLabel, kept as one lazily created instance over
 * Player.listE. getInstance returns that instance, and clearStatics drops it so the next call
 * builds a new one. The constructor picks its buttons by Game.touchMode, and onSelect and
 * onConfirm open action menus for the selected row. onDrag sends the requests for action 10
 * (labelled removeFriendLabel) and action 11 (labelled updateLabel), and paintRow draws each entry
 * with a state icon, level text and an avatar.
 */
package game24;

import game10.*;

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

   private TradeScreen(ObjectList items) {
      super((byte) -2, items, GameTexts.friendListLabel, 200, 180);
      this.primaryButton = new ActionButton(GameTexts.removeFriendLabel, 10, this);
      this.secondaryButton = new ActionButton(GameTexts.updateLabel, 11, this);
      this.buttons.clear();
      // Without touch input the OK button and the input field join the button row; with touch
      // input only the update button is in the row, and the input field becomes the overlay.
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

      // Both the primary and the secondary slot point at okButton, and focus starts on the first
      // button.
      this.inputSlot = this.inputField;
      this.primarySlot = this.okButton;
      this.secondarySlot = this.okButton;
      this.focusIndex = 0;
      this.layoutItemsAt(0, this.buttons);
   }

   public final void onDrag(int action, int arg) {
      switch(action) {
      case 10:
         // Action 10 only sends when a row was chosen through onSelect or onConfirm, sending that
         // entry's key with code 1; action 11 sends code 2 with a zero argument.
         if(this.selectedItem != null) {
            MessageSender.getInstance().sendByteInt((byte) 1, this.selectedItem.key);
         }
         break;
      case 11:
         MessageSender.getInstance().sendByteInt((byte) 2, 0);
         break;
      default:
         super.onDrag(action, arg);
      }

   }

   public final void onSelect() {
      if(this.items.size() != 0) {
         if(this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
            this.selectedItem = (SocialEntry)this.items.get(this.selectedRow);
            // No menu opens on select for the entry whose key equals GameScene.session.rosterList;
            // onConfirm has no such check.
            if(this.selectedItem != null && this.selectedItem.key != GameScene.session.rosterList) {
               ObjectList menu;
               (menu = new ObjectList()).add(this.selectButton);
               menu.add(this.cancelButton);
               menu.add(this.primaryButton);
               menu.add(this.closeButton);
               Game.actionMenu.openMenu(menu, (byte) 2, this.selectedItem.name);
            }

         }
      }
   }

   public final void onConfirm() {
      ObjectList menu = new ObjectList();
      String title = GameTexts.menuLabel;
      // The update button is always offered; with an empty list or an out-of-range row it is the
      // only item, and the title stays GameTexts.menuLabel.
      if(this.selectedRow >= 0 && this.selectedRow < this.items.size()) {
         this.selectedItem = (SocialEntry)this.items.get(this.selectedRow);
         if(this.selectedItem != null) {
            menu.add(this.selectButton);
            menu.add(this.cancelButton);
            menu.add(this.primaryButton);
            menu.add(this.closeButton);
            title = this.selectedItem.name;
         }
      }

      menu.add(this.secondaryButton);
      Game.actionMenu.openMenu(menu, (byte) 2, title);
   }

   public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth) {
      if(entry != null) {
         String label = entry.name;
         if(entry.slot >= 0) {
            // For example, slot 5 appends " - ", levelLabel, a space and 5; a negative slot shows
            // the name alone.
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameTexts.levelLabel).append(" ").append(entry.slot).toString();
         }

         InterfaceDrawer.icon77.draw(entry.state, rowX + 25, rowY + 5, 0, (byte) 3, painter);
         Fonts.smallFont.drawText(painter, label, rowX + 30, rowY, (byte) 0);
         Fonts.FontRenderer.drawText(painter, entry.shortName, rowX + 25, rowY + Game.rowTextHeight, (byte) 0);
         // posX, posY and posZ fill the three arguments that PagedItemScreen fills with the
         // owner's skin, hair and cloth colours.
         Character.drawAvatar(painter, entry.posX, entry.posY, entry.posZ, rowX + 10, rowY + this.rowHeight / 2 + 32, (byte) 0);
      }
   }

   public static void clearStatics() {
      initialized = false;
      instance = null;
   }
}
