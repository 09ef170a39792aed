/*
 * Holds a menu's bounds, item gap and labels; selecting does nothing.
 */
package game21;

public class Menu extends PanelRenderer {
    public int width;
    public int height;
    public int x;
    public int y;
    public int gap;

    public String[] labels;

    public void onSelect(int index) { }
}
