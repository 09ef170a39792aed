/*
 * Plain base widget holding position, size, a value and text lines.
 */
package game22;

public class BaseWidget extends InterfaceDrawer {
    public int width;
    public int height;
    public int x;
    public int y;
    public int value;
    public String[] texts;

    public void onFocus(int index) {
    }
}
