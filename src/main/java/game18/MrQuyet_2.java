/*
 * Registers class number 145 at load; both remaining methods are empty.
 */
package game18;

public class MrQuyet_2 {
   static {
      Static.regClass(145);
      cinitclone();
   }

   public static void cinitclone() {
   }

   public static void clears() {
   }
}
