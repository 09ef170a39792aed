package lib;

/**
 * A full canvas whose key events reach the game under the container's names, with the raw key codes.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
   public abstract void leyPressed(int key);

   public abstract void leyReleased(int key);

   /** The keys down. The window's keyboard hands a shifted key's release under its unshifted key
    * (Shift+8: press '*' 42, release '8' 56), and the next press of that key as a repeat. */
   private final java.util.Vector down = new java.util.Vector();

   protected void keyPressed(int key) {
      this.down.addElement(new Integer(key));
      this.leyPressed(key);
   }

   // A repeat of a key that is not down is its press.
   protected void keyRepeated(int key) {
      if (!this.down.contains(new Integer(key))) {
         this.keyPressed(key);
      }
   }

   // A release of a key that is not down releases the last key pressed.
   protected void keyReleased(int key) {
      Integer k = new Integer(key);
      if (!this.down.contains(k) && !this.down.isEmpty()) {
         k = (Integer) this.down.lastElement();
      }
      this.down.removeElement(k);
      this.leyReleased(k.intValue());
   }
}
