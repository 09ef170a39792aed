/*
 * Holds panel size, position, spacing and labels; onAction does nothing by default.
 */
package game18;

public class OptionBase extends PanelRenderer {

    public int width, height;
    public int x, y;
    public int spacing;
    public String[] labels;

    public void onAction(int i) {
    }
}
