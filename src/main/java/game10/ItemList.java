/*
 * Holds a string array, its count, and a selected index starting at -1.
 */
package game10;

public final class ItemList {
    public String[] items;
    public int count;
    public int selected = -1;

    public ItemList() {
    }
}
