/*
 * Base widget with public bounds, gap and labels; onCommand ignores keys here.
 */
package game11;

public class Widget extends InterfaceDrawer {
   public int x;
   public int y;
   public int width;
   public int height;
   public int gap;
   public String[] labels;

   public void onCommand(int keyCode) {
   }
}
