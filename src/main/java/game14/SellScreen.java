/*
 * Shows a friend list over LocalPlayer.equipment as a single shared dialog created lazily by
 * getInstance. Action code 10 sends byte 1 with the selected entry's key, code 11 sends byte 2
 * with 0, and other codes go to the list dialog's default handling. The button row depends on
 * touch input: touch screens show the refresh button and float the input field as extraButton,
 * while others place the ok button and input field in the row. Unlike the paged dialog,
 * selectedRow indexes items directly.
 */
package game14;

public final class SellScreen extends ListDialog {

    private SellScreen(ObjectList v) {
        super((byte) -2, v, TextResources.FriendList, 200, 180);
        this.sellButton = new Button(TextResources.RemoveFriend, 10, this);
        this.cancelButton3 = new Button(TextResources.Update, 11, this);
        buttons.removeAll();
        // On touch screens the input field becomes extraButton instead of joining the row.
        if (!GameCanvas.touchScreen) {
            buttons.add(okButton);
        } else {
            buttons.add(cancelButton3);
        }
        if (GameCanvas.touchScreen) {
            extraButton = inputField;
        } else {
            buttons.add(inputField);
        }
        // These set the neighbour buttons for key navigation, and focus starts on the first row
        // button.
        leftButton = inputField;
        rightButton = okButton;
        topButton = okButton;
        focusIndex = 0;
        layoutRowsAt(0, buttons);
    }

    @Override
    public final void onPress(int a, int b) {
        switch (a) {
            case 10:
                if (selectedCreature != null) {
                    PacketSender2.getInstance().sendByteInt((byte) 1, selectedCreature.key);
                }
                break;
            case 11:
                PacketSender2.getInstance().sendByteInt((byte) 2, 0);
                break;
            default:
                super.onPress(a, b);
                break;
        }
    }

    @Override
    public final void onSelect() {
        if (items.size() == 0) {
            return;
        }
        // Guards against a stale or negative selection after the list shrinks.
        if (selectedRow < 0 || selectedRow >= items.size()) {
            return;
        }
        selectedCreature = (ChatMessage) (items.get(selectedRow));
        // The local player's own entry opens no menu.
        if (selectedCreature != null && selectedCreature.key != Session.localPlayer.id) {
            ObjectList list;
            list = new ObjectList();
            list.add(useButton);
            list.add(dropButton);
            list.add(sellButton);
            list.add(cancelButton);
            GameCanvas.menuControllerAlt.openMenu(list, 2, selectedCreature.name);
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList list;
        list = new ObjectList();
        String menuTitle;
        menuTitle = TextResources.Menu;
        if (selectedRow >= 0 && selectedRow < items.size()) {
            selectedCreature = (ChatMessage) (items.get(selectedRow));
            if (selectedCreature != null) {
                list.add(useButton);
                list.add(dropButton);
                list.add(sellButton);
                list.add(cancelButton);
                menuTitle = selectedCreature.name;
            }
        }
        // The refresh button is always added, so the menu opens even with no valid selection and
        // then keeps the Menu title.
        list.add(cancelButton3);
        GameCanvas.menuControllerAlt.openMenu(list, 2, menuTitle);
    }

    //drawItemRow
    public final void drawItemRow(Painter g, ChatMessage s, int x, int y, int index, int width) {
        if (s == null) {
            return;
        }
        String name = s.name;
        if (s.slot >= 0) {
            // A non-negative slot is appended with the level word, so name "X" with slot 5 shows
            // as "X - Level 5".
            name = new StringBuffer(String.valueOf(name)).append(" - ").append(TextResources.Level).append(" ").append(s.slot).toString();
        }
        WidgetRenderer.resource77.drawFrame(s.lastCategory, x + 25, y + 5, 0, 3, g);
        Fonts.smallFont.drawText(g, name, x + 30, y, 0);
        Fonts.FontRenderer.drawText(g, s.message, x + 25, y + GameCanvas.lineHeight, 0);
        // The entry's crop fields are passed as the three avatar parts.
        Character.drawAvatar(g, s.cropX, s.cropY, s.cropWidth, x + 10, y + rowHeight / 2 + 32, 0);
    }

    public static SellScreen getInstance() {
        // clearStatics nulls the instance, so the next call builds a new dialog over the current
        // equipment list.
        if (instance == null) {
            instance = new SellScreen(LocalPlayer.equipment);
        }
        return instance;
    }

    public static void resetFlags() {
        SellScreen.loaded = false;
    }

    private Button sellButton;
    private Button cancelButton3;
    public static boolean loaded;
    private static SellScreen instance;

    public static void initStatics() {
        Loader.add(88);
        resetFlags();
    }

    public static void clearStatics() {
        SellScreen.loaded = false;
        SellScreen.instance = null;
    }

    static {
        Static.regClass(113);
        initStatics();
    }
}
