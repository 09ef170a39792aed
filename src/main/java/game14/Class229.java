/*
 * List adapter whose instances all wrap one static Vector of Integer values appended by add.
 * clears nulls that Vector, so cinitclone must run again before new instances are made.
 */
package game14;

import java.util.Vector;

/**
 * 默认的列表适配器，所有实例共享一个静态的数值列表。
 */
public final class Class229 extends ListBase {
  
  private static Vector values;

  static {
    Static.regClass(74);
    cinitclone();
  }
  
  public Class229() {
    super(values);
  }

  public static void add(int level) {
    values.addElement(new Integer(level));
  }

  public static void cinitclone() {
    values = new Vector();
  }

  public static void clears() {
    values = null;
  }
}
