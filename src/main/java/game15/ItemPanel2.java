/*
 * A scrolling list panel whose rows show an entry's title, an optional level suffix, a status
 * icon, a subtitle and a portrait. Picking another player's row opens a menu with the info and
 * teleport widgets for that entry. The confirm menu always adds a widget with id 14. Pressing that
 * widget activates a HUD slot button and puts the list into its animated preview state. Loading
 * the class registers it with Static and adds 76 to IntList.
 */
package game15;

public final class ItemPanel2 extends ListPanel {
    /**
     * Id 14 is handled in onRelease below and is only offered through the menu built in onConfirm.
     */
    private Widget extraButton = new Widget(GameStrings.updateLabel, 14, this);
    public static ItemPanel2 instance;

    public ItemPanel2(byte kind, ObjectList list, String heading) {
        super(kind, list, heading, 200, 180);
    }

    @Override
    public final void onRelease(int id, int y) {
        switch (id) {
            case 14:
                GameMain.hud.slotButton5.activate();
                // While this flag is set, ListPanel.paint draws the looping animation in place of
                // the rows.
                showingPreview = true;
                break;
            default:
                super.onRelease(id, y);
                break;
        }
    }

    @Override
    public final void onSelect() {
        // An empty list has no row to read, so no menu opens.
        if (items.size() == 0) {
            return;
        }
        selectedItem = (ChatEntry) items.get(selectedRow);
        // The entry matching the local player's id gets no menu, so the panel offers no actions on
        // the player themself.
        if (selectedItem != null && selectedItem.entryId != GameScreen3.localPlayer.id) {
            ObjectList c;
            (c = new ObjectList()).add(infoButton);
            c.add(cancelButton);
            if (c.size() > 0) {
                GameMain.miniMap.openMenu(c, 2, selectedItem.title);
            }
        }
    }

    @Override
    public final void onConfirm() {
        ObjectList c = new ObjectList();
        String s = GameStrings.menuLabel;
        if (items.size() > 0) {
            selectedItem = (ChatEntry) items.get(selectedRow);
            // On touch devices the info widget and the entry title are left out, so the menu is
            // headed by the generic label.
            if (selectedItem != null && !GameMain.touchEnabled) {
                c.add(infoButton);
                s = selectedItem.title;
            }
        }
        c.add(extraButton);
        if (!GameMain.touchEnabled) {
            c.add(cancelButton);
        }
        GameMain.miniMap.openMenu(c, 2, s);
    }

    @Override
    public final void paintRow(Painter c, ChatEntry c1, int i, int i1, int i2, int i3) {
        if (c1 == null) {
            return;
        }
        String s = c1.title;
        // A negative slot means no level suffix; for example, title "X" with slot 3 becomes "X - "
        // + levelLabel + " 3".
        if (c1.slot >= 0) {
            s = new StringBuffer(String.valueOf(s)).append(" - ").append(GameStrings.levelLabel).append(" ").append(c1.slot).toString();
        }
        PanelRenderer.statusIcons.drawFrame(c1.state, i + 25, i1 + 5, 0, 3, c);
        Fonts.nameFont.drawString(c, s, i + 30, i1, 0);
        Fonts.textFont.drawString(c, c1.subtitle, i + 25, i1 + GameMain.lineHeight, 0);
        // The portrait sits left of the text, and its y is half a row pitch plus 32 below the row
        // top.
        Character2.drawPortrait(c, c1.cropX, c1.cropY, c1.cropWidth, i + 10, i1 + padding / 2 + 32, 0);
    }

    static {
        Static.regClass(111);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        IntList.add(76);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }
}
