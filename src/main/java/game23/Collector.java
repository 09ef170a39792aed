/*
 * Base class that keeps the Vector its subclass passes in.
 */
package game23;

import java.util.Vector;

public abstract class Collector {
    private final Vector items;
    
    protected Collector(Vector vector) {
        super();
        items = vector;
    }
}
