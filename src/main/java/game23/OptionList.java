/*
 * Holds option strings, a count, and a selected index that starts at -1.
 */
package game23;

public final class OptionList {
	public String[] options;
	public int count;
	public int selectedIndex = -1;
}
