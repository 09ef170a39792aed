/*
 * String array with a count and a selection index starting at -1.
 */
package game22;

public final class TextLines {
    public String[] items;
    public int count;
    public int selected;

    public TextLines() {
        this.selected = -1;
    }
}
