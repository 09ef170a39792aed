/*
 * Holds bounds, a state value and labels; onEvent does nothing unless overridden.
 */
package game15;

public class Widget2 extends PanelRenderer {

    public int width;

    public int height;

    public int x;

    public int y;

    public int state;

    public String[] labels;

    public void onEvent(final int event) {
    }

    public Widget2() {

    }

}
