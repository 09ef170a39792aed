package lib;

import javax.microedition.lcdui.Graphics;

/**
 * A full canvas whose key and paint events reach the game under the container's names, with the
 * raw key codes.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
   public abstract void leyPressed(int key);

   public abstract void leyReleased(int key);

   public abstract void PAINT(Graphics g);

   protected void keyPressed(int key) {
      this.leyPressed(key);
   }

   protected void keyReleased(int key) {
      this.leyReleased(key);
   }

   protected void paint(Graphics g) {
      this.PAINT(g);
   }
}
