/*
 * Option strings with a scroll position and a selected index starting at -1.
 */
package game19;

public final class OptionList {

   public String[] options;
   public int scroll;
   public int selected = -1;

}
