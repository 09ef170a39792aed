/*
 * Base for small dialog panels. Subclasses set originX, originY, width and height, then call
 * layoutItems or layoutRow to place their MenuEntry buttons before drawing them. Both layouts use
 * a two-column grid whose startX and gap are recomputed on every call from the entry count.
 * layoutItems stacks rows upward from the panel's bottom edge. layoutRow gives every button the
 * same y near the bottom of the screen.
 */
package game12;

public class ItemPanel extends Screen2 {

   public byte kind;
   public int originX;
   public int originY;
   public int width;
   public int height;
   public int spacing;
   private int startX;
   private int gap;

   public void onRelease(int id, int value) {
   }

   public ItemPanel(byte kind) {
      this.kind = kind;
   }

   public final void resetTimer() {
      MainCanvas.pendingState = 2;
   }

   public void renderWidgets(CanvasPainter painter) {
   }

   /**
    * Rows stack upward from the bottom. For four entries, (count - 1) / 2 is 1, so row 0 (entries
    * 0 and 1) sits one box height plus 5 above row 1 (entries 2 and 3). Row 1's centre works out
    * to originY + height - defaultBoxHeight / 2 - 3 + offsetY.
    */
   public void layoutItems(int offsetY, ObjectList entries) {
      if (entries != null && entries.size() > 0) {
         int count;
         if ((count = entries.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.gap = 0;
         } else {
            // Two columns with a 10-pixel gap. The left box's centre is half a gap plus half a box
            // left of the panel centre, and odd indices add defaultBoxWidth + gap, so the pair
            // sits symmetrically about originX + width / 2.
            this.gap = 10;
            this.startX = this.originX + this.width / 2 - this.gap / 2 - MenuEntry.defaultBoxWidth / 2;
         }

         for (int i = 0; i < count; i++) {
            MenuEntry entry;
            (entry = (MenuEntry)entries.get(i)).hovered = false;
            if (count == 3 && i == 2) {
               // the third of three entries is centred on its own row
               entry.configure(
                  this.originX + this.width / 2,
                  this.originY
                     + this.height
                     - MenuEntry.defaultBoxHeight
                     - (count - 1) / 2 * (MenuEntry.defaultBoxHeight + 5)
                     + MenuEntry.defaultBoxHeight / 2
                     + 2
                     + i / 2 * (MenuEntry.defaultBoxHeight + 5)
                     + offsetY
                     - 5,
                  null,
                  entry.label
               );
            } else {
               entry.configure(
                  this.startX + i % 2 * (MenuEntry.defaultBoxWidth + this.gap),
                  this.originY
                     + this.height
                     - MenuEntry.defaultBoxHeight / 2
                     - (count - 1) / 2 * (MenuEntry.defaultBoxHeight + 5)
                     + 2
                     + i / 2 * (MenuEntry.defaultBoxHeight + 5)
                     + offsetY
                     - 5,
                  null,
                  entry.label
               );
            }

            // Without touch input the first entry starts highlighted, matching a selection index
            // of 0; all others were cleared at the top of the loop.
            if (i == 0 && !MainCanvas.touchEnabled) {
               entry.hovered = true;
            }
         }
      }
   }

   public final void layoutRow(ObjectList entries) {
      if (entries != null && entries.size() > 0) {
         int count;
         if ((count = entries.size()) == 1) {
            this.startX = this.originX + this.width / 2;
            this.gap = 0;
         } else {
            this.gap = 10;
            this.startX = this.originX + this.width / 2 - this.gap / 2 - MenuEntry.defaultBoxWidth / 2;
         }

         for (int i = 0; i < count; i++) {
            MenuEntry entry;
            (entry = (MenuEntry)entries.get(i)).hovered = false;
            if (count == 3 && i == 2) {
               // With three entries the third is placed at the panel's horizontal centre rather
               // than in a column, on the same y as the others.
               entry.configure(this.originX + this.width / 2, GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2, null, entry.label);
            } else {
               entry.configure(
                  this.startX + i % 2 * (MenuEntry.defaultBoxWidth + this.gap),
                  GameScreen.screenHeight - MenuEntry.defaultBoxHeight / 2 + 2,
                  null,
                  entry.label
               );
            }

            if (i == 0 && !MainCanvas.touchEnabled) {
               entry.hovered = true;
            }
         }
      }
   }
}
