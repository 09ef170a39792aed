/*
 * Holds option strings, a selected index starting at -1, and a scroll offset.
 */
package game18;

public final class OptionList {
  public String[] options;
  public int selectedIndex = -1;
  public int scrollOffset;
}
