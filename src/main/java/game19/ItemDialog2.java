/*
 * A scrollable list dialog at most 200 by 180 pixels whose rows show a name, an optional level, an
 * icon, a note line and a colour swatch. It adds a button with action 14 that loads images through
 * the HUD and switches the base dialog into its animation state. Row selection and confirmation
 * open a choice menu through GameMain.backupMenu. Every other button action falls through to the
 * shared handling in ListDialog.onRelease.
 */
package game19;

public final class ItemDialog2 extends ListDialog {
   private Button useButton;
   public static ItemDialog2 instance;

   public ItemDialog2(byte kind, ObjectList entries, String title) {
      super(kind, entries, title, 200, 180);
      // Action 14 is handled by onRelease below. This button is not added to the bottom button
      // row; it appears only in the menu that onConfirm builds.
      this.useButton = new Button(GameStrings.updateLabel, 14, this);
   }

   /**
    * Setting animating makes ListDialog.drawPanel draw the looping animation frame in place of the
    * rows until something clears the flag.
    */
   public final void onRelease(int action, int value) {
      switch(action) {
      case 14:
         GameMain.hud.shadowPaint.loadPaperImages();
         this.animating = true;
         break;
      default:
         super.onRelease(action, value);
      }

   }

   public final void onSelect() {
      // With no entries, the get call below would have no row to return, so selection is ignored.
      if(this.entries.size() == 0) {
         return;
      }

      this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
      // The local player's own entry opens no menu, so select (action 4) and back (action -1) are
      // never offered for it.
      if(this.selectedEntry != null && this.selectedEntry.key != GameView.localPlayer.id) {
         ObjectList buttons;
         (buttons = new ObjectList()).add(this.selectButton);
         buttons.add(this.backButton);
         if(buttons.size() > 0) {
            GameMain.backupMenu.openChoices(buttons, 2, this.selectedEntry.name);
         }
      }

   }

   /**
    * The menu title stays GameStrings.menuLabel unless a row is selected on a device without a
    * pointer. In that case the select button is added and the entry's name becomes the title.
    */
   public final void onConfirm() {
      ObjectList buttons = new ObjectList();
      String title = GameStrings.menuLabel;
      if(this.entries.size() > 0) {
         this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
         if(this.selectedEntry != null && !GameMain.hasPointer) {
            buttons.add(this.selectButton);
            title = this.selectedEntry.name;
         }
      }

      // The use button is always offered. The back button is added only when there is no pointer.
      buttons.add(this.useButton);
      if(!GameMain.hasPointer) {
         buttons.add(this.backButton);
      }

      GameMain.backupMenu.openChoices(buttons, 2, title);
   }

   public final void drawEntry(ScreenGraphics g, Contact contact, int x, int y, int index, int width) {
      if(contact == null) {
         return;
      }

      String displayName = contact.name;
      // A negative slot leaves the bare name. For example, slot 3 gives the name followed by " -
      // ", the level label, a space and "3".
      if(contact.slot >= 0) {
         displayName = (new StringBuffer(String.valueOf(displayName))).append(" - ").append(GameStrings.levelLabel).append(" ").append(contact.slot).toString();
      }

      UiRenderer.iconSet.drawIcon(contact.priority, x + 25, y + 5, 0, 3, g);
      Fonts.entryFont.drawText(g, displayName, x + 30, y, 0);
      Fonts.fontRenderer.drawText(g, contact.note, x + 25, y + GameMain.rowHeight, 0);
      Character.drawColorSwatch(g, contact.colorR, contact.colorG, contact.colorB, x + 10, y + this.spacing / 2 + 32, 0);
   }

   public static void initStatics() {
   }

   public static void clears() {
      // Drops the shared reference so a later caller has to assign a new dialog.
      instance = null;
   }

   public static void cinitclone() {
      IntRegistry.addValue(76);
      initStatics();
   }

   static {
      Static.regClass(111);
      cinitclone();
   }
}
