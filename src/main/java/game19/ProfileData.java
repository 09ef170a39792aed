/*
 * Holds a name, a kind byte and width, height and frame values. The static initializer registers
 * the class and fills the shared codes table, which clears() sets back to null.
 */
package game19;

public final class ProfileData {
   public String name = "";
   public byte kind;
   public short width;
   public short height;
   public short frames;
   public static String[] codes;

   public ProfileData(byte kind) {
      this.kind = kind;
   }

   public static void initCodes() {
      codes = new String[]{"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"};
   }

   /**
    * Calls InitOrder.mark before filling codes, and runs from the static initializer.
    */
   public static void cinitclone() {
      InitOrder.mark(9);
      initCodes();
   }

   public static void clears() {
      codes = null;
   }

   static {
      Static.regClass(22);
      cinitclone();
   }
}
