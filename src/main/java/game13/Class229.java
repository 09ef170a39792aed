/*
 * Every instance of this ValueHolder shares one static Vector, so integers added through addValue
 * are seen by all instances.
 */
package game13;

import java.util.Vector;

public final class Class229 extends ValueHolder
{

    private static Vector values2;

    public Class229()
    {
        super(values2);
    }

    public static void addValue(int v)
    {
        values2.addElement(new Integer(v));
    }

    public static void cinitclone()
    {
        values2 = new Vector();
    }

    public static void clears()
    {
        values2 = null;
    }

    static
    {
        Static.regClass(74);
        cinitclone();
    }
}
