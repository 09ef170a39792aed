package game11;

import java.util.Vector;

public final class Class229 extends ListBase
{
  private static Vector values;

  /**
   * Every instance shares the one static vector, so add is seen by all of them.
   */
  public Class229()
  {
    super(values);
  }

  /**
   * This method appends the specified value to the end
   * of the shared list.
   */
  public static void add(int value)
  {
    values.addElement(new Integer(value));
  }


  static
  {
    Static.regClass(74);
    cinitclone();
  }
  
  
  public static void cinitclone()
  {
    // Replaces the vector; instances created earlier keep the old one.
    values = new Vector();
  }
  public static void clears()
  {
    values = null;
  }
}
