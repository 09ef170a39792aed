/*
 * A SelectionDialog that lists SocialEntry rows showing a name, a level, an icon frame and a
 * styled actor figure, and builds pop-up option menus through MainCanvas.tutorialPanel. Choosing a
 * row offers the inherited select and close buttons. Confirming adds a details button, and
 * clicking it switches the base dialog to its loading spinner.
 */
package game11;

public final class ActionMenu extends SelectionDialog {
   /**
    * Action code 14 is not among the codes SelectionDialog.onClick handles, so only this class's
    * onClick reacts to it.
    */
   private Button detailsButton = new Button(GameText.updateLabel, 14, this);
   public static ActionMenu instance;
   static {
      Static.regClass(111);
      cinitclone();
   }

   public ActionMenu(byte type, ObjectList entries, String title) {
      // 200 and 180 are upper limits; the base constructor shrinks width to screen width minus 30
      // and height to the space above the bottom bar when the screen is smaller.
      super(type, entries, title, 200, 180);
   }

   public final void onClick(int action, int arg) {
      switch (action) {
         case 14:
            MainCanvas.gameState.itemInfo.loadPanelImages();
            // While animating is true, SelectionDialog.draw shows the spinner in place of every
            // row.
            this.animating = true;
            return;
         default:
            super.onClick(action, arg);
      }
   }

   public final void onSelect() {
      if (this.entries.size() != 0) {
         this.selectedEntry = (SocialEntry)this.entries.get(this.selectedRow);
         // No menu opens for the local player's own entry.
         if (this.selectedEntry != null && this.selectedEntry.uid != GameScene.localPlayer.playerId) {
            ObjectList options = new ObjectList();
            options.add(this.selectButton);
            options.add(this.closeButton);
            if (options.size() > 0) {
               MainCanvas.tutorialPanel.showOptions(options, 2, this.selectedEntry.name);
            }
         }
      }
   }

   public final void onConfirm() {
      ObjectList options = new ObjectList();
      String menuTitle = GameText.menuLabel;
      if (this.entries.size() > 0) {
         this.selectedEntry = (SocialEntry)this.entries.get(this.selectedRow);
         // On pointer devices the select and close buttons are left out, so the menu holds only
         // the details button under the generic menu title.
         if (this.selectedEntry != null && !MainCanvas.hasPointerEvents) {
            options.add(this.selectButton);
            menuTitle = this.selectedEntry.name;
         }
      }

      options.add(this.detailsButton);
      if (!MainCanvas.hasPointerEvents) {
         options.add(this.closeButton);
      }

      MainCanvas.tutorialPanel.showOptions(options, 2, menuTitle);
   }

   public final void drawEntry(Painter painter, SocialEntry entry, int x, int y, int index, int maxWidth) {
      if (entry == null) {
         return;
      }

      String label = entry.name;
      // A negative posZ drops the level suffix; posZ 12 on name "X" gives "X - " plus
      // levelShortLabel plus " 12".
      if (entry.posZ >= 0) {
         label = label + " - " + GameText.levelShortLabel + " " + entry.posZ;
      }

      InterfaceDrawer.cachedFontJ.drawFrame(entry.slot, x + 25, y + 5, 0, 3, painter);
      Fonts.nameFont.drawText(painter, label, x + 30, y, 0);
      Fonts.FontRenderer.drawText(painter, entry.previousName, x + 25, y + MainCanvas.lineHeight, 0);
      Actor.drawStyled(painter, entry.styleA, entry.styleB, entry.styleC, x + 10, y + this.spacing / 2 + 32, 0);
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      IntList.add(76);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
