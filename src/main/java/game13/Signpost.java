/*
 * Sign item of category 1 and sort order 2 whose text lines are added as ActionEntry details and
 * whose image comes from the sign sheet.
 */
package game13;

public final class Signpost extends Item {
   public Signpost(short id, String name) {
      super((byte)5, id, id, name, (byte)0);
      this.sortOrder = 2;
      this.category = 1;
      this.displayName = name;
   }

   public final void addLine(String text, byte style, byte color) {
      this.details.add(new ActionEntry(0, text, style, color));
   }

   public final void drawItem(GfxContext graphics, int x, int y, int flags) {
      super.drawItem(graphics, x, y, flags);
      this.drawCount(graphics, x, y);
   }

   public final ImageHandle getDisplayModel() {
      ImageHandle handle = null;

      try {
         handle = ImageCache.load(this.modelId, ImageCache.signSheet, (short)6000);
      } catch (Exception e) {
         // A failed load is printed and gives null, which callers must handle.
         e.printStackTrace();
      }

      return handle;
   }
}
