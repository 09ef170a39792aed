/*
 * Holds a string array, a count and a selected index starting at -1.
 */
package game11;

public final class ListEntry {

	public int count;
	public String[] items;
	public int selected = -1;
	
}
