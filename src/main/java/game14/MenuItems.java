/*
 * Holds item strings, a count, and a selection index starting at -1.
 */
package game14;

public final class MenuItems {
    public String[] items;
    public int count;
    public int selected = -1;
}
