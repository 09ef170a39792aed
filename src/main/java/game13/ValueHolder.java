/*
 * Holds the Vector a subclass passes in; Class229 passes one shared static vector.
 */
package game13;

import java.util.Vector;

public abstract class ValueHolder
{

    private final Vector values;

    protected ValueHolder(Vector v)
    {
        values = v;
    }
}
