/*
 * Base that holds the vector its subclass passes in; the reference is fixed at construction.
 */
package game26;

import java.util.Vector;

public abstract class ValueHolder {

    private final Vector values;


    protected ValueHolder(Vector val) {
      values=val;
    }
}
