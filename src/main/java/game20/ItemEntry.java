/*
 * Holds one entry's kind byte, x and y offsets, size and label, plus a static table of nine codes
 * that class loading fills through cinitclone and initCodes and that clears sets back to null.
 */
package game20;

public final class ItemEntry {
   public byte kind;
   public short offsetX;
   public short offsetY;
   public short size;
   public String label = "";
   public static String[] codes;

   static {
      Static.regClass(22);
      cinitclone();
   }

   public static void cinitclone() {
      ClassRegistry.regClass(9);
      initCodes();
   }

   public static void initCodes() {
      codes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
   }

   public ItemEntry(byte b) {
      this.kind = b;
   }

   public static void clears() {
      codes = null;
   }
}
