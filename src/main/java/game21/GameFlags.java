/*
 * Holds two global flags that class loading sets to true and clears() sets back to false.
 */
package game21;

public final class GameFlags {

   public static boolean enabled;
   public static boolean visible;

   static {
      Static.regClass(63);
      cinitclone();
   }

   public static void setDefaults() {
      enabled = true;
      visible = true;
   }

   public static void cinitclone() {
      InitTracker.mark(39);
      setDefaults();
   }

   public static void clears() {
      enabled = false;
      visible = false;
   }
}
