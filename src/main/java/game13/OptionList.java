/*
 * Option strings, with a count and a selected index that starts at -1.
 */
package game13;

public final class OptionList
{
	public String[] options;
	public int count;
	public int selected = -1;
}
