/*
 * Holds menu item geometry, count and labels; onSelect does nothing here.
 */
package game17;

public class MenuLayout extends PanelRenderer
{
    public int itemX;
    public int itemY;
    public int itemWidth;
    public int itemHeight;
    public int itemCount;
    public String[] labels;
    
	public void onSelect(final int n) {
	}
}
