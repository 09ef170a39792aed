/*
 * Pairs two ObjectList references. The two-argument constructor ends holding exactly the lists
 * passed in; the no-argument one leaves both null.
 */
package game11;

public final class LinkedPair {

    public ObjectList first;
    public ObjectList second;

    public LinkedPair(ObjectList objectlist, ObjectList objectlist1) {
        first = new ObjectList();
        second = new ObjectList();
        first = objectlist;
        second = objectlist1;
    }

    public LinkedPair() {
    }
}
