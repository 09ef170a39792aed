/*
 * Menu option strings, a count, and a selection starting at -1.
 */
package game15;

public final class MenuData
{
    public String options[];
    public int count;
    public int selection;

    public MenuData()
    {
        selection = -1;
    }
}
