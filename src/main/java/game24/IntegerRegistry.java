/*
 * Collects ints as Integer objects in one static Vector, and every instance hands that Vector to
 * Component; register fails after clears until cinitclone runs.
 */
package game24;

import java.util.Vector;

// Integer registry — collects registered integer values

public final class IntegerRegistry extends Component {
	static{
		Static.regClass(74);
	}
	
	private static Vector registry;
	
	public IntegerRegistry(){
		super(registry);
	}
	
	public static void register(int value){
		registry.addElement(new Integer(value));
	}
	
	public static void clears(){
		registry=null;
	}
	public static void cinitclone(){
		registry=new Vector();
	}
	static{
		cinitclone();
	}
}
