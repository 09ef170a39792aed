/*
 * Holds a box position and size, a line count and label strings, plus an onSelect hook that does
 * nothing unless overridden.
 */
package game16;

public class Panel extends Draw
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int lineCount;
    public String[] labels;

    public void onSelect(int index)
    {
    }
}
