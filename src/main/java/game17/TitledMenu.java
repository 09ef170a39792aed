/*
 * Two-button list dialog with a title given by the caller, whose rows show an entry's name, an
 * optional posZ suffix, a mark icon and a region name. The first button sends request code 1. The
 * second sends code 2 and then activates the game state. The static `enabled` flag is read in the
 * constructor, so it must be set before construction for the first button to carry the start
 * label.
 */
package game17;

public final class TitledMenu extends ListDialog {

    /**
     * Filled with an empty list by resetState and set to null by clears.
     */
    public static ObjectList cache;
    public static boolean enabled;
    public static TitledMenu instance;
    private Widget firstButton;
    private Widget secondButton;

    public TitledMenu(ObjectList items, String title) {
        super((byte)-4, items, title, 180, 180);
        firstButton = new Widget(UiStrings.readyLabel, 0, this);
        secondButton = new Widget(UiStrings.cancelLabel, 1, this);
        buttons.clear();
        if (enabled) {
            firstButton.label = UiStrings.startLabel;
        }
        // No footer is drawn; the two buttons are the only controls laid out.
        footerWidget = null;
        buttons.add(firstButton);
        buttons.add(secondButton);
        layoutRow(0, buttons);
    }

    @Override
    public final void onMouseUp(int id, int x) {
        switch (id) {
            case 0: // '\0'
                PacketSender3.getInstance().sendByteAndBankId((byte)1);
                return;

            case 1: // '\001'
                PacketSender3.getInstance().sendByteAndBankId((byte)2);
                // Cancel sends its request first, then hands control back to the game state.
                GameCanvas2.gameState.activate();
                return;
        }
        super.onMouseUp(id, x);
    }

    @Override
    public final void drawItem(GraphicsWrapper g, FriendEntry item, int x, int y, int row, int width) {
        // No null check here, so every entry passed in must be non-null.
        String text = item.name;
        if (item.posZ >= 0) {
            text = new StringBuffer(String.valueOf(text)).append(" - ").append(item.posZ).toString();
        }
        g.drawImage(PanelRenderer.slotFrameImage, x + 8, y + 6, 3);
        // previousType 1 shows mark sprite 2 and previousType 2 shows sprite 1; other values show
        // only the empty slot frame.
        if (item.previousType == 1) {
            PanelRenderer.markIcons.drawSprite(2, x + 8, y + 6, 0, 3, g);
        }
        if (item.previousType == 2) {
            PanelRenderer.markIcons.drawSprite(1, x + 8, y + 6, 0, 3, g);
        }
        PanelRenderer.drawText(g, text, x + 20, y);
        // The second line shows the region name for the entry's world, indented by labelSpacing.
        Fonts.FontRenderer.drawText(g, MapRegion.getName(item.world), x + labelSpacing, y + 17, 0);
    }

    public static void clears() {
        cache = null;
        enabled = false;
        instance = null;
    }

    public static void resetState() {
        // Gives the cache a fresh empty list and clears enabled each time the class state is
        // reset.
        cache = new ObjectList((byte)0);
        enabled = false;
    }

    public static void initClass() {
        Loader.addValue(98);
        resetState();
    }

    static {
        Static.regClass(114);
        initClass();
    }
}
