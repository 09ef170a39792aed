/*
 * Shows a list of social entries with one confirm button and one leave button, and sends the
 * player's choice to the server as a single byte. The static fields sharedEntries, highlighted and
 * instance hold state for the whole class. resetFlags gives sharedEntries a new empty list and
 * clears highlighted, and clearStatics sets all three fields back to null or false. Each row shows
 * the entry's name, its slot when present, a state frame and its world name.
 */
package game20;

public final class DetailScreen extends ListDialog {

    private game20.ActionButton confirmButton = new game20.ActionButton(GameText.readyLabel, 0, this);
    private game20.ActionButton leaveButton = new game20.ActionButton(GameText.cancelLabel, 1, this);
    public static game20.ObjectList sharedEntries;
    public static boolean highlighted;
    public static game20.DetailScreen instance;

    public static void resetFlags() {
        sharedEntries = new game20.ObjectList((byte) 0);
        highlighted = false;
    }

    public static void initClass() {
        IdRegistry.register(98);
        resetFlags();
    }

    public DetailScreen(game20.ObjectList entryList, String caption) {
        super((byte) -4, entryList, caption, 180, 180);
        buttons.clear();
        // Only the constructor reads highlighted, so the flag must be set before the screen is
        // built; changing it later leaves the label as it was.
        if (highlighted) {
            confirmButton.label = GameText.startLabel;
        }
        overlay = null;
        buttons.add(confirmButton);
        buttons.add(leaveButton);
        // Layout runs after both buttons are added, because the inherited buttons were cleared
        // above and the list would otherwise be empty.
        layoutChildrenAt(0, buttons);
    }

    public final void onMouseUp(int action, int param) {
        switch (action) {
        case 0: {
            // The action ids here match the ones given to the two buttons: the confirm button (0)
            // sends byte 1, and the leave button (1) sends byte 2.
            Network.getInstance().sendByteWithShort((byte) 1);
            break;
        }
        case 1: {
            Network.getInstance().sendByteWithShort((byte) 2);
            // Leaving also activates MainCanvas.screenState straight away, without waiting for a
            // reply; confirming does not.
            MainCanvas.screenState.activate();
            break;
        }
        default: {
            super.onMouseUp(action, param);
        }
        }
    }

    public final void drawRow(Painter g, game20.SocialEntry entry, int x, int y, int index, int rowWidth) {
        String name = entry.name;
        // A negative slot means no suffix; for example name "Rook" with slot 3 is drawn as "Rook -
        // 3".
        if (entry.slot >= 0) {
            name = new StringBuffer().append(name).append(" - ").append(entry.slot).toString();
        }
        g.drawImage(PanelRenderer.sprite23, x + 8, y + 6, 3);
        // pendingState 1 draws frame 2 of texture74 and 2 draws frame 1, both over the base
        // sprite; any other value shows only the base sprite.
        if (entry.pendingState == 1) {
            PanelRenderer.texture74.draw(2, x + 8, y + 6, 0, 3, g);
        }
        if (entry.pendingState == 2) {
            PanelRenderer.texture74.draw(1, x + 8, y + 6, 0, 3, g);
        }
        PanelRenderer.drawOutlinedText(g, name, x + 20, y);
        Fonts.FontRenderer.drawString(g, WorldMap.getName(entry.world), x + padding, y + 17, 0);
    }

    public static void clearStatics() {
        sharedEntries = null;
        highlighted = false;
        instance = null;
    }

    static {
        Static.regClass(114);
        initClass();
    }
}
