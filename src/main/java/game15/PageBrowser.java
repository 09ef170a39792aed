/*
 * A modal screen that shows one ChatEntry at a time, taken from a list, in a centered dialog. The
 * user pages through the list with the left and right directions or by tapping either half of the
 * screen. Whatever screen is held in next is painted first, so the dialog is drawn over it. The
 * index stays within 0 and size minus 1 in every input path. Releasing the close widget (id -1)
 * calls linkTo on next with next's own successor.
 */
package game15;

public final class PageBrowser extends BaseScreen {
    public static void setup() {
    }

    private Widget navButton;

    private ObjectList pages = new ObjectList();

    private int pageWidth;

    private int pageHeight;

    private int pageIndex;

    private int originY;

    private int originX;

    public PageBrowser() {
    }

    /**
     * The list is kept by reference, not copied. The dialog is centered on the screen: with a
     * panel width of 200 and centerX 120, originX is 20. The close widget gets id -1, the only id
     * that onRelease acts on.
     */
    public PageBrowser(ObjectList c) {
        this.pages = c;
        this.pageWidth = PanelRenderer.panelWidth;
        this.pageHeight = PanelRenderer.panelHeight;
        this.originX = GameScreen2.centerX - this.pageWidth / 2;
        this.originY = GameScreen2.centerY - this.pageHeight / 2;
        this.navButton = new Widget(GameStrings.closeLabel, -1, this);
        this.navButton = PanelRenderer.placeWidget(this.navButton, 2);

        this.secondaryWidget = this.navButton;
    }

    @Override
    public final void onRelease(int id, int arg) {
        // Any id other than -1 returns here, so only the close widget reaches the relink below.
        switch (id) {
            default:
                return;
            case -1:
                break;
        }
        if (this.next != null) {
            this.next.linkTo(this.next.next);
        }
    }

    @Override
    public final void paint(Painter c) {
        if (this.next != null) {
            this.next.paint(c);
        }
        GameMain.applyCamera(c);

        int left = this.originX;
        int top = this.originY;

        // With three pages, index 0 gives style 1, index 1 gives style 2 and index 2 gives style
        // 0. A one-page list always gives style 3.
        int index;

        // dialog style depends on whether there are pages before and after the current one
        if (pages.size() == 1) {
            index = 3;
        } else if (pageIndex == 0) {
            index = 1;
        } else if (pageIndex == pages.size() - 1) {
            index = 0;
        } else {
            index = 2;
        }

        PanelRenderer.drawDialog(c, left, top, this.pageWidth, this.pageHeight, index);

        // An empty list fails this check because pageIndex 0 is not below size 0, so only the
        // dialog frame is drawn.
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            drawPage(c, (ChatEntry) pages.get(pageIndex), originX, originY, pageWidth);
        }

        super.paintWidgets(c);
    }

    /**
     * Draws nothing for a null entry. When the entry has no owner, only the title is drawn, 102
     * pixels below y. Otherwise the owner is drawn at y+80 and its gold at y+130, 4 pixels right
     * of center.
     */
    public static void drawPage(Painter c, ChatEntry entry, int x, int y, int width) {
        if (entry == null) {
            return;
        }

        PanelRenderer.drawOutlinedText(c, entry.title, x + width / 2, y + 102, 2, 0, 8);

        if (entry.owner == null) {
            return;
        }

        entry.owner.drawAligned(c, x + width / 2, y + 80, false);

        int additionalGoldX = 4;
        ItemDef2.drawGold(c, entry.owner.gold, x + width / 2 + additionalGoldX, y + 130);
    }

    @Override
    public final void reset() {
        if (this.next != null) {
            this.next.reset();
        }
        super.reset();
    }

    @Override
    public final void handleKeys() {
        // Direction 0 steps back and direction 2 steps forward. The hold is released after each
        // step, even when the index is already at the end and does not move.
        if (GameMain.isDirectionHeld(0)) {
            if (this.pageIndex > 0) {
                this.pageIndex--;
            }
            GameMain.releaseDirection(0);
        } else if (GameMain.isDirectionHeld(2)) {
            if (this.pageIndex < this.pages.size() - 1) {
                this.pageIndex++;
            }
            GameMain.releaseDirection(2);
        }

        super.handleKeys();
    }

    @Override
    public final void updateHover() {
        super.updateHover();

        // a tap on the left half goes back, on the right half forward
        if (GameMain.pointerReleased && GameMain.isPointerAt(0, 0, GameScreen2.centerX, GameScreen2.screenHeight)) {
            GameMain.pointerReleased = false;
            if (this.pageIndex > 0) {
                this.pageIndex--;
            }
        }

        if (GameMain.pointerReleased && GameMain.isPointerAt(GameScreen2.centerX, 0, GameScreen2.centerX, GameScreen2.screenHeight)) {
            GameMain.pointerReleased = false;
            if (this.pageIndex < this.pages.size() - 1) {
                this.pageIndex++;
            }
        }
    }

    static {
        Static.regClass(142);
        PageBrowser.initialize();
    }

    public static void initialize() {
        IntList.add(37);

        setup();
    }

    public static void clearState() {
    }
}
