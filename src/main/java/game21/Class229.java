/*
 * Handler subclass whose instances all share the static codes Vector, to which register appends
 * each code boxed as an Integer.
 */
package game21;

import java.util.Vector;

public final class Class229 extends Handler {
    private static Vector codes;

    static {
        Static.regClass(74);
        cinitclone();
    }

    public Class229() {
        super(codes);
    }

    public static void register(int code) {
        codes.addElement(new Integer(code));
    }

    public static void cinitclone() {
        codes = new Vector();
    }

    public static void clears() {
        codes = null;
    }
}
