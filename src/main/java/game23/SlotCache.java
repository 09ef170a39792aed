/*
 * Holds a PackedRecord array whose length the constructor picks from a type code: 5, 20, 15, 24, 2
 * and 2 for types 0 to 5. Any other type, or the no-argument constructor, leaves slots null;
 * lastUsed starts at -1.
 */
package game23;

public final class SlotCache {
   public int slotIndex;
   public long lastUsed = -1L;
   public PackedRecord[] slots;

   public SlotCache() {
   }

   public SlotCache(int type) {
      if (type == 0) {
         this.slots = new PackedRecord[5];
      }

      if (type == 2) {
         this.slots = new PackedRecord[15];
      }

      if (type == 1) {
         this.slots = new PackedRecord[20];
      }

      if (type == 4) {
         this.slots = new PackedRecord[2];
      }

      if (type == 5) {
         this.slots = new PackedRecord[2];
      }

      if (type == 3) {
         this.slots = new PackedRecord[24];
      }

   }
}
