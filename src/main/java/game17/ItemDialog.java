/*
 * A list dialog of FriendEntry rows, capped at 200 by 180, that adds a use button with ID 14 for
 * opening gameState.menuShop. Its onSelect and onConfirm build option lists that controlPanelAlt
 * shows, titled with an entry name or the menu label. Its drawItem renders each row's icon, name,
 * display name and offset.
 */
package game17;

public final class ItemDialog extends ListDialog {
/**
 * Created with ID 14, which onMouseUp handles; it is not placed in the bottom row, and onConfirm
 * always adds it to the option list.
 */
private Widget useButton;
public static ItemDialog instance;

    static {
        Static.regClass(111);
        initStaticState();
    }

    public ItemDialog(byte viewType, ObjectList entries, String caption) {
        super(viewType, entries, caption, 200, 180);
        useButton = new Widget(UiStrings.updateLabel, 14, this);
    }

    public final void onMouseUp(int ID, int index) {
        switch (ID) {
            // Shop button
            case 14:
                GameCanvas2.gameState.menuShop.activate();
                // While animating stays set, ListDialog.paint draws the icon animation in place of
                // the rows.
                animating=true;
                break;
            default:
                super.onMouseUp(ID, index);
        }
    }

    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        
        selected = (FriendEntry) entries.get(selectedRow);
        
        // An entry whose slot is gameState.rosterList gets no menu; any other non-null entry gets
        // the select and back buttons.
        if (selected != null && selected.slot != GameScreen.gameState.rosterList) {
            ObjectList options = new ObjectList();            
            options.add(selectButton);
            options.add(backButton);
    
            if (options.size() > 0) {
                GameCanvas2.controlPanelAlt.showOptions(options, 2, selected.name);
            }
        }
    }

    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String title = UiStrings.menuLabel;
        if (entries.size() > 0) {
            selected = (FriendEntry) entries.get(selectedRow);
            // Without touch input the select button is offered and the entry's name becomes the
            // title; with touch, the menu holds only the use button under the menu label.
            if (selected != null && !GameCanvas2.touchEnabled) {
                options.add(selectButton);
                title = selected.name;
            }
        }
        options.add(useButton);
        
        if (!GameCanvas2.touchEnabled) {
            options.add(backButton);
        }

        GameCanvas2.controlPanelAlt.showOptions(options, 2, title);
    }
    
        public final void drawItem(GraphicsWrapper g, FriendEntry entry, int x, int y, int index,
            int width) {
        if (entry == null) {
            return;
        }

        String name = entry.name;
        // A negative posZ hides the level; for name "Ann" and posZ 7 the line reads "Ann - " +
        // levelAbbrLabel + " 7".
        if (entry.posZ >= 0) {
            name = name + " - " + UiStrings.levelAbbrLabel + " " + entry.posZ;
        }
        PanelRenderer.iconSprite.drawIcon(entry.previousType, x + 25, y + 5, 0, 3, g);

        Fonts.nameFont.drawText(g, name, x + 30, y, 0);

        Fonts.wrapFont.drawText(g, entry.displayName, x + 25, y + GameCanvas2.lineHeight, 0);

        Player3.drawOffset(g, entry.offsetX, entry.offsetY, entry.offsetZ, x + 10, y + padding / 2 + 32, 0);
    }

    public static void initStatics() {
    }

    public static void clearStaticState() {
        instance = null;
    }

    public static void initStaticState() {
        Loader.addValue(76);
        initStatics();
    }
}
