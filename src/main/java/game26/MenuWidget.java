/*
 * Plain holder of menu bounds, selection and option labels; onSelect is empty.
 */
package game26;

public class MenuWidget extends InterfaceDrawer {

    public int width;
    public int height;
    public int posX;
    public int posY;
    public int selected;
    public String[] options;

    public void onSelect(int id) {
    }

}
