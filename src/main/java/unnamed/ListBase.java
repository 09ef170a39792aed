/*
 * Abstract base that only stores the Vector a subclass constructor hands it.
 */
package unnamed;

import java.util.Vector;

public abstract class ListBase {
    private final Vector elements;

    protected ListBase(final Vector v) {
        this.elements = v;
    }
}
