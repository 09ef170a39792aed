package game24;

public final class OptionList {
	public String[] items;
	public int      count;
	/**
	 * Starts at -1, before any item is selected.
	 */
	public int      selected = -1;
}
