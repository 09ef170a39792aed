/*
 * Holds a panel's position, size, flags and text lines; selecting an index does nothing.
 */
package game25;

public class ItemBox extends InterfacePanel {
    public int x;
    public int y;
    public int width;
    public int height;
    public int flags;
    public String[] textLines;

    public void select(final int index) {
    }
}
