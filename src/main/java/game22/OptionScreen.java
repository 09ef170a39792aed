/*
 * A two-button list dialog whose confirm and cancel actions each send a one-byte request over
 * Network, with cancel also opening the chat box. Each row shows a base sprite, an overlay frame
 * chosen by prevKind, the name with an optional posZ suffix, and a tile-map name looked up by
 * iconId. The static enabled flag must be set before construction for the confirm button to take
 * its alternate label.
 */
package game22;

public final class OptionScreen extends ListDialog {
    private ButtonWidget confirmButton = new ButtonWidget(GameTextTable.confirmLabel, 0, this);
    private ButtonWidget cancelButton9 = new ButtonWidget(GameTextTable.cancelLabel, 1, this);
    public static ObjectList sharedList;
    public static boolean enabled;
    public static OptionScreen instance;

    static {
        Static.regClass(114);
        cinitclone();
    }

    public static void initStatics() {
        sharedList = new ObjectList((byte)0);
        enabled = false;
    }

    public static void cinitclone() {
        InitTrace.mark(98);
        initStatics();
    }

    public OptionScreen(ObjectList list, String caption) {
        super((byte)-4, list, caption, 180, 180);
        this.buttons.clear();
        if (enabled) {
            this.confirmButton.label = GameTextTable.altConfirmLabel;
        }

        // No separate widget is used; both buttons sit in the laid-out row.
        this.buttonWidget = null;
        this.buttons.add(this.confirmButton);
        this.buttons.add(this.cancelButton9);
        this.layoutItems(0, this.buttons);
    }

    public final void handleDrag(int action, int arg) {
        switch(action) {
            case 0:
                Network.getInstance().sendByteWithConst((byte)1);
                return;
            case 1:
                Network.getInstance().sendByteWithConst((byte)2);
                MainCanvas.chatBox.open();
                return;
            default:
                super.handleDrag(action, arg);
        }
    }

    public final void drawUnit(Painter painter, Message message, int x, int y, int index, int rowWidth) {
        String label = message.name;
        if (message.posZ >= 0) {
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(message.posZ).toString();
        }

        painter.drawImage(Draw.spriteSlot23, x + 8, y + 6, 3);
        // prevKind 1 draws frame 2 and prevKind 2 draws frame 1 over the sprite; any other value
        // draws neither.
        if (message.prevKind == 1) {
            Draw.labelSlot74.drawFrame(2, x + 8, y + 6, 0, 3, painter);
        }

        if (message.prevKind == 2) {
            Draw.labelSlot74.drawFrame(1, x + 8, y + 6, 0, 3, painter);
        }

        Draw.drawOutlineText(painter, label, x + 20, y);
        Fonts.FontRenderer.drawText(painter, TileMap.getName(message.iconId), x + super.spacing, y + 17, 0);
    }

    /**
     * Unlike initStatics, which makes a fresh empty sharedList, this leaves it null.
     */
    public static void clears() {
        sharedList = null;
        enabled = false;
        instance = null;
    }
}
