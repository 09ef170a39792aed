/*
 * Shows a single shared dialog listing contacts from Hero.hiddenItems, each row drawn with a name,
 * an optional level, a note, an icon frame and a colour patch. Choosing a row opens a context menu
 * titled with the contact's name, unless the contact is the local player. Menu action 10 sends
 * opcode byte 1 with the chosen contact's key, and action 11 sends opcode byte 2 with 0. All other
 * actions go to ListDialog. The static needsRefresh flag is cleared at class load and by
 * clearStatics.
 */
package game19;

public final class FriendListPage extends ListDialog {
   private static FriendListPage instance;
   /**
    * Action id 10 is handled in onRelease and needs selectedEntry to have been set by onSelect or
    * onConfirm first.
    */
   private MenuItem useButton = new MenuItem(GameStrings.deleteFriendLabel, 10, this);
   private MenuItem closeButton18 = new MenuItem(GameStrings.updateLabel, 11, this);
   public static boolean needsRefresh;

   public static void resetFlags() {
      needsRefresh = false;
   }

   public static void initClass() {
      IntRegistry.addValue(88);
      resetFlags();
   }

   /**
    * Builds the dialog on the first call and then reuses it; after clearStatics nulls instance,
    * the next call builds a new one.
    */
   public static FriendListPage getInstance() {
      return instance == null?(instance = new FriendListPage(Hero.hiddenItems)):instance;
   }

   private FriendListPage(ObjectList items) {
      super((byte)-2, items, GameStrings.friendListLabel, 200, 180);
      // The superclass's default buttons are dropped so only the ones added below are laid out.
      // Pointer devices get closeButton18 in the row and closeButton as primaryButton; other
      // devices get confirmButton and closeButton in the row.
      buttons.clear();
      if(!GameMain.hasPointer) {
         buttons.add(confirmButton);
      } else {
         buttons.add(closeButton18);
      }

      if(GameMain.hasPointer) {
         primaryButton = closeButton;
      } else {
         buttons.add(closeButton);
      }

      cancelTarget = closeButton;
      okTarget = confirmButton;
      defaultTarget = confirmButton;
      focusIndex = 0;
      layoutButtonsAt(0, buttons);
   }

   public final void onRelease(int actionId, int param) {
      switch(actionId) {
      case 10:
         // With no entry chosen yet, action 10 sends nothing.
         if(selectedEntry != null) {
            PacketSender2.getInstance().sendByteInt((byte)1, selectedEntry.key);
         }
         break;
      case 11:
         PacketSender2.getInstance().sendByteInt((byte)2, 0);
         break;
      default:
         super.onRelease(actionId, param);
      }

   }

   public final void onSelect() {
      if(entries.size() != 0) {
         if(selectedRow >= 0 && selectedRow < entries.size()) {
            selectedEntry = (Contact)entries.get(selectedRow);
            // No menu opens for the player's own row, i.e. when the entry key equals
            // GameView.localPlayer.id.
            if(selectedEntry != null && selectedEntry.key != GameView.localPlayer.id) {
               ObjectList menu = new ObjectList();
               menu.add(selectButton);
               menu.add(cancelButton);
               menu.add(useButton);
               menu.add(backButton);
               GameMain.backupMenu.openMenu(menu, 2, selectedEntry.name);
            }
         }

      }
   }

   /**
    * Unlike onSelect, this always opens a menu: with no valid row it holds only closeButton18 and
    * is titled menuLabel, and it does not exclude the local player.
    */
   public final void onConfirm() {
      ObjectList menu = new ObjectList();
      String menuTitle = GameStrings.menuLabel;
      if(selectedRow >= 0 && selectedRow < entries.size()) {
         selectedEntry = (Contact)entries.get(selectedRow);
         if(selectedEntry != null) {
            menu.add(selectButton);
            menu.add(cancelButton);
            menu.add(useButton);
            menu.add(backButton);
            menuTitle = selectedEntry.name;
         }
      }

      menu.add(closeButton18);
      GameMain.backupMenu.openMenu(menu, 2, menuTitle);
   }

   public final void drawEntry(ScreenGraphics g, Contact entry, int x, int y, int row, int width) {
      if(entry != null) {
         String label = entry.name;
         // A negative slot hides the level, so a contact with slot 5 reads "name - <levelLabel>
         // 5".
         if(entry.slot >= 0) {
            label = label + " - " + GameStrings.levelLabel + " " + entry.slot;
         }

         UiRenderer.fontSet77.drawFrame(entry.priority, x + 25, y + 5, 0, 3, g);
         Fonts.textFont.drawText(g, label, x + 30, y, 0);
         Fonts.FontRenderer.drawText(g, entry.note, x + 25, y + GameMain.rowHeight, 0);
         Character.drawColorPatch(g, entry.colorR, entry.colorG, entry.colorB, x + 10, y + panelHeight28 / 2 + 32, 0);
      }

   }

   /**
    * Clearing instance makes getInstance rebuild the dialog on its next call.
    */
   public static void clearStatics() {
      needsRefresh = false;
      instance = null;
   }

   static {
      Static.regClass(113);
      initClass();
   }
}
