/*
 * Screen that shows one SocialEntry from a list at a time, drawn over the screen beneath it, which
 * it also ticks. The index moves one page per key press or per tap on either half of the screen,
 * and it stays between 0 and the last page. The panel's arrow style follows the index, and the
 * close button re-enters the screen beneath.
 */
package game21;

public final class PagedView extends BaseScreen {
    private Widget selector;

    private int originX;

    private int originY;

    private int width;

    private int height;

    private int index;

    private ObjectList pages = new ObjectList();

    public static void setupDefaults() {
    }

    public PagedView() {
    }

    public PagedView(ObjectList pageList) {
        this.pages = pageList;
        this.width = PanelRenderer.panelWidth;
        this.height = PanelRenderer.panelHeight;
        this.originX = GameCanvas.centerX - this.width / 2;
        this.originY = GameCanvas.centerY - this.height / 2;
        this.selector = new Widget(TextResources.CloseLabel, -1, this);
        this.selector = PanelRenderer.positionComponent(this.selector, 2);
        this.rightButton = this.selector;
    }

    public void onRelease(int buttonId, int param) {
        switch(buttonId) {
            case -1:
                // Re-enters the screen beneath, passing it its own previous screen.
                if (this.previous != null) {
                    this.previous.enter(this.previous.previous);
                }
                return;
            default:
                return;
        }
    }

    public void paint(Painter painter) {
        if (this.previous != null) {
            this.previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        // Arrow style: 3 = single page, 1 = first page, 0 = last page, 2 = in between
        PanelRenderer.drawArrowedPanel(painter, this.originX, this.originY, this.width, this.height,
            (this.pages.size() == 1) ? 3 : ((this.index == 0) ?
                1 : ((this.index == this.pages.size() - 1) ?
                    0 : 2)));
        // With three pages, indexes 0, 1 and 2 give styles 1, 2 and 0; an empty list gives style
        // 1, and this check skips drawing the entry.
        if (this.index >= 0 && this.index < this.pages.size()) {
            drawPageEntry(painter, (SocialEntry)this.pages.get(this.index), this.originX, this.originY,
                this.width);
        }
        super.drawButtons(painter);
    }

    /**
     * Stops after the name when the entry has no target; otherwise draws the target's sidebar 80
     * pixels down and its expandValue as gold at 130, 4 pixels right of centre.
     */
    public static void drawPageEntry(Painter painter, SocialEntry entry, int x, int y, int panelWidth) {
        if (entry == null) {
            return;
        }
        PanelRenderer.drawOutlinedText(painter, entry.name, x + panelWidth / 2, y + 102, 2,
            0, 8);
        if (entry.target == null) {
            return;
        }
        entry.target.drawSidebar(painter, x + panelWidth / 2, y + 80, false);
        ItemDefinition.drawGoldAmount(painter, entry.target.expandValue, x + panelWidth / 2 + 4, y + 130);
    }

    public void tick() {
        // Ticks the screen beneath first so it keeps running while this one is open.
        if (this.previous != null) {
            this.previous.tick();
        }
        super.tick();
    }

    public void handleKeyPress() {
        // Groups 0 and 2 step back and forward; the else-if allows one step per call, and clearing
        // the group consumes the press.
        if (MainCanvas.isGroupPressed(0)) {
            if (this.index > 0) {
                this.index -= 1;
            }
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            if (this.index < this.pages.size() - 1) {
                this.index += 1;
            }
            MainCanvas.clearGroup(2);
        }
        super.handleKeyPress();
    }

    public void handleHover() {
        super.handleHover();
        // The left half steps back and the right half forward; clearing pointerTapped in the first
        // branch stops one tap from also matching the second check at the shared centre edge.
        if (MainCanvas.pointerTapped &&
            MainCanvas.isPointerInArea(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
            MainCanvas.pointerTapped = false;
            if (this.index > 0) {
                this.index -= 1;
            }
        }
        if (MainCanvas.pointerTapped &&
            MainCanvas.isPointerInArea(GameCanvas.centerX, 0, GameCanvas.centerX,
            GameCanvas.screenHeight)) {
            MainCanvas.pointerTapped = false;
            if (this.index < this.pages.size() - 1) {
                this.index += 1;
            }
        }
    }

    static {
        // Runs once when the class loads; cinitclone then calls setupDefaults, which is empty.
        Static.regClass(142);
        cinitclone();
    }
    public static void clears() { }
    public static void cinitclone() {
        Loader.load(37);
        setupDefaults();
    }
}
