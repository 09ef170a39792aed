/*
 * Collects integers into one static Vector, and each new instance hands that same Vector to
 * Collector, so every instance sees all values added.
 */
package game23;

import java.util.Vector;

public final class Class229 extends Collector {
    static {
        Static.regClass(74);
        cinitclone();
    }
    
    /**
     * Replaced by cinitclone and set to null by clears, so add works only while a Vector is
     * installed.
     */
    private static Vector values;
    
    public Class229() {
        super(values);
    }

    public static void add(int value) {
        values.addElement(new Integer(value));
    }

    public static void cinitclone() {
		values = new Vector();
	}

	public static void clears() {
		values = null;
	}
}
