package game19;

/**
 * List dialog capped at 200 by 180. It adds an update button (id 14).
 */
public final class ItemDialog2 extends ListDialog {
   private Button useButton;
   public static ItemDialog2 instance;

   public ItemDialog2(byte var1, ObjectList var2, String var3) {
      super(var1, var2, var3, 200, 180);
      this.useButton = new Button(GameStrings.updateLabel, 14, this);
   }

   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 14:
         GameMain.hud.shadowPaint.loadPaperImages();
         // Setting animating makes drawPanel show the animation in place of the entries.
         this.animating = true;
         break;
      default:
         super.onRelease(var1, var2);
      }

   }

   public final void onSelect() {
      if(this.entries.size() == 0) {
         return;
      }

      this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
      // No choices are offered for the local player's own entry.
      if(this.selectedEntry != null && this.selectedEntry.key != GameView.localPlayer.id) {
         ObjectList var1;
         (var1 = new ObjectList()).add(this.selectButton);
         var1.add(this.backButton);
         if(var1.size() > 0) {
            GameMain.backupMenu.openChoices(var1, 2, this.selectedEntry.name);
         }
      }

   }

   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = GameStrings.menuLabel;
      if(this.entries.size() > 0) {
         this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
         // Select is offered and the menu titled with the entry name only on key-driven devices.
         // Otherwise the menu keeps the menu label as its title.
         if(this.selectedEntry != null && !GameMain.hasPointer) {
            var1.add(this.selectButton);
            var2 = this.selectedEntry.name;
         }
      }

      var1.add(this.useButton);
      if(!GameMain.hasPointer) {
         var1.add(this.backButton);
      }

      GameMain.backupMenu.openChoices(var1, 2, var2);
   }

   public final void drawEntry(ScreenGraphics var1, Contact var2, int var3, int var4, int var5, int var6) {
      if(var2 == null) {
         return;
      }

      String var7 = var2.name;
      // Entries with slot ≥ 0 get a suffix: " - ", the level label and the slot.
      if(var2.slot >= 0) {
         var7 = (new StringBuffer(String.valueOf(var7))).append(" - ").append(GameStrings.levelLabel).append(" ").append(var2.slot).toString();
      }

      UiRenderer.iconSet.drawIcon(var2.priority, var3 + 25, var4 + 5, 0, 3, var1);
      Fonts.entryFont.drawText(var1, var7, var3 + 30, var4, 0);
      Fonts.fontRenderer.drawText(var1, var2.note, var3 + 25, var4 + GameMain.rowHeight, 0);
      // The swatch sits spacing / 2 + 32 below the row top, which is 49 pixels with spacing 34.
      Character.drawColorSwatch(var1, var2.colorR, var2.colorG, var2.colorB, var3 + 10, var4 + this.spacing / 2 + 32, 0);
   }

   public static void initStatics() {
   }

   public static void clears() {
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
