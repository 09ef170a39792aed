/*
 * Keeps one static Integer Vector that every instance passes to ListBase; cinitclone replaces it
 * with an empty vector and clears nulls it.
 */
package unnamed;

import java.util.Vector;

public final class Class229 extends ListBase {
    private static Vector values;

    public Class229() {
        super(values);
    }

    public static void addValue(final int x) {
        values.addElement(new Integer(x));
    }

    public static void cinitclone() {
        values = new Vector();
    }

    public static void clears() {
        values = null;
    }

    static {
        Static.regClass(74);
        cinitclone();
    }
}
