/*
 * A concrete list menu whose rows are ChatMessage entries, each drawn with its sender, an optional
 * level suffix, its text, an icon frame and a colored figure. Button action 14 opens the player's
 * shop panel and switches the list into the spinner view that ListMenu draws while showingImage is
 * set. Every other action falls through to ListMenu's handling. Selecting or confirming builds a
 * fresh button list each time and hands it to the alternate menu panel, titled with the selected
 * sender or the generic menu label.
 */
package game12;

public final class ItemListMenu extends ListMenu {
    /**
     * Action code 14 is the only code this class handles itself in onRelease.
     */
    private MenuEntry actionButton = new MenuEntry(GameStrings.updateLabel, 14, this);
    public static ItemListMenu instance;

    static {
        Static.regClass(111);
        cinitclone();
    }

    public ItemListMenu(byte panelIndex, ObjectList items, String title) {
        super(panelIndex, items, title, 200, 180);
    }

    public final void onRelease(int buttonAction, int x) {
        switch (buttonAction) {
            case 14:
                MainCanvas.playerState.shopPanel.open();
                showingImage = true;
                break;
            default:
                super.onRelease(buttonAction, x);
                break;
        }
    }

    public final void onSelect() {
        if (items.size() == 0) return;
        selectedItem = (ChatMessage) items.get(selectedRow);
        // The popup opens only for entries from other players; tapping the player's own entry (uid
        // equal to the player id) does nothing.
        if (selectedItem != null && selectedItem.uid != GameScene2.player.id) {
            ObjectList buttons = new ObjectList();
            buttons.add(useButton);
            buttons.add(cancelButton);
            if (buttons.size() > 0)
                MainCanvas.menuPanelAlt.openMenu(buttons, 2, selectedItem.sender);
        }
    }

    public final void onConfirm() {
        ObjectList buttons = new ObjectList();
        String title = GameStrings.menuLabel;
        if (items.size() > 0) {
            selectedItem = (ChatMessage) items.get(selectedRow);
            // On touch screens the use button is left out and the title stays the generic menu
            // label; the action button is added either way.
            if (selectedItem != null && !MainCanvas.touchEnabled) {
                buttons.add(useButton);
                title = selectedItem.sender;
            }
        }
        buttons.add(actionButton);
        if (!MainCanvas.touchEnabled) buttons.add(cancelButton);
      
        MainCanvas.menuPanelAlt.openMenu(buttons, 2, title);
    }

    public final void drawItem(CanvasPainter g, ChatMessage item, int x, int y, int index, int width) {
        if (item == null) return;
        String label = item.sender;
        // A negative slot means no level suffix; for sender "X" with slot 3 the label becomes "X -
        // " plus the level abbreviation, a space and "3".
        if (item.slot >= 0)
            label = new StringBuffer(String.valueOf(label)).append(" - ").append(GameStrings.levelAbbrev).append(" ").append(item.slot).toString();
        Theme.spareTexture77.drawFrame(item.lastType, x + 25, y + 5, 0, 3, g);
        Fonts.nameFont.drawText(g, label, x + 30, y, 0);
        Fonts.textFont.drawText(g, item.text, x + 25, y + MainCanvas.lineHeight, 0);
        // With the spacing of 34 set by ListMenu, the figure sits at y + 49, in the lower half of
        // the row.
        Character2.drawColored(g, item.colorRed, item.colorGreen, item.colorBlue, x + 10, y + spacing / 2 + 32, 0);
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.addValue(76);
        initStatic();
    }

    public static void clears() {
        instance = null;
    }
}
