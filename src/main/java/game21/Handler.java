/*
 * Base class that keeps the Vector its subclass constructor passes in.
 */
package game21;

import java.util.Vector;

public abstract class Handler {
    private final Vector items;

    protected Handler(Vector items) {
        this.items = items;
    }
}
