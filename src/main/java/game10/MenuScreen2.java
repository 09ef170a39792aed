/*
 * A ready/cancel dialog listing social entries, each with a link-state icon and the name of its
 * map region. Its two buttons send shop requests 1 and 2 through PacketSender, and the static
 * initialized flag picks the first button's label when a dialog is built.
 */
package game10;

public final class MenuScreen2 extends ListDialog {
    private MenuItem2 firstButton = new MenuItem2(GameTexts.readyLabel, 0, this);
    private MenuItem2 secondButton = new MenuItem2(GameTexts.cancelLabel, 1, this);
    public static ObjectList sharedList;
    public static boolean initialized;
    public static MenuScreen2 instance;

    public static void resetState()
    {
        // Each reset gives sharedList a new empty list.
        sharedList = new ObjectList((byte)0);
        initialized = false;
    }

    public static void cinitclone()
    {
        IntList.addValue(98);

        resetState();
    }

    public  MenuScreen2(ObjectList items, String title)
    {
        super((byte)(-4), items, title,  180, 180);
        this.buttons.clear();
        // When initialized is set before construction, the first button reads startLabel instead
        // of readyLabel.
        if (initialized) {
            this.firstButton.text = GameTexts.startLabel;
        }
        this.overlay = null;
        this.buttons.add(this.firstButton);
        this.buttons.add(this.secondButton);
        layoutItemsAt(0, this.buttons);
    }

    public void onMove(int command, int arg)
    {
        switch (command)
        {
            case 0:
                PacketSender.getInstance().sendByteShopId((byte)1);
                return;
            // Cancel also shows the player info panel after its request; commands other than 0 and
            // 1 go to ListDialog.
            case 1:
                PacketSender.getInstance().sendByteShopId((byte)2);
                GameCanvas.playerInfo.show();
                return;
        }
        super.onMove(command, arg);
    }

    public void drawItem(ScreenGraphics g, SocialEntry socialEntry, int x, int y, int index, int rowWidth)
    {
        String str = socialEntry.name;
        if (socialEntry.slot >= 0) {
            str = str + " - " + socialEntry.slot;
        }
        g.drawImage(BoardPainter.image23, x + 8, y + 6, 3);
        // linkIndex 1 draws icon 2 and linkIndex 2 draws icon 1 over the base image; any other
        // value leaves only the base image.
        if (socialEntry.linkIndex == 1) {
            BoardPainter.font74.drawIcon(2, x + 8, y + 6, 0, 3, g);
        }
        if (socialEntry.linkIndex == 2) {
            BoardPainter.font74.drawIcon(1, x + 8, y + 6, 0, 3, g);
        }
        BoardPainter.drawShadowTextDefault(g, str, x + 20, y);
        Fonts.FontRenderer.drawText(g, MapRegion.getName(socialEntry.levelId), x + this.padding, y + 17, 0);
    }

    public static void clears()
    {
        sharedList = null;
        initialized = false;
        instance = null;
    }

    static
    {
        Static.regClass(114);
        cinitclone();
    }
}
