/*
 * Holds two global flags that are set true when the class loads, cleared to false by clears(), and
 * restored by resetDefaults().
 */
package game13;

public final class DisplayFlags {
	public static boolean visibleFlag;
	public static boolean enabledFlag;


	public static void resetDefaults() {
		visibleFlag = true;
		enabledFlag = true;
	}

	static {
		Static.regClass(63);
		cinitclone();
	}

	public static void cinitclone() {
		IntValueHolder.addValue(39);
		resetDefaults();
	}


	public static void clears() {
		visibleFlag = false;
		enabledFlag = false;
	}

}
