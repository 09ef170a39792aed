/*
 * Holds wrapped text lines, a current index and a selection, where -1 means none.
 */
package game16;

public final class TextLines {

    public String[] lines;
    public int index;
    public int selected = -1;
}
