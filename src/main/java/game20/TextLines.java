/*
 * Holds lines, their count and a selection index, where -1 means none selected.
 */
package game20;

public final class TextLines {

    public TextLines() {
        selectedIndex = -1;
    }

    public String lines[];
    public int count;
    public int selectedIndex;
}
