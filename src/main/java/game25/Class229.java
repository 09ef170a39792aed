/*
 * Keeps one class-wide Vector of ints, and every instance passes that same Vector to RegistryBase.
 * add appends boxed values to it. After clearStatics, initStatics must run again before add or a
 * new instance is used.
 */
package game25;

import java.util.Vector;

public final class Class229
  extends RegistryBase
{
  private static Vector values;

  public Class229()
  {
    super(values);
  }

  // Add an item to the registry
  public static void add(int i)
  {
    values.addElement(new Integer(i));
  }
  
  public static void initStatics()
  {
    values = new Vector();
  }

  public static void clearStatics()
  {
    values = null;
  }

  static { Static.regClass(74); initStatics(); }
}
