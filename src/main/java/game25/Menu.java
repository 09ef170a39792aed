package game25;

/** Menu lines with a count and a selected index. */

public final class Menu {
	public String[] lines;
	public int count;
	/**
	 * Starts at -1, below any valid index into lines.
	 */
	public int selected = -1;

}
