/*
 * Holds two static booleans that are set true when the class initializes and set false by clears.
 */
package game16;

public final class DisplayFlags {

	  static {
	        Static.regClass(63);
	        cinitclone();
	    }

	    public static void initStatics() {
	        hudVisible = true;
	        chatVisible = true;
	    }

	    public static void cinitclone() {
	        Loader.addValue(39);
	        initStatics();
	    }


    public DisplayFlags() {
    }

    public static void clears() {
        hudVisible = false;
        chatVisible = false;
    }

    public static boolean hudVisible;
    public static boolean chatVisible;



}
