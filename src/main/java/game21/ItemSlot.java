package game21;

public class ItemSlot {
   public byte kind;
   public short startX;
   public short startY;
   public short length;
   public boolean active;

   public ItemSlot() {
   }

   public ItemSlot(byte kind, short startX, short startY, short length) {
      this.active = false;
      this.kind = kind;
      this.startX = startX;
      this.startY = startY;
      this.length = length;
   }
}
