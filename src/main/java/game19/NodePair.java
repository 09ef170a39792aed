/*
 * Pairs two ObjectList references. The two-argument constructor ends up holding the given lists,
 * and the no-argument one leaves both fields null.
 */
package game19;

public final class NodePair {

    public ObjectList first;
    public ObjectList second;

    public NodePair() {
    }

    public NodePair(ObjectList list1, ObjectList list2) {
        this.first = new ObjectList();
        this.second = new ObjectList();
        this.first = list1;
        this.second = list2;
    }
}
