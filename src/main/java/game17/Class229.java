/*
 * Keeps one class-wide Vector of Integer values and hands that same reference to ItemBase, so
 * every instance built between cinitclone and clears sees the values added with addValue.
 */
package game17;

import java.util.Vector;

public final class Class229 extends ItemBase {
  private static Vector values;

  static {
    Static.regClass(74);
    cinitclone();
  }

  public static void addValue( int niceValue )
  {
    values.addElement( new Integer( niceValue ) );
  }
  
  public Class229() {
    super(values);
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
