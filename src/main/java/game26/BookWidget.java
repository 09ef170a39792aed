package game26;

/**
 * Shows one ChatMessage per page on top of the previous screen. Pages turn with move groups 0 and
 * 2, or with a pointer release on either half of the screen.
 */
public final class BookWidget extends Screen {

    /**
     * X Coordinate for the book panels
     */
    private int panelX;
    /**
     * Y Coordinate for the book panels
     */
    private int panelY;

    /**
     * Width of the book pages
     */
    private int pageWidth;
    /**
     * Height of the book pages
     */
    private int pageHeight;
    /**
     * Close button
     */
    private ActionButton backButton;
    /**
     * List of objects to display
     */
    private ObjectList pages;
    /**
     * Index of which page the player is on
     */
    private int pageIndex;

    /**
     * Only the page list is set here. Size and position stay zero and there is no close button.
     */
    public BookWidget() {
        pages = new ObjectList();
    }

    /**
     * Every item must be a ChatMessage, since render casts the current page to one.
     */
    public BookWidget(ObjectList items) {
        pages = items;
        pageWidth = InterfaceDrawer.profileCardWidth;
        pageHeight = InterfaceDrawer.profileCardHeight;
        // Centres the card, e.g. centerX 120 and pageWidth 200 give panelX 20.
        panelX = LoopCanvas.centerX - this.pageWidth / 2;
        panelY = LoopCanvas.centerY - this.pageHeight / 2;
        // Action id -1 reaches the case -1 branch of onRelease.
        backButton = new ActionButton(Strings.closeLabel, -1,  this);
        backButton = InterfaceDrawer.positionWidget(backButton, 2);
        rightPanel = backButton;
    }

    // On key released event
    public final void onRelease(int key, int id) {
        switch (key) {
            case -1:
                if (previousScreen != null) {
                    // Passes the previous screen its own back link, so that screen can still go
                    // back further. With no previous screen, close does nothing.
                    previousScreen.enter(previousScreen.previousScreen);
                }
                break;
        }
    }

    /**
     * Renders the book menu and calls superclass rendering method
     */
    public final void render(GraphicsWrapper c) {
        if (previousScreen != null) {
            // Drawn first so the book card overlays it.
            previousScreen.render(c);
        }
        int type = 2;
        // The single-page check must come first, because with one page index 0 is both first and
        // last. An empty list gets type 1.
        if (this.pages.size() == 1) {
            type = 3;
        } else if (this.pageIndex == 0) {
            type = 1;
        } else if (this.pageIndex == this.pages.size() - 1) {
            type = 0;
        }
        PirateGame.translateGraphics(c);
        InterfaceDrawer.drawProfileCard(c, panelX, panelY, pageWidth, pageHeight, type);
        // An empty list still draws the card, but no page.
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            ChatMessage message = (ChatMessage)pages.get(pageIndex);
            drawPage(c, message, panelX, panelY, pageWidth);
        }
        super.drawWidgets(c);
    }

    /**
     * A null message draws nothing. A message without an owner draws only the title, because the
     * gold amount is read from the owner.
     */
    public static void drawPage(GraphicsWrapper c, ChatMessage message, int x, int y, int width) {
        if (message == null) {
            return;
        }

        // Draw title
        InterfaceDrawer.drawOutlinedText(c, message.sender, x + width / 2, y + 102, 2, 0, 8);

        // Draw mobile's info
        if (message.owner == null) {
            return;
        } else {
            MobileSprite mobile = message.owner;
            mobile.drawCentered(c, x + width / 2, y + 80, false);
        }

        // Draw gold amount
        ItemDefinition.drawGoldAmount(c, message.owner.goldAmount, x + width / 2 + 4, y + 130);
    }

    /**
     * Basic update method
     */
    public final void update() {
        if (previousScreen != null) {
            // The screen underneath keeps updating while the book is open.
            previousScreen.update();
        }
        super.update();
    }

    // Handle page turn on key input
    public final void activateSelected() {
        // Turning is clamped to 0 through size - 1. The group is released even at an edge, so one
        // hold turns at most one page.
        if (PirateGame.isMoveGroupHeld(0)) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            PirateGame.releaseMoveGroup(0);
        } else if (PirateGame.isMoveGroupHeld(2)) {
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
            PirateGame.releaseMoveGroup(2);
        }
        super.activateSelected();
    }

        // Handle page turn on pointer release in the left or right half of the screen
    public final void updateHover() {
        super.updateHover();
        if (PirateGame.pointerReleased && PirateGame.isPointerAt(0, 0, LoopCanvas.centerX, LoopCanvas.screenHeight)) {
            // Clearing the flag stops the right-half check below from also firing on the same
            // release at the shared centre edge.
            PirateGame.pointerReleased = false;
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
        if (PirateGame.pointerReleased && PirateGame.isPointerAt(LoopCanvas.centerX, 0, LoopCanvas.centerX, LoopCanvas.screenHeight)) {
            PirateGame.pointerReleased = false;
            if (pageIndex < pages.size() - 1) {
                pageIndex++;
            }
        }
    }

    public static void initDefaults() {
    }

    public static void cinitclone() {
        Loader.addValue(37);
        initDefaults();
    }

    public static void clears() {
    }

    static {
        Static.regClass(142);
        cinitclone();
    }

}
