/*
 * Pairs two ObjectList references. The two-argument constructor leaves the fields pointing at the
 * caller's own lists, and the no-argument constructor leaves both null.
 */
package game10;

public final class NodePair {
    public ObjectList first;
    public ObjectList second;

    public NodePair(ObjectList itemList1, ObjectList itemList2) {
        super();
        this.first = new ObjectList();
        this.second = new ObjectList();
        this.first = itemList1;
        this.second = itemList2;
    }

    public NodePair() {
        super();
    }
}
