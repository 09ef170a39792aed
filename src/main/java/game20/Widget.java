/*
 * Holds a widget's bounds, padding and labels; onSelect is an empty hook.
 */
package game20;

public class Widget extends PanelRenderer {
   public int left;
   public int top;
   public int width;
   public int height;
   public int padding = 0;

   public void onSelect(int value) {
   }

   public String[] labels;
}
