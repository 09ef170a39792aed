/*
 * Base for screen helpers, holding the Vector its subclass passes in.
 */
package game19;

import java.util.Vector;

public abstract class ItemHolder {
    private final Vector items;

    protected ItemHolder(Vector vector) {
        items = vector;
    }
}
