/*
 * Keeps one lazily built list screen over Hero.stashItemsB. Each row shows a name with a level
 * suffix, a state frame, a display name and an icon. getInstance creates the screen on first use,
 * and clearStatics drops it so the next call builds a new one. The button layout depends on
 * MainCanvas.touchLayout. Selecting an entry opens a menu of use, delete, action-10 and cancel
 * buttons, and actions 10 and 11 go to the server as a byte followed by an int.
 */
package game20;

public final class ShopScreen extends ListDialog {

    public static boolean loaded;
    private ActionButton buyButton = new ActionButton(GameText.deleteFriendLabel, 10, this);
    private ActionButton closeButton = new ActionButton(GameText.updateLabel, 11, this);
    private static ShopScreen instance;

    public static void resetFlags() {
        loaded = false;
    }

    public static void initClass() {
        IdRegistry.register(88);
        resetFlags();
    }

    public static ShopScreen getInstance() {
        if (instance == null) {
            // The list reference is taken only at creation, so the screen keeps that list until
            // clearStatics resets the instance.
            return instance = new ShopScreen(Hero.stashItemsB);
        }
        return instance;
    }

    private ShopScreen(ObjectList entryList) {
        super((byte) -2, entryList, GameText.friendListLabel, 200, 180);
        buttons.clear();
        if (!MainCanvas.touchLayout) {
            // Without touch, okButton is shown and the filter field is added as a button after it;
            // with touch, the action-11 button is shown and the filter field becomes the overlay.
            buttons.add(okButton);
        } else {
            buttons.add(closeButton);
        }
        if (MainCanvas.touchLayout) {
            overlay = filterField;
        } else {
            buttons.add(filterField);
        }
        // The three focus targets are fixed here, so keyboard navigation moves between the filter
        // field and okButton.
        primaryFocus = filterField;
        secondaryFocus = okButton;
        tertiaryFocus = okButton;
        buttonCursor = 0;
        layoutChildrenAt(0, buttons);
    }

    public final void onMouseUp(int action, int param) {
        switch (action) {
        case 10: {
            if (selected != null) {
                // Nothing is sent when no entry is selected; otherwise the selected entry's full
                // int key is sent.
                Network.getInstance().sendByteInt((byte) 1, selected.key);
            }
            break;
        }
        case 11: {
            // Action 11 sends byte 2 with a zero payload and does not depend on the selection.
            Network.getInstance().sendByteInt((byte) 2, 0);
            break;
        }
        default: {
            super.onMouseUp(action, param);
        }
        }
    }

    public final void onSelectRow() {
        if (entries.size() == 0) {
            return;
        }
        if (selectedRow >= 0) {
            // Both bounds are checked because this lookup uses selectedRow directly, without any
            // page offset.
            if (selectedRow < entries.size()) {
                selected = (game20.SocialEntry) entries.get(selectedRow);
                if (selected != null) {
                    // no menu for the local player's own entry
                    if (selected.key != WorldScene.localPlayer.playerId) {
                        ObjectList ll = new ObjectList();
                        ll.add(useButton);
                        ll.add(deleteButton);
                        ll.add(buyButton);
                        ll.add(cancelButton);
                        MainCanvas.menuOpener.open(ll, 2, selected.name);
                    }
                }
            }
        }
    }

    public final void onConfirm() {
        game20.ObjectList ll = new game20.ObjectList();
        String title = GameText.menuLabel;
        if (selectedRow >= 0) {
            if (selectedRow < entries.size()) {
                selected = (game20.SocialEntry) entries.get(selectedRow);
                if (selected != null) {
                    ll.add(useButton);
                    ll.add(deleteButton);
                    ll.add(buyButton);
                    ll.add(cancelButton);
                    title = selected.name;
                }
            }
        }
        // The action-11 button is always added, so the menu still opens when no valid row is
        // selected.
        ll.add(closeButton);
        MainCanvas.menuOpener.open(ll, 2, title);
    }

    public final void drawRow(Painter g, game20.SocialEntry entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }
        String name = entry.name;
        if (entry.slot >= 0) {
            // For example, name "Rook" with slot 12 is drawn as "Rook - ", then the level
            // abbreviation, a space and "12"; a negative slot leaves the name as it is.
            name = new StringBuffer().append(name).append(" - ").append(GameText.levelAbbrev).append(" ").append(entry.slot).toString();
        }
        ((PanelRenderer.texture77)).draw(entry.pendingState, x + 25, y + 5, 0, 3, g);
        Fonts.smallFont.drawString(g, name, x + 30, y, 0);
        Fonts.FontRenderer.drawString(g, entry.displayName, x + 25, y + MainCanvas.lineHeight, 0);
        // The three color fields are passed where drawItemIcon takes an icon id, an icon set and
        // an icon index.
        Character.drawItemIcon(g, entry.colorA, entry.colorB, entry.colorC, x + 10, y + gap / 2 + 32, 0);
    }

    public static void clearStatics() {
        loaded = false;
        instance = null;
    }

    static {
        Static.regClass(113);
        initClass();
    }
}
