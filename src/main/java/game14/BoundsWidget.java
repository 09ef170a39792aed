/*
 * Widget with public position, size, depth and label fields; onEvent does nothing.
 */
package game14;

public class BoundsWidget extends WidgetRenderer {
   public int width;
   public int height;
   public int x;
   public int y;
   public int depth;
   public String[] labels;

   public void onEvent(int action) {
   }
}
