/*
 * Shows a two-button list dialog of entries, each drawn with an icon, an optional priority frame,
 * a name with an optional slot number and a region name looked up from groupId. The first button
 * (action 0) sends storage byte 1. The second (action 1) sends byte 2 and then refreshes the HUD
 * input. The static enabled flag, read only in the constructor, relabels the first button to
 * startLabel. Class loading runs resetStatics, which allocates an empty cache and clears enabled.
 */
package game19;

public final class SelectionPage extends ListDialog {
   private MenuItem firstButton = new MenuItem(GameStrings.readyLabel, 0, this);
   private MenuItem secondButton = new MenuItem(GameStrings.cancelLabel, 1, this);
   public static ObjectList cache;
   public static boolean enabled;
   public static SelectionPage instance;

   public SelectionPage(ObjectList items, String heading) {
      super((byte)-4, items, heading, 180, 180);
      buttons.clear();
      // The label is fixed when the dialog is built, so later changes to enabled do not relabel an
      // existing dialog.
      if(enabled) {
         firstButton.label = GameStrings.startLabel;
      }

      // No separate primary button is drawn; both buttons sit in the laid-out row.
      primaryButton = null;
      buttons.add(firstButton);
      buttons.add(secondButton);
      layoutButtonsAt(0, buttons);
   }

   public final void onRelease(int actionId, int param) {
      switch(actionId) {
      case 0:
         PacketSender2.getInstance().sendByteWithStorage((byte)1);
         break;
      case 1:
         PacketSender2.getInstance().sendByteWithStorage((byte)2);
         GameMain.hud.updateInput();
         break;
      default:
         super.onRelease(actionId, param);
      }

   }

   public final void drawEntry(ScreenGraphics g, Contact entry, int x, int y, int row, int width) {
      String label = entry.name;
      if(entry.slot >= 0) {
         // A negative slot shows only the name; slot 2 gives "name - 2".
         label = label + " - " + entry.slot;
      }

      g.drawImage(UiRenderer.sprite23, x + 8, y + 6, 3);
      // Priority 1 shows frame 2 and priority 2 shows frame 1 over the icon; any other priority
      // shows the plain icon.
      if(entry.priority == 1) {
         UiRenderer.fontSet74.drawFrame(2, x + 8, y + 6, 0, 3, g);
      }

      if(entry.priority == 2) {
         UiRenderer.fontSet74.drawFrame(1, x + 8, y + 6, 0, 3, g);
      }

      UiRenderer.drawOutlinedText(g, label, x + 20, y);
      Fonts.FontRenderer.drawText(g, MapRegion.getName(entry.groupId), x + padding, y + 17, 0);
   }

   public static void clearStatics() {
      // Unlike resetStatics, this leaves cache null rather than an empty list.
      cache = null;
      enabled = false;
      instance = null;
   }

   static {
      Static.regClass(114);
      initClass();
   }

   public static void initClass() {
      IntRegistry.addValue(98);
      resetStatics();
   }

   public static void resetStatics() {
      cache = new ObjectList((byte)0);
      enabled = false;
   }
}
