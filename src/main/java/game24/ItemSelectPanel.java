/*
 * A small popup list built on ListPanel2, capped at 200 by 180 pixels, whose rows are SocialEntry
 * records. Each row shows a state icon, the name with an optional level, a short name and
 * coordinates. Tapping a row that is not the player's own opens a menu with the inherited select
 * and close buttons. Confirming opens a menu that always holds extraButton, whose action 14 comes
 * back through onDrag to open the item info view and switch the list to its loading animation.
 */
package game24;

public final class ItemSelectPanel extends ListPanel2 {

    /**
     * Action id 14 is not one ListPanel2 handles, so only the onDrag override here reacts to this
     * button.
     */
    private ActionButton extraButton = new ActionButton(GameTexts.updateLabel, 14, this);
    public static ItemSelectPanel instance;

    public static void cinitclone() {
        InitTrace.mark(76);
        initClass();
    }

    static {
        // Loading the class registers it under 111 and then runs cinitclone, which records trace
        // mark 76.
        Static.regClass(111);
        cinitclone();
    }

    public static void initClass() {
    }

    public ItemSelectPanel(byte layout, ObjectList list, String title) {
        super(layout, list, title, 200, 180);
    }

    /**
     * Setting showingAnimation makes ListPanel2.drawWidgets draw the spinning icon in place of the
     * rows. Every other id goes to the shared handler.
     */
    public final void onDrag(int action, int value) {
        switch (action) {
            case 14:
                Game.scene.itemInfo.activate();
                showingAnimation = true;
                return;
            default:
                super.onDrag(action, value);
        }
    }

    public final void onSelect() {
        // An empty list leaves selectedRow at -1 after clampSelection, so this return keeps
        // items.get from being called with that index.
        if (items.size() == 0) {
            return;
        }
        selectedItem = (SocialEntry) items.get(selectedRow);
        // The row whose key matches the session's playerKey gets no menu, so the player cannot act
        // on their own entry.
        if (selectedItem != null && selectedItem.key != GameScene.session.playerKey) {
            ObjectList menuButtons;
            (menuButtons = new ObjectList()).add(selectButton);
            menuButtons.add(closeButton);
            if (menuButtons.size() > 0) {
                Game.dialogs.showMenu(menuButtons, 2, selectedItem.name);
            }

        }
    }

    /**
     * The title falls back to menuLabel unless a row exists and select mode is off. In select mode
     * the menu holds only extraButton. Otherwise, with rows, it holds selectButton, extraButton
     * and closeButton.
     */
    public final void onConfirm() {
        ObjectList menuButtons = new ObjectList();
        String menuTitle = GameTexts.menuLabel;
        if (items.size() > 0) {
            selectedItem = (SocialEntry) items.get(selectedRow);
            if (selectedItem != null && !Game.selectMode) {
                menuButtons.add(selectButton);
                menuTitle = selectedItem.name;
            }
        }

        menuButtons.add(extraButton);
        if (!Game.selectMode) {
            menuButtons.add(closeButton);
        }

        Game.dialogs.showMenu(menuButtons, 2, menuTitle);
    }

    public final void paintRow(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }
        String label = entry.name;
        // A negative level suppresses the suffix. For example, name "X" at level 3 becomes "X - "
        // plus levelLabel plus " 3".
        if (entry.level >= 0) {
            label = (new StringBuffer()).append(label).append(" - ").append(GameTexts.levelLabel).append(" ").append(entry.level).toString();
        }

        InterfaceDrawer.stateIcons.draw(entry.state, x + 25, y + 5, 0, 3, painter);
        Fonts.nameFont.drawText(painter, label, x + 30, y, 0);
        Fonts.FontRenderer.drawText(painter, entry.shortName, x + 25, y + Game.textOffset, 0);
        // Coordinates go half a row pitch plus 32 pixels below the row top, under the short name.
        CoordText.drawCoords(painter, entry.posX, entry.posY, entry.posZ, x + 10, y + padding / 2 + 32, 0);
    }

    public static void clears() {
        // Drops the shared static reference so a later screen can set a new one.
        instance = null;
    }

}
