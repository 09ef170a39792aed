/*
 * A list of strings with a count and a selected index, where -1 means none.
 */
package game21;

public final class ListData {

   public String[] items;
   public int count;
   public int selected = -1;


}
