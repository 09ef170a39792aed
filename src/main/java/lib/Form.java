package lib;

/**
 * The container's form; its command listener may be replaced by a subclass.
 */
public class Form extends javax.microedition.lcdui.Form {
   public Form(String title) {
      super(title);
   }
}
