/*
 * Holds two ItemList references; the two-argument constructor ends up storing the given lists, and
 * the no-argument one leaves both null.
 */
package game16;

// Пара связанных списков ItemList.
public final class NodePair {

    public ItemList first;

    public ItemList second;

    public NodePair(ItemList paramItemList1, ItemList paramItemList2) {
        this.first = new ItemList();
        this.second = new ItemList();
        this.first = paramItemList1;
        this.second = paramItemList2;
    }

    public NodePair() {}
}
