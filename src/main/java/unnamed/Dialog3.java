/*
 * Holds public geometry, flag and label fields, and onAction ignores every action it receives.
 */
package unnamed;

 public class Dialog3 extends InterfaceRenderer {

   public int width;
   public int height;
   public int x;
   public int y;
   public int flags;
   public String[] labels;

   public void onAction(int _action) {
   }
}
