/*
 * Every instance wraps the same static Vector of boxed ints, so values added before or after
 * construction are seen by all instances.
 */
package game10;

import java.util.Vector;

public final class Class229 extends ItemList2 
{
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
