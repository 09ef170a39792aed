/*
 * Item whose icon is drawn through Actor.drawIconFrame using its id and a kind picked from its
 * type (type 103 gives kind 5, any other type 0), and whose menu holds one entry chosen by
 * durability and bonusId.
 */
package game11;

public final class IconItem extends Item
{

   private byte iconKind = 0;


   public IconItem(short code, short id, String name, byte type) {
      this.code = code;
      this.id = id;
      this.type = type;
      this.baseName = name;
      this.displayName = name;
      if(type == 103) {
         this.iconKind = 5;
      } else {
         this.iconKind = 0;
      }

   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      // The id is passed through price to the frame routine, with id -1 mapped to 0.
      this.price = this.id;
      if(this.id == -1) {
         this.price = 0;
      }

      Actor.drawIconFrame(painter, this.price, this.iconKind, x, y);
   }

   public final ObjectList getMenuItems(byte context) {
      ObjectList menu = new ObjectList();
      if(this.durability == 0 && this.bonusId == 0) {
         menu.add(Creature4.menuSpecial);
      } else {
         menu.add(Creature4.menuCenter);
      }

      return menu;
   }
}
