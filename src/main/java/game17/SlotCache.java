/*
 * Holds a counter, a last-access value starting at -1 and an array of FrameTiming slots sized by
 * cache type.
 */
package game17;

public final class SlotCache {
   public int count;
   public long lastAccess = -1L;
   public FrameTiming[] slots;

   public SlotCache() {
   }

   /**
    * Types 0 to 5 get 5, 20, 15, 24, 2 and 2 slots; any other type leaves slots null.
    */
   public SlotCache(int cacheType) {
      if(cacheType == 0) {
         this.slots = new FrameTiming[5];
      }

      if(cacheType == 2) {
         this.slots = new FrameTiming[15];
      }

      if(cacheType == 1) {
         this.slots = new FrameTiming[20];
      }

      if(cacheType == 4) {
         this.slots = new FrameTiming[2];
      }

      if(cacheType == 5) {
         this.slots = new FrameTiming[2];
      }

      if(cacheType == 3) {
         this.slots = new FrameTiming[24];
      }

   }
}
