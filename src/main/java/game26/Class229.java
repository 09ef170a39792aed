/*
 * ValueHolder whose instances all wrap one static vector, so ints added through addValue are seen
 * by every instance built since the last cinitclone.
 */
package game26;

import java.util.Vector;

public final class Class229 extends ValueHolder {
    private static Vector values3;

    static {
        Static.regClass(74);
        cinitclone();
    }

    public Class229() {
        super(values3);
    }

    public static void addValue(int v) {
        values3.addElement(new Integer(v));
    }

    public static void cinitclone() {
        values3 = new Vector();
    }

    public static void clears() {
        values3 = null;
    }
}
