/*
 * Holds public position, size, spacing and label fields; selecting an option does nothing.
 */
package game10;

public class OptionItem extends BoardPainter {
	
	public int left;
	public int top;
	public int width;
	public int height;
	public int spacing;
	public String[] labels;

	public void onSelect(int index) {
	}
}
