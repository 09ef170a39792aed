/*
 * Pages through a list of message entries, one at a time, drawn on top of the parent screen.
 * pageIndex moves back or forward on action keys 0 and 2, or on a tap in the left or right half of
 * the screen, and never leaves the list. The close button reopens the parent from the parent's own
 * parent.
 */
package game18;

public final class ItemPager extends Screen {

    private ObjectList pages;
    private Button pageButton;
    private int originX;
    private int originY;
    private int pageWidth;
    private int pageHeight;
    private int pageIndex;

    /**
     * Leaves the close button unset and all geometry at zero; only the other constructor centres
     * the panel.
     */
    public ItemPager() {
        this.pages = new ObjectList();
    }

    public ItemPager(ObjectList pages) {
        this.pages = pages;
        this.pageWidth = PanelRenderer.panelWidth;
        this.pageHeight = PanelRenderer.panelHeight;
        this.originX = GameCanvas.centerX - pageWidth / 2;
        this.originY = GameCanvas.centerY - pageHeight / 2;
        pageButton = new Button(UiText.closeLabel, -1, this);
        pageButton = PanelRenderer.positionWidget(pageButton, 2);
        rightWidget = pageButton;
    }

    public final void onDrag(int i, int j) {
        switch (i) {
            case -1:
                if (parent != null) {
                    parent.openFrom(parent.parent);
                }
                break;
        }
    }

    public final void draw(Canvas2D g) {
        if (parent != null) {
            parent.draw(g);
        }
        MainCanvas.resetClipToScreen(g);
        // The frame style depends on the position: a single page gives 3, the first of several
        // gives 1, the last gives 0 and any other gives 2. With 4 pages, index 3 gives 0.
        PanelRenderer.drawScrollFrame(g, originX, originY, pageWidth, pageHeight, pages.size() == 1 ? 3
            : (pageIndex == 0 ? 1 : (pageIndex == pages.size() - 1 ? 0 : 2)));
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            drawPage(g, (MessageEntry) pages.get(pageIndex), originX, originY, pageWidth);
        }
        super.drawWidgets(g);
    }

    /**
     * The name is drawn at y + 102. When the entry has an owner, the owner is drawn above the name
     * and its experience is shown below as a coin value.
     */
    public static void drawPage(Canvas2D g, MessageEntry loadingItem, int x, int y, int width) {
        if (loadingItem == null) {
            return;
        } else {
            PanelRenderer.drawGlowText(g, loadingItem.name, x + width / 2, y + 102, 2, 0, 8);
            if (loadingItem.owner == null) {
                return;
            }
            loadingItem.owner.draw(g, x + width / 2, y + 80, false);
            ItemDefinition.drawCoinValue(g, loadingItem.owner.experience, x + width / 2 + 4, y + 130);
            return;
        }
    }

    public final void onReset() {
        if (parent != null) {
            parent.onReset();
        }
        super.onReset();
    }

    public static void initStaticFields() {
    }

    public static void initStatics() {
        Class229.add(37);
        initStaticFields();
    }

    static {
        Static.regClass(142);
        initStatics();
    }

    public final void activateSelected() {
        if (MainCanvas.isActionHeld(0)) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            MainCanvas.releaseAction(0);
        } else if (MainCanvas.isActionHeld(2)) {
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
            MainCanvas.releaseAction(2);
        }
        super.activateSelected();
    }

    public final void updateWidgets() {
        super.updateWidgets();
        // Each matching tap is consumed, so the right-half check cannot fire on the same tap and
        // one tap moves at most one page.
        if (MainCanvas.pointerTapped && MainCanvas.isPointerIn(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
            MainCanvas.pointerTapped = false;
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
        if (MainCanvas.pointerTapped && MainCanvas.isPointerIn(GameCanvas.centerX, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
            MainCanvas.pointerTapped = false;
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
        }
    }

    public static void clears() {
    }
}
