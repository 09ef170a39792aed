/*
 * Holds two global HUD switches that class initialization and setDefaults set to true and that
 * clears sets to false.
 */
package game22;

public final class HudFlags {

   public static boolean hudEnabled;
   public static boolean hudVisible;

   static {
      Static.regClass(63);
      cinitclone();
   }

   public static void setDefaults() {
      hudEnabled = true;
      hudVisible = true;
   }

   public static void cinitclone() {
      IntList.add(39);
      setDefaults();
   }

   public static void clears() {
      hudEnabled = false;
      hudVisible = false;
   }
}
