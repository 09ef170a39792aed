/*
 * Base menu holding a rectangle, item count and labels; onItemChosen is an empty hook.
 */
package game12;

public class MenuItem2
extends InterfaceRenderer {

	public int itemX;
	public int itemY;
	public int itemWidth;
	public int itemHeight;
	public int itemCount;
	public String[] labels;

	public void onItemChosen(int choice) {
	}
}
