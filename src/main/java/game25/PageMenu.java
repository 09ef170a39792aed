/*
 * Shows a list of ChatItem pages one at a time inside a panel centred on the screen. The page
 * changes with direction keys 0 and 2 or a tap on the left or right half of the screen. pageIndex
 * is shared by draw, pressKeyButton and updateButtons, and each step checks the bounds first, so
 * paging never moves it below 0 or past the last page. The close button, code -1, dismisses any
 * overlay through onRelease.
 */
package game25;

public final class PageMenu extends BaseScreen {
    private Widget backButton;
    private int left;
    private int top;
    private int width;
    private int height;
    private int pageIndex;
    private ObjectList pages;

    @Override
    public final void onRelease(int code, int arg) {
        switch(code) {
            case -1:
                // Code -1 comes from the close button built in the constructor; the overlay is
                // dismissed by passing its own id.
                if(this.overlay != null) this.overlay.dismiss(this.overlay.overlayId);
            default:
        }
    }

    public final void draw(final Painter graphics) {
        if(this.overlay != null) this.overlay.draw(graphics);
        GameMain.applyCameraOffset(graphics);
        final int x = this.left;
        final int y = this.top;
        int panelX = x;
        final Painter target = graphics;
        final Painter painter = target;
        final int drawX = panelX;
        // 3: single page, 1: first page, 0: last page, 2: any page in between
        int arrowMode = 2;
        // The single-page test comes first, so a one-page list gets 3 even though its index is
        // also 0. With three pages, index 0 gives 1, index 1 gives 2 and index 2 gives 0.
        if(this.pages.size() == 1) arrowMode = 3;
        else if(this.pageIndex == 0) arrowMode = 1;
        else if(this.pageIndex == this.pages.size() - 1) arrowMode = 0;
        InterfacePanel.drawPagePanel(painter, drawX, y, this.width, this.height, arrowMode);
        // The bounds check means an empty page list draws only the panel and arrows.
        if(this.pageIndex >= 0 && this.pageIndex < this.pages.size()) drawPage(graphics, (ChatItem)this.pages.get(this.pageIndex), this.left, this.top, this.width);
        super.drawControls(graphics);
    }

    /**
     * Draws the name centred below the icon area. With a null owner only the name is drawn, and
     * with a null item nothing is drawn.
     */
    public static void drawPage(final Painter graphics, final ChatItem item, final int x, final int y, final int panelWidth) {
        if(item == null) return;
        InterfacePanel.drawText(graphics, item.name, x + panelWidth / 2, y + 102, 2, 0, 8);
        if(item.owner == null) return;
        item.owner.drawIcon(graphics, x + panelWidth / 2, y + 80, false);
        ItemDefinition2.drawValue(graphics, item.owner.extraValue, x + panelWidth / 2 + 4, y + 130);
    }

    public final void update() {
        if(this.overlay != null) this.overlay.update();
        super.update();
    }

    @Override
    public final void pressKeyButton() {
        // Each handled direction is cleared so the same press is not read again on the next
        // update.
        if(GameMain.isDirectionHeld(0)) {
            if(this.pageIndex > 0) this.pageIndex--;
            GameMain.clearDirectionKeys(0);
        } else if(GameMain.isDirectionHeld(2)) {
            if(this.pageIndex < this.pages.size() - 1) this.pageIndex++;
            GameMain.clearDirectionKeys(2);
        }
        super.pressKeyButton();
    }

    public final void updateButtons() {
        super.updateButtons();
        // The left half steps back. Clearing pointerClicked consumes the tap, so the right-half
        // test below cannot also act on it.
        if(GameMain.pointerClicked && GameMain.isPointerInside(0, 0, LoopCanvas.centerX, LoopCanvas.screenHeight)) {
            GameMain.pointerClicked = false;
            if(this.pageIndex > 0) this.pageIndex--;
        }
        if(GameMain.pointerClicked && GameMain.isPointerInside(LoopCanvas.centerX, 0, LoopCanvas.centerX, LoopCanvas.screenHeight)) {
            GameMain.pointerClicked = false;
            if(this.pageIndex < this.pages.size() - 1) this.pageIndex++;
        }
    }
    public PageMenu() {
        this.pageIndex = 0;
        this.pages = new ObjectList();
    }

    /**
     * The panel is sized from the shared panel heights and centred on the screen. Its close button
     * reports code -1 and serves as the right soft key.
     */
    public PageMenu(final ObjectList pages) {
        this.pageIndex = 0;
        this.pages = new ObjectList();
        this.pages = pages;
        this.width = InterfacePanel.smallHeight;
        this.height = InterfacePanel.largeHeight;
        this.left = LoopCanvas.centerX - this.width / 2;
        this.top = LoopCanvas.centerY - this.height / 2;
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.backButton = InterfacePanel.layoutButton(this.backButton, 2);
        this.rightButton = this.backButton;
    }

    static {
        Static.regClass(142);
        cinitclone();
    }

    public static void initFields() {
    }

    public static void cinitclone() {
        StaticInit.require(37);
        initFields();
    }

    public static void clears() {
    }
}
