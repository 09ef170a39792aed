/*
 * Pairs two ObjectList references. The two-argument constructor ends with the given lists stored,
 * while the no-argument one leaves both fields null.
 */
package game26;

public final class ObjectPair {
    public ObjectList first;
    public ObjectList second;

    public ObjectPair(ObjectList objectList, ObjectList objectList2) {
        ObjectList objectList3;
        this.first = objectList3 = new ObjectList();
        ObjectList objectList4;
        this.second = objectList4 = new ObjectList();
        this.first = objectList;
        this.second = objectList2;
    }

    public ObjectPair() {
    }
}
