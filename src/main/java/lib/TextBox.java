package lib;

/**
 * The container's text box; its command listener may be replaced by a subclass.
 */
public class TextBox extends javax.microedition.lcdui.TextBox {
   public TextBox(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
   }
}
