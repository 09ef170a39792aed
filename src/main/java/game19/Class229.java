/*
 * Helper that gives every instance the same static Vector, so integers added through addValue are
 * shared by all holders until clears drops the vector.
 */
package game19;

import java.util.Vector;

/**
 * 默认辅助类，共享一份登记的整数列表。
 */
public final class Class229 extends ItemHolder {
    private static Vector values;
    
    static {
        Static.regClass(74);
        cinitclone();
    }

    public Class229() {
        super(values);
    }

    public static void addValue(int i) {
        values.addElement(new Integer(i));
    }

    public static void cinitclone() {
        values = new Vector();
    }

    public static void clears() {
        values = null;
    }
}
