/*
 * Behavior type whose every instance wraps the same static Vector, so values passed to add() are
 * seen by all instances.
 */
package game22;

import java.util.Vector;

public final class Class229 extends VectorBase
{
  private static Vector values;

  static {
    Static.regClass(74);
    cinitclone();
  }
  
  public Class229()
  {
    super(values);
  }
  
  public static void add(int value)
  {
    values.addElement(new Integer(value));
  }
  
  public static void cinitclone()
  {
    values = new Vector();
  }
  
  public static void clears()
  {
    values = null;
  }
}
