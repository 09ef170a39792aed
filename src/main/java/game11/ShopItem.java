/*
 * Shop entry item built through the base constructor with type 5 and its id in both id slots.
 * Extra description lines are added as styled attributes, and its icon is loaded from the item
 * sheet.
 */
package game11;

public final class ShopItem extends Item
{

   public ShopItem(short id, String name) {
      super((byte)5, id, id, name, (byte)0);
      this.sortOrder = 2;
      this.subType = 1;
      this.displayName = name;
   }

   public final void addStyledLine(String text, byte style, byte color) {
      this.attributes.add(new ItemBound(0, text, style, color));
   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      super.drawIcon(painter, x, y, style);
      this.drawStack(painter, x, y);
   }

   public final FrameInfo getIconImage() {
      FrameInfo image = null;

      try {
         // A load failure is printed and yields null, so callers must handle a missing icon.
         image = ImageCache.load(this.id, ImageCache.itemSheet, (short)6000);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return image;
   }
}
