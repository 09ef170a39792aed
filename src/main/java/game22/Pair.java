/*
 * Holds two ObjectList references, set by the two-argument constructor or left null by the empty
 * one.
 */
package game22;

public final class Pair {
    public ObjectList first;
    public ObjectList second;

    public Pair(ObjectList first, ObjectList second) {
        this.first = new ObjectList();
        this.second = new ObjectList();
        this.first = first;
        this.second = second;
    }

    public Pair() {
    }
}
