/*
 * Every instance passes the one static Vector to VectorBase, so ints added through addValue reach
 * all instances; cinitclone swaps in an empty Vector.
 */
package game12;

import java.util.Vector;

/**
 * 默认的数据模型，共享同一组整数值。
 */
public final class Class229 extends VectorBase {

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
