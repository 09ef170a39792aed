/*
 * Keeps one static integer list, appended by add and wrapped by each new instance; cinitclone
 * replaces it, and clears drops it.
 */
package game15;

import java.util.Vector;

public final class Class229 extends VectorHolder {
    public Class229() {
        super(Class229.values);
    }
    public static void add(int i)
    {
        // Fails with NullPointerException after clears until cinitclone runs again.
        Class229.values.addElement(new Integer(i));
    }
    private static Vector values;
    public static void cinitclone() {
        Class229.values= new Vector();
    }

    public static void clears() {
        Class229.values= null;
    }
    static {
        Static.regClass(74);
        cinitclone();
    }
}
