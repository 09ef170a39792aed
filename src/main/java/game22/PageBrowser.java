/*
 * Full-screen pager showing one message per page over the previous screen, with a close button
 * that returns to it. Pages change by key groups 0 and 2 or by tapping the left or right half of
 * the screen, clamped to the first and last page. Drawing paints the previous screen first, then a
 * tabbed frame whose style marks the page position, then the current message.
 */
package game22;

public final class PageBrowser extends MenuScreen {
    private ButtonWidget closeButton;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int pageIndex;
    private ObjectList pages;

    /**
     * Leaves panel size, position and the close button unset.
     */
    public PageBrowser() {
        pages = new ObjectList();
    }

    public PageBrowser(ObjectList objectList) {
        pages = new ObjectList();
        pages = objectList;
        panelWidth = InterfaceDrawer.infoPanelWidth;
        panelHeight = InterfaceDrawer.infoPanelHeight;
        panelX = GameCanvas.centerX - panelWidth / 2;
        panelY = GameCanvas.centerY - panelHeight / 2;
        closeButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        // Slot 2 placement, shown as the right soft key.
        closeButton = InterfaceDrawer.positionWidget(closeButton, 2);
        rightWidget = closeButton;
    }

    @Override
    public final void handleDrag(int action, int value) {
        switch (action) {
            case -1:
                if (previous != null) {
                    // Close re-enters the screen below, passing that screen's own predecessor as
                    // its back link.
                    previous.enterFrom(previous.previous);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void drawInfo(Painter painter) {
        if (previous != null) {
            previous.drawInfo(painter);
        }
        MainCanvas.resetClip(painter);
        int left = panelX;
        int top = panelY;
        int boxWidth = panelWidth;
        // Frame style: 3 for a single page, 1 on the first, 0 on the last, 2 in between; with 3
        // pages, index 2 gives 0. The single-page test comes first so one page never gets style 1.
        InterfaceDrawer.drawTabbedFrame(painter, left, top, boxWidth, panelHeight, pages.size() == 1 ? 3 : pageIndex == 0 ? 1 : pageIndex == pages.size() - 1 ? 0 : 2);
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            drawEntry(painter, (Message) pages.get(pageIndex), panelX, panelY, panelWidth);
        }
        super.drawWidgets(painter);
    }

    /**
     * Draws the name 102 px down, then, only if the message has an owner, its info box at 80 px
     * and subtitle at 130 px, centred on the given width.
     */
    public static void drawEntry(Painter painter, Message message, int x, int y, int width) {
        if (message == null) {
            return;
        }
        InterfaceDrawer.drawTextShadow8(painter, message.name, x + width / 2, y + 102, 2, 0, 8);
        if (message.owner == null) {
            return;
        }
        message.owner.drawInfoBox(painter, x + width / 2, y + 80, false);
        ItemDefinition.drawLabel(painter, message.owner.subtitle, x + 4 + width / 2, y + 130);
    }

    @Override
    public final void reset() {
        // Keeps the screen below in step while this one is on top.
        if (previous != null) {
            previous.reset();
        }
        super.reset();
    }

    @Override
    public final void activateCurrent() {
        // Group 0 goes back a page, group 2 forward; each group is cleared even when already at an
        // end.
        if (MainCanvas.isGroupPressed(0)) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
            MainCanvas.clearGroup(2);
        }
        super.activateCurrent();
    }

    @Override
    public final void updateWidgets() {
        super.updateWidgets();
        if (MainCanvas.pointerClicked && MainCanvas.pointerIn(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
            // Clearing the click here stops the right-half check below from also firing for the
            // same tap.
            MainCanvas.pointerClicked = false;
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
        if (MainCanvas.pointerClicked && MainCanvas.pointerIn(GameCanvas.centerX, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
            MainCanvas.pointerClicked = false;
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
        }
    }

    public static void onStaticInit() {
    }

    public static void cinitclone() {
        ClassInitializer.init(37);
        onStaticInit();
    }

    public static void clears() {
    }

    static {
        // Registers the class id and runs the class initializer when the class loads.
        Static.regClass(142);
        cinitclone();
    }
}
