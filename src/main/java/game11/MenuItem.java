/*
 * Menu entry holding a name, icon name, size, item id and rarity. It also holds a horizontal
 * overflow for the icon name's text. Three static byte constants are set to -1, 1 and 2 when the
 * class loads and zeroed by clears.
 */
package game11;

public final class MenuItem {
    public String name;
    public String iconName;
    public int width;
    public int height;
    public short itemId;
    public byte rarity;
    public int offsetY;
    public static byte typeA;
    public static byte typeB;
    public static byte typeC;

    static {
        Static.regClass(24);
        cinitclone();
    }

    /**
     * Takes height before width. The rarity default of -1 is overwritten by the argument.
     */
    public MenuItem(String name, String iconName, int height, int width, short id, byte rarity) {
        this.rarity = -1;
        this.name = name;
        this.iconName = iconName;
        this.width = width;
        this.height = height;
        this.itemId = id;
        this.rarity = rarity;
        int adjustedWidth = 260;
        if (adjustedWidth > GameView.screenWidth) {
            adjustedWidth = GameView.screenWidth;
        }
        // Usable width is min(260, screen width) minus 130; overflow beyond that gains 30 more,
        // e.g. screen 240 and text 150 give 150 - 110 + 30 = 70. Text that fits leaves zero or a
        // negative value.
        this.offsetY = Fonts.FontRenderer.textWidth(iconName) - (adjustedWidth -= 130);
        if (this.offsetY > 0) {
            this.offsetY += 30;
        }
    }

    public MenuItem() {
        this.rarity = -1;
    }

    public static void initTypes() {
        typeA = -1;
        typeB = 1;
        typeC = 2;
    }

    public static void cinitclone() {
        ClassInit.mark(86);
        initTypes();
    }

    public static void clears() {
        typeA = 0;
        typeB = 0;
        typeC = 0;
    }
}
