/*
 * A MenuDialog capped at 200×180 whose rows show an entry's name, an optional level suffix, a
 * texture, a label and a character figure. onUse opens a right-panel menu for the tapped or
 * selected entry, skipping the local player's own entry. onSelect opens a general menu that always
 * holds the action-14 button. Action 14 activates the game state's offerPanel and switches the
 * list to the spinner display. Other actions go to MenuDialog.onRelease.
 */
package game21;

public final class ShopDialog extends MenuDialog {
   private Widget useItemButton = new Widget(TextResources.UpdateLabel, 14, this);
   public static ShopDialog instance;

   public ShopDialog(byte id, ObjectList entries, String dialogTitle) {
      super(id, entries, dialogTitle, 200, 180);
   }

   public final void onRelease(int action, int arg) {
      switch(action) {
      case 14:
         MainCanvas.gameState.offerPanel.activate();
         // Setting showingPortrait makes MenuDialog.paint draw the spinner in place of the rows.
         this.showingPortrait = true;
         return;
      default:
         super.onRelease(action, arg);
      }
   }

   public final void onUse() {
      if(this.items.size() == 0) {
         return;
      }

      this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
      // No menu opens for the local player's own entry or for a null row.
      if(this.selectedItem != null && this.selectedItem.uid != BattleScreen.localPlayer.id) {
         ObjectList menu;
         (menu = new ObjectList()).add(this.useButton);
         menu.add(this.closeButton);
         if(menu.size() > 0) {
            MainCanvas.rightPanel.showMenu(menu, 2, this.selectedItem.name);
         }

      }
   }

   public final void onSelect() {
      ObjectList menu = new ObjectList();
      String menuTitle = TextResources.MenuLabel;
      if(this.items.size() > 0) {
         this.selectedItem = (SocialEntry)this.items.get(this.selectedIndex);
         // The per-entry button is offered only on key devices, where a row is selected without
         // tapping it.
         if(this.selectedItem != null && !MainCanvas.hasPointerEvents) {
            menu.add(this.useButton);
            menuTitle = this.selectedItem.name;
         }
      }

      menu.add(this.useItemButton);
      if(!MainCanvas.hasPointerEvents) {
         menu.add(this.closeButton);
      }

      MainCanvas.rightPanel.showMenu(menu, 2, menuTitle);
   }

   public final void drawEntry(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
      if(entry == null) {
         return;
      }

      String text = entry.name;
      // A negative slot means no level suffix is appended.
      if(entry.slot >= 0) {
         text = (new StringBuffer(String.valueOf(text))).append(" - ").append(TextResources.LevelAbbrev).append(" ").append(entry.slot).toString();
      }

      PanelRenderer.spareTexture77.drawTexture(entry.prevMode, x + 25, y + 5, 0, 3, painter);
      Fonts.nameFont.drawText(painter, text, x + 30, y, 0);
      Fonts.FontRenderer.drawText(painter, entry.label, x + 25, y + MainCanvas.rowHeight, 0);
      Character.drawAt(painter, entry.offsetX, entry.offsetY, entry.offsetZ, x + 10, y + this.padding / 2 + 32, 0);
   }

   static {
      // Registers class id 111 and runs cinitclone, which calls Loader.load(0x4c) and then
      // initHook.
      Static.regClass(111);
      cinitclone();
   }

   public static void initHook() {
   }

   public static void cinitclone() {
      Loader.load(0x4c);
      initHook();
   }

   public static void clears() {
      instance = null;
   }
}
