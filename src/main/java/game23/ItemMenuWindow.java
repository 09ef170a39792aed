/*
 * A list window at most 200 by 180 pixels whose rows are Notice entries, each drawn with an icon,
 * its title with an optional level suffix, a subtitle and a badge. Selecting a row whose id
 * differs from the local player's opens a pop-up with the use and cancel buttons. Confirming opens
 * a menu that adds an info button. That button's action 14 activates the state manager's menu
 * display and puts the list into its spinner state. All other actions go to ListWindow.onRelease.
 */
package game23;

public final class ItemMenuWindow extends ListWindow {

    static {
        Static.regClass(111);
        cinitclone();
    }

    public static void loadStatics() {
    }

    public static void cinitclone() {
        IntCollector.add(76);
        loadStatics();
    }

    public static void clears() {
        // Drops the shared static reference held in instance.
        instance = null;
    }

    public ItemMenuWindow(byte type, ObjectList entries, String title) {
        super(type, entries, title, 200, 180);
        // Action 14 is handled by this class's onRelease rather than the base switch.
        this.infoButton = new Button(GameText.updateLabel, 14, this);
    }

    @Override
    public final void onRelease(int action, int extra) {
        switch (action) {
            case 14:
                GameCanvas.stateManager.menuDisplay.activate();
                // Makes ListWindow.renderIfVisible draw the spinner in place of the rows.
                this.showingAnimation = true;
                break;
            default:
                super.onRelease(action, extra);
        }

    }

    @Override
    public final void onSelect() {
        if (this.entries.size() == 0) {
            return;
        }

        this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
        // No menu opens for an empty row or for the local player's own entry.
        if (this.selectedEntry == null || this.selectedEntry.id == GameScreen2.localPlayer.id) {
            return;
        }

        ObjectList menu;
        (menu = new ObjectList()).add(this.useButton);
        menu.add(this.cancelButton);
        if (menu.size() > 0) {
            GameCanvas.tipBox.showMenu(menu, 2, this.selectedEntry.title);
        }

    }

    @Override
    public final void onConfirm() {
        ObjectList menu = new ObjectList();
        String menuTitle = GameText.menuLabel;
        if (this.entries.size() > 0) {
            this.selectedEntry = (Notice) this.entries.get(this.selectedRow);
            // With touch input the menu is just the info button titled with the generic menu
            // label. Without touch it is use, info and cancel, titled with the entry's title.
            if (this.selectedEntry != null && !GameCanvas.touchEnabled) {
                menu.add(this.useButton);
                menuTitle = this.selectedEntry.title;
            }
        }

        menu.add(this.infoButton);
        if (!GameCanvas.touchEnabled) {
            menu.add(this.cancelButton);
        }

        GameCanvas.tipBox.showMenu(menu, 2, menuTitle);
    }

    @Override
    public final void drawEntry(GraphicsContext g, Notice entry, int x, int y, int index, int rowWidth) {
        if (entry == null) {
            return;
        }

        String text = entry.title;
        // A negative index leaves the title bare. Index 3 yields "title - <level abbr> 3".
        if (entry.index >= 0) {
            text = text + " - " + GameText.levelAbbrLabel + " " + entry.index;
        }

        PanelRenderer.iconSprites.draw(entry.prevKind, x + 25, y + 5, 0, 3, g);
        Fonts.textFont.drawText(g, text, x + 30, y, 0);
        Fonts.FontRenderer.drawText(g, entry.subtitle, x + 25, y + GameCanvas.lineHeight, 0);
        // The badge sits half a row gap plus 32 below y. With the base gap of 34, that is 49
        // pixels.
        Character2.drawBadge(g, entry.width, entry.height, entry.depth, x + 10, y + this.gap / 2 + 32, 0);
    }

    private Button infoButton;
    public static ItemMenuWindow instance;
}
