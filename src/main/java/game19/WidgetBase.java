/*
 * Holds a widget's bounds, spacing and labels; onSelect does nothing by default.
 */
package game19;

public class WidgetBase extends UiRenderer {
    public int width;
    public int height;
    public int x;
    public int y;
    public int spacing;
    public String[] labels;

    public void onSelect(int index) {}
}
