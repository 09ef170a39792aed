/*
 * Shows a list dialog whose only buttons are confirm and cancel, each reporting the player's
 * answer to the server through PacketSender2. Confirm sends byte 1. Cancel sends byte 2 and then
 * re-enters the current game state. Any other action code goes to the list dialog's default
 * handling. Static state (the choices list, the confirmed flag and the instance slot) is set up
 * once by the static block and reset or dropped by resetState and clearStatics.
 */
package game14;

public final class ChoiceScreen extends ListDialog {

    public ChoiceScreen(ObjectList items, String title) {
        super((byte) -4, items, title, 180, 180);
        this.confirmButton = new Button(TextResources.Ready, 0, this);
        this.cancelButton4 = new Button(TextResources.Cancel, 1, this);
        // The row is rebuilt from scratch, so only these two buttons are laid out.
        buttons.removeAll();

        // When confirmed is already set, the confirm button's label reads Start instead of Ready.
        if (confirmed) {
            confirmButton.label = TextResources.Start;
        }

        extraButton = null;
        buttons.add(confirmButton);
        buttons.add(cancelButton4);
        layoutRowsAt(0, buttons);
    }

    public final void onPress(int a, int b) {
        switch (a) {
            case 0:
                PacketSender2.getInstance().sendByteWithConst((byte) 1);
                break;
            case 1:
                PacketSender2.getInstance().sendByteWithConst((byte) 2);
                GameCanvas.gameState.enter();
                break;
            default:
                super.onPress(a, b);
                break;
        }
    }

    public final void drawItemRow(Painter g, ChatMessage s, int x, int y, int index, int width) {
        String name = s.name;
        if (s.slot >= 0) {
            // A non-negative slot is appended, so name "X" with slot 3 shows as "X - 3".
            name = new StringBuffer(String.valueOf(name)).append(" - ").append(s.slot).toString();
        }
        g.drawImage(WidgetRenderer.cachedSprite23, x + 8, y + 6, 3);
        // Category 1 overlays frame 2 and category 2 overlays frame 1; any other category shows
        // only the base sprite.
        if (s.lastCategory == 1) {
            WidgetRenderer.resource74.drawFrame(2, x + 8, y + 6, 0, 3, g);
        }
        if (s.lastCategory == 2) {
            WidgetRenderer.resource74.drawFrame(1, x + 8, y + 6, 0, 3, g);
        }
        WidgetRenderer.drawTextShadowed(g, name, x + 20, y);
        Fonts.FontRenderer.drawText(g, TileMap.getVerdataName(s.iconIndex), x + gap3, y + 17, 0);
    }

    public static void resetState() {
        ChoiceScreen.choices = new ObjectList((byte) 0);
        confirmed = false;
    }

    public static void initStatics() {
        Loader.add(98);
        resetState();
    }

    public static void clearStatics() {
        ChoiceScreen.choices = null;
        confirmed = false;
        ChoiceScreen.instance = null;
    }

    private Button confirmButton;
    private Button cancelButton4;
    public static ObjectList choices;
    public static boolean confirmed;
    public static ChoiceScreen instance;

    static {
        Static.regClass(114);
        initStatics();
    }
}
