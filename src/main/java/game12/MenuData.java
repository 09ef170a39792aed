/*
 * Holds menu item strings, their count and the selected index, where -1 means none.
 */
package game12;

public final class MenuData {

	public String[] items;
	public int count;
	public int selected = -1;
	
}
