/*
 * Collects integers in one shared static Vector, which each new instance hands to DataHolder;
 * cinitclone replaces the Vector and clears drops it.
 */
package game16;

import java.util.Vector;

public final class Class229 extends DataHolder {
	private static Vector values;

	static {
		Static.regClass(74);
		cinitclone();
	}

	public Class229() {
		super(values);
	}

	public static void addValue(int value) {
		values.addElement(new Integer(value));
	}

	public static void cinitclone() {
		values = new Vector();
	}

	public static void clears() {
		values = null;
	}
}
