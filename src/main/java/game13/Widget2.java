/*
 * Holds a widget's bounds, tag and labels; onAction is empty.
 */
package game13;

public class Widget2 extends PanelPainter {
	
	public int width;
	public int height;
    public int posX;
    public int posY;
	public int tag;
	public String[] labels;

	public void onAction(int value) {}
}
