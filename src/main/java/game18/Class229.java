/*
 * Page controller whose instances all wrap the one static values Vector, so add changes every
 * existing instance.
 */
package game18;

import java.util.Vector;

public final class Class229 extends ItemHolder {
   private static Vector values;

   static {
      Static.regClass(74);
      cinitclone();
   }

   public Class229() {
      super(values);
   }

   public static void add(int value) {
      values.addElement(new Integer(value));
   }

   public static void cinitclone() {
      values = new Vector();
   }

   public static void clears() {
      values = null;
   }

}
