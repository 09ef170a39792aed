/*
 * List dialog of units capped at 200 by 180 px that draws each entry's icon, name with level, text
 * line and equipment layers. Confirming or selecting an entry opens a secondary menu of buttons.
 * Its action button (code 14) triggers the game state's menuMusic action and switches the dialog
 * to its animated portrait in place of the rows.
 */
package game18;

public final class UnitListDialog extends ListDialog {
    public static UnitListDialog instance;
    private Button actionButton;

    public UnitListDialog(byte kind, ObjectList items, String emptyText) {
        super(kind, items, emptyText, 200, 180);

        this.actionButton = new Button(UiText.updateLabel, 14, this);

    }

    @Override
    public final void paintRow(Canvas2D canvas, MessageEntry msg, int rx, int ry, int idx, int width) {
        if (msg == null) {
            return;
        }
        String displayName = msg.name;
        // A non-negative selectedIndex is shown as a level suffix, as in "name - <level label> 3".
        if (msg.selectedIndex >= 0) {
            displayName = new StringBuffer(String.valueOf(displayName)).append(" - ").append(UiText.levelLabel).append(" ").append(msg.selectedIndex).toString();
        }
        PanelRenderer.textureSlot77.drawFrame(msg.previousKind, rx + 25, ry + 5, 0, 3, canvas);
        Fonts.labelFont.drawText(canvas, displayName, rx + 30, ry, 0);
        Fonts.FontRenderer.drawText(canvas, msg.text, rx + 25, ry + MainCanvas.lineHeight, 0);
        // Equipment layers are drawn from the entry's width, height and depth near the bottom of
        // the row.
        Actor.drawEquipLayers(canvas, msg.width, msg.height, msg.depth, rx + 10, ry + spacing / 2 + 32, 0);
    }

    @Override
    public final void onDrag(int action, int value){
        switch(action) {
            case 14:
                MainCanvas.gameState.menuMusic.performAction();
                // Once set, showPortrait makes draw show the animated portrait in place of the
                // rows.
                showPortrait = true;
                return;
            default:
                super.onDrag(action, value);
                return;
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList buttons = new ObjectList();
        String title = UiText.menuLabel;
        if (items.size() > 0) {
            selectedItem = (MessageEntry) items.get(selectedRow);
            // With pointer input, the info button, the entry-name title and the release button are
            // all left out.
            if (selectedItem != null && !MainCanvas.hasPointerEvents) {
                buttons.add(detailButton);
                title = selectedItem.name;
            }
        }
        buttons.add(actionButton);
        if (!MainCanvas.hasPointerEvents) {
            buttons.add(releaseButton);
        }
        MainCanvas.secondaryListMenu.openMenu(buttons, 2, title);
    }

    @Override
    public final void onSelect() {
        if (items.size() == 0) {
            return;
        }
        selectedItem = (MessageEntry) items.get(selectedRow);
        // The local player's own entry opens no menu.
        if (selectedItem != null && selectedItem.id != GameScene.localPlayer.id) {
            ObjectList buttons;
            (buttons = new ObjectList()).add(detailButton);
            buttons.add(releaseButton);
            if (buttons.size() > 0) {
                MainCanvas.secondaryListMenu.openMenu(buttons, 2, selectedItem.name);
            }
        }
    }

    public static void initState() {
    }

    public static void cinitclone() {
        Class229.add(76);
        initState();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(111);
        cinitclone();
    }
}
