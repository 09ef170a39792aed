/*
 * Holds a widget's position, size, item count and labels; onCommand does nothing.
 */
package game24;

public class BaseWidget extends InterfaceDrawer {
	
	  public int width;
	  public int height;
	  public int x;
	  public int y;
	  
	  public int itemCount;

	  public String[] labels;
	  
	  public void onCommand(final int paramInt){}
}
