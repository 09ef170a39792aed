/*
 * Specialises ListDialog with a fixed 200 by 180 maximum size, adds a button with action 14, and
 * opens context menus for rows. Action 14 activates the world screen's gestureOption and switches
 * the dialog to the animated icon view; other actions fall through to ListDialog.
 */
package game20;

public final class SellDialog extends ListDialog {
   private ActionButton sellButton = new ActionButton(GameText.updateLabel, 14, this);
   public static SellDialog instance;

   public SellDialog(byte id, ObjectList entries, String title) {
      super(id, entries, title, 200, 180);
   }

   public final void onMouseUp(int action, int value) {
      switch (action) {
         case 14:
            MainCanvas.worldScreen.gestureOption.activate();
            // With showSprite set, drawAll shows the animated icon in place of the rows.
            this.showSprite = true;
            break;
         default:
            super.onMouseUp(action, value);
      }
   }

   public final void onSelectRow() {
      if (this.entries.size() != 0) {
         this.selected = (SocialEntry)this.entries.get(this.selectedRow);
         // No menu opens for the local player's own entry.
         if (this.selected != null && this.selected.key != WorldScene.localPlayer.selfKey) {
            ObjectList options;
            (options = new ObjectList()).add(this.useButton);
            options.add(this.cancelButton);
            if (options.size() > 0) {
               MainCanvas.menuDialog.showMenu(options, 2, this.selected.name);
            }
         }
      }
   }

   public final void onConfirm() {
      ObjectList options = new ObjectList();
      String caption = GameText.menuLabel;
      // Without entries, or in mobile layout, the menu is captioned with the generic menu label
      // and has no use option.
      if (this.entries.size() > 0) {
         this.selected = (SocialEntry)this.entries.get(this.selectedRow);
         if (this.selected != null && !MainCanvas.mobileLayout) {
            options.add(this.useButton);
            caption = this.selected.name;
         }
      }

      options.add(this.sellButton);
      if (!MainCanvas.mobileLayout) {
         options.add(this.cancelButton);
      }

      MainCanvas.menuDialog.showMenu(options, 2, caption);
   }

   public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int row, int rowWidth) {
      if (entry != null) {
         String label = entry.name;
         // A non-negative slot is appended, so slot 12 gives the name, " - ", the level
         // abbreviation and 12.
         if (entry.slot >= 0) {
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameText.levelAbbrev).append(" ").append(entry.slot).toString();
         }

         // The status icon frame is picked by pendingState.
         PanelRenderer.statusIcons.drawAt(entry.pendingState, x + 25, y + 5, 0, 3, painter);
         Fonts.nameFont.drawString(painter, label, x + 30, y, 0);
         Fonts.fontRenderer.drawString(painter, entry.group, x + 25, y + MainCanvas.lineHeight, 0);
         Character.drawColorSwatch(painter, entry.colorA, entry.colorB, entry.colorC, x + 10, y + this.gap / 2 + 32, 0);
      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      IdRegistry.register(76);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }

   static {
      Static.regClass(111);
      cinitclone();
   }
}
