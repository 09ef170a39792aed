/*
 * Single shared list dialog whose rows are addressed directly by selectedRow with no paging, built
 * lazily by getInstance from Player2.upgradesB. On touch screens the button row holds the refresh
 * button and the close button is the footer. Otherwise the row holds the confirm and close
 * buttons. onSelect and onConfirm open menus that mix inherited buttons with a delete action (id
 * 10) and a refresh action (id 11), and onMouseUp sends those two as packets.
 */
package game17;

public final class ListMenu2 extends ListDialog {

    public static boolean loaded;
    private Widget useButton;
    private Widget refreshButton;
    private static ListMenu2 instance;

    private ListMenu2(ObjectList items) {
        super((byte)-2, items, UiStrings.friendListLabel, 200, 180);
        useButton = new Widget(UiStrings.deleteFriendLabel, 10, this);
        refreshButton = new Widget(UiStrings.updateLabel, 11, this);
        buttons.clear();
        // Touch screens get a visible refresh button because the confirm-key menu is the other way
        // to reach it.
        if (!GameCanvas2.touchEnabled) {
            buttons.add(confirmButton);
        } else {
            buttons.add(refreshButton);
        }
        if (GameCanvas2.touchEnabled) {
            footerWidget = closeButton;
        } else {
            buttons.add(closeButton);
        }
        primaryButton = closeButton;
        secondaryButton = confirmButton;
        tertiaryButton = confirmButton;
        buttonIndex = 0;
        // Lays out the chosen buttons for the first row right after they are set.
        layoutRow(0, buttons);
    }

    @Override
    public final void onMouseUp(int id, int x) {
        switch (id) {
            case 10: // '\n'
                if (selected != null) {
                    // The delete request carries the selected entry's slot and is skipped when
                    // nothing has been selected yet.
                    PacketSender3.getInstance().sendByteInt((byte)1, selected.slot);
                }
                return;

            case 11: // '\013'
                // Refresh sends code 2 with a zero argument and takes no selection.
                PacketSender3.getInstance().sendByteInt((byte)2, 0);
                return;
        }
        super.onMouseUp(id, x);
    }

    @Override
    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selected = (FriendEntry) entries.get(selectedRow);
            // No menu opens for the entry whose slot equals the game state's rosterList value.
            if (selected != null && selected.slot != GameScreen.gameState.rosterList) {
                ObjectList options;
                (options = new ObjectList()).add(selectButton);
                options.add(actionButton);
                options.add(useButton);
                options.add(backButton);
                GameCanvas2.controlPanelAlt.showMenu(options, 2, selected.name);
            }
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String text = UiStrings.menuLabel;
        // The bounds check lets the menu still open with only the refresh button when the row is
        // out of range or the list is empty.
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selected = (FriendEntry) entries.get(selectedRow);
            if (selected != null) {
                options.add(selectButton);
                options.add(actionButton);
                options.add(useButton);
                options.add(backButton);
                text = selected.name;
            }
        }
        options.add(refreshButton);
        GameCanvas2.controlPanelAlt.showMenu(options, 2, text);
    }

    @Override
    public final void drawItem(GraphicsWrapper g, FriendEntry item, int x, int y, int row, int width) {
        if (item == null) {
            return;
        }
        String text = item.name;
        // A non-negative posZ is appended after the level abbreviation, for example "name - " plus
        // that text and " 5".
        if (item.posZ >= 0) {
            text = new StringBuffer(String.valueOf(text)).append(" - ").append(UiStrings.levelAbbrLabel).append(" ").append(item.posZ).toString();
        }
        // previousType picks the status sprite, and offsetX, offsetY and offsetZ are passed as the
        // avatar's three appearance values.
        PanelRenderer.statusIcons.drawSprite(item.previousType, x + 25, y + 5, 0, 3, g);
        Fonts.labelFont.drawText(g, text, x + 30, y, 0);
        Fonts.FontRenderer.drawText(g, item.displayName, x + 25, y + GameCanvas2.lineHeight, 0);
        Player3.drawAvatar(g, item.offsetX, item.offsetY, item.offsetZ, x + 10, y + rowHeight / 2 + 32, 0);
    }

    public static ListMenu2 getInstance() {
        if (instance == null) {
            // The first call builds the dialog from Player2.upgradesB; later calls reuse it until
            // clears resets the reference.
            return instance = new ListMenu2(Player2.upgradesB);
        } else {
            return instance;
        }
    }

    public static void clears() {
        // Clears both the flag and the instance so the next getInstance builds a fresh dialog.
        loaded = false;
        instance = null;
    }

    public static void resetState() {
        loaded = false;
    }

    public static void initClass() {
        Loader.addValue(88);
        resetState();
    }

    static {
        Static.regClass(113);
        initClass();
    }
}
