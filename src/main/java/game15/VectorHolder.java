package game15;

import java.util.Vector;

/**
 * Container object of list data, utility class.
 */
public abstract class VectorHolder {
    /**
     * The backend data collection.
     */
    private final Vector items;

    /**
     * Create a holder over the given collection.
     *
     * @param vector the backend data collection.
     */
    protected VectorHolder(Vector vector) {
        // The given reference is kept; the Vector is not copied here.
        items = vector;
    }
}
