/*
 * A Component whose instances are all built over one shared static Vector of Integer ids that
 * register fills. That Vector is null after clears until cinitclone runs again.
 */
package game20;

import java.util.Vector;

public final class Class229 extends Component {
    private static Vector registry;

    public Class229() {
        super(Class229.registry);
    }

    public static void register(int id) {
        registry.addElement(new Integer(id));
    }

    public static void cinitclone() {
        Class229.registry = new Vector<Object>();
    }
    
    public static void clears() {
        Class229.registry = null;
    }
    
    static {
        Static.regClass(74);
        Class229.cinitclone();
    }
}
